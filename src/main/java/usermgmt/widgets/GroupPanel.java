/*
 * Group management panel: a centred info label under a titled border, both looked up from the
 * given AppResources under keys prefixed "app.", plus start and stop methods that manage a thread
 * running this panel's run method. refreshLabels re-reads both texts, so a resource notification
 * updates them.
 */
package usermgmt.widgets;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import usermgmt.comms.DeviceProxy;
import usermgmt.data.GUILayout;
import usermgmt.utils.AppResources;

/**
 * Panel for the management of Groups.
 * 	
 */
public class GroupPanel extends ContainerPanel implements Runnable
{
  private TitledBorder mBorderTitle = null;
  private JLabel mInfoLabel         = null;
  private Thread mRunner            = null;
  private GUILayout mGUI = null;
  private DeviceProxy mDevice = null;
  private String mLocalePrefix = "app.";

  public GroupPanel(DeviceProxy device, AppResources resources)
  {
    mGUI = GUILayout.getInstance();

    this.mDevice = device;
    // Replaces the singleton stored by the superclass constructor, so labels are read from the
    // supplied resources while the observer registration stays on the singleton.
    mResources = resources;

    int row = 0;
    int col = 0;
    int vInset = 4,
        leftInset = 10;

    GridBagLayout GBL = new GridBagLayout();
    setLayout(GBL);
    setBackground(mGUI.COLOR_4);

    GridBagConstraints GBC = new GridBagConstraints();
    GBC.fill = GridBagConstraints.BOTH;

    mInfoLabel = new JLabel();
    mInfoLabel.setHorizontalAlignment(SwingConstants.CENTER);
    GBC.weightx = 1;
    GBC.weighty = 1;
    GBC.gridx = col;
    GBC.gridy = row;
    GBC.gridwidth = GridBagConstraints.REMAINDER;
    GBC.insets = new Insets(vInset, leftInset, vInset, 4);
    GBL.setConstraints(mInfoLabel, GBC);
    add(mInfoLabel);
    // Must come after mInfoLabel is created, because refreshLabels writes into it.
    refreshLabels();
  }

  public void refreshLabels()
  {
    mInfoLabel.setText(mResources.getString(mLocalePrefix + "label.groupmgmt.info"));
    setBorder(new TitledBorder(mResources.getString(mLocalePrefix + "label.groupmgmt.title")));
  }

  public void start()
  {
    // Clears any earlier runner first, so mRunner is null here and a fresh maximum-priority thread
    // is started on every call.
    stop();
    if (mRunner == null)
    {
      mRunner = new Thread(this);
      mRunner.setPriority(Thread.MAX_PRIORITY);
      mRunner.start();
    }
  }

  public synchronized void stop()
  {
    if (mRunner != null && mRunner.isAlive()) mRunner.stop();
    mRunner = null;
  }

  public void run()
  {
  }

}
