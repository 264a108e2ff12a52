/*
 * Page header built as a two-row grid: the first row holds a label showing the given icon, with
 * text set later through setText, followed by a filler panel that takes all spare width; the
 * second row is a full-width panel coloured as a horizontal rule. The title string is stored so
 * refreshLabels can reapply it when resources notify a change.
 */
package usermgmt.widgets;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import usermgmt.data.GUILayout;

/**
 * A page title panel for all pages in the application, except the title page. 
*/
public class ImageTitlePanel extends ContainerPanel
{
	private JPanel mImagePanel = null;
	private JLabel mTitleLabel = null;
	private GUILayout mGUI = null;
	private String mTitleString = null;
	
	public ImageTitlePanel(ImageIcon iconHeader) 
	{
		mGUI = GUILayout.getInstance();
		int row = 0;
		int col = 0;
				
		GridBagLayout GBL = new GridBagLayout();
		setLayout(GBL);
		
		GridBagConstraints GBC = new GridBagConstraints();
		GBC.fill = GridBagConstraints.HORIZONTAL;
		
		// Until setText is called the title string is null, so the label shows only the icon.
		mTitleLabel = new JLabel(iconHeader);		
		// Weight 0 keeps the label at its preferred size plus 15 pixels of width and 10 of height
		// padding, leaving all extra width to the filler panel.
		GBC.weightx = 0;
		GBC.weighty = 0;
		GBC.gridx = col;
		GBC.gridy = row;
		GBC.ipadx = 15;
		GBC.ipady = 10;
		GBC.insets = new Insets(0,0,0,0); 
		GBC.gridheight = 1;
					
		mTitleLabel.setBackground(getBackground());
		mTitleLabel.setForeground(mGUI.COLOR_2);
		mTitleLabel.setFont(mGUI.FONT_BOLD_BIG);
		GBL.setConstraints(mTitleLabel, GBC);
		add(mTitleLabel);
		 
		col++;
					
		JPanel panel2 = new JPanel();
		GBC.weightx = 1;
		GBC.gridx = col;
		GBC.gridy = row;
		GBC.gridwidth = GridBagConstraints.REMAINDER;
		GBL.setConstraints(panel2, GBC);
		panel2.setBackground(mGUI.COLOR_4);
		add(panel2);
		
		// Add a horizontal line across the header		
		row++;
		col = 0;
		JPanel horizontalLine = new JPanel();
		GBC.weightx = 1;
		GBC.weighty = 0;
		GBC.gridx = col;
		GBC.gridy = row;
		GBC.ipadx = 0;
		GBC.ipady = 0;
		GBC.gridheight = 1;
		GBC.gridwidth = GridBagConstraints.REMAINDER;
		GBC.insets = new Insets(0,0,0,0); 
		GBL.setConstraints(horizontalLine, GBC);
		 
		horizontalLine.setBackground(mGUI.COLOR_3);
		add(horizontalLine);
		
	}
	
	public void setText(String text) 
	{
		mTitleString = text;
		refreshLabels();
	}
	
	public void refreshLabels()
	{			
		mTitleLabel.setText(mTitleString);
	}
					
}
