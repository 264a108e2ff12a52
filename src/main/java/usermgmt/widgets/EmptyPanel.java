/*
 * Fixed panel showing one centred information label inside a titled border, both taken from
 * constructor arguments and not changed afterwards.
 */
package usermgmt.widgets;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import usermgmt.data.GUILayout;

/** Panel with border and static information label
 * 	
 */
public class EmptyPanel extends ContainerPanel
{
  private TitledBorder mBorderTitle = null;
  private JLabel mInfoLabel         = null;
  private GUILayout mGUI = null;

  public EmptyPanel(String title, String info)
  {
    mGUI = GUILayout.getInstance();

    int row = 0;
    int col = 0;
    int vInset = 4,
        leftInset = 10;

    GridBagLayout GBL = new GridBagLayout();
    setLayout(GBL);

    GridBagConstraints GBC = new GridBagConstraints();
    // With fill BOTH, weights of 1 and gridwidth REMAINDER, the label takes the whole panel area,
    // so the centred text sits in the middle; insets are 4 top and bottom, 10 left and 4 right.
    GBC.fill = GridBagConstraints.BOTH;

    mInfoLabel = new JLabel(info);
    mInfoLabel.setHorizontalAlignment(SwingConstants.CENTER);
    GBC.weightx = 1;
    GBC.weighty = 1;
    GBC.gridx = col;
    GBC.gridy = row;
    GBC.gridwidth = GridBagConstraints.REMAINDER;
    GBC.insets = new Insets(vInset, leftInset, vInset, 4);
    GBL.setConstraints(mInfoLabel, GBC);
    add(mInfoLabel);

    mBorderTitle = new TitledBorder(title);
    this.setBorder(mBorderTitle);
  }

  /**
   * Nothing to refresh, because both texts are literal strings rather than resource keys.
   */
  public void refreshLabels() { }

}
