/*
 * Shows a modal dialog that either adds a new user group or modifies an existing one on the
 * device. The user enters a group id, a group number and a check-box tree of privileges, which are
 * validated and sent as one post request. The constructor builds three stacked panels, fills them,
 * and then blocks in setVisible until the dialog is closed. Apply runs validateData; if that
 * passes, start() launches a background thread whose run() builds the post data, including an XML
 * privileges document built from the checked leaves by getGroupPrivileges and updateXml.
 * mHashTable is handed to getPrivTreeInfo when the tree is built, and visitAllNodes reads it back
 * to turn each node's display text into an id.
 */
package usermgmt.widgets;

import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Observable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import usermgmt.comms.DeviceProxy;
import usermgmt.comms.DeviceResponse;
import usermgmt.data.AppConstants;
import usermgmt.data.GUILayout;
import usermgmt.data.GroupInfoData;
import usermgmt.data.KeyValuePair;
import usermgmt.data.PrivilegesNode;
import usermgmt.data.XMLConstants;
import nanoxml.XMLElement;
import usermgmt.utils.AppDataException;
import usermgmt.utils.AppException;
import usermgmt.utils.AppLog;
import usermgmt.utils.AppResources;
import usermgmt.utils.AppUtils;
import usermgmt.utils.CheckBoxNode;
import usermgmt.utils.NamedVector;

/**
 * Acts as its own listener for buttons and window events, and as the Runnable for the request
 * thread, so all handlers reach the same fields directly.
 */
public class AddGroupDialog extends JDialog  
						    implements Runnable, 
								       XMLConstants, 
								       AppConstants,
		                               MouseListener, 
								       WindowListener, 
								       ActionListener,
								       ItemListener
{
	/**
	 * Requested size in pixels, applied before pack() in the constructor.
	 */
	private final int WIDTH  = 500;
	private final int HEIGHT = 450;

	/** Thread used for background processing */
	private Thread							mRunner = null;

	/** Level panels for general info & privileges tabs */
	private JPanel    						mGeneralPanel = null;
	/**
	 * General-info widgets, created in drawGeneralPanel and labelled in refreshLabels; both must
	 * run before initData writes into the fields.
	 */
	private JLabel 	   						mGroupIdLabel = null;
	private AppTextField 					mGroupIdField = null;
	private JLabel 	   						mGroupIdHelpLabel = null;
	private JLabel 	   						mGroupNumberLabel = null;
	private AppTextField 					mGroupNumberField = null;
	private JLabel 	   						mGroupNumberHelpLabel = null;
	/**
	 * Holds the scroll pane with the privileges tree; its layout row has weighty 1, so it takes
	 * any extra vertical space.
	 */
	private JPanel    						mPrivPanel = null;
	
	/**
	 * Selection-mode widgets and the button group; no method here creates or adds them.
	 */
	private JLabel  						mSelectionModeLabel    = null;
	private ButtonGroup 					mGroup                 = new ButtonGroup();
	private JRadioButton 					mSingleSelectionRadio  = null;
	private JRadioButton 					mBranchSelectionRadio  = null;
	private JScrollPane     				mScrollPane            = null;
	/**
	 * Check-box tree of every privilege, with group-held ones pre-checked; created in
	 * drawPrivPanel and read by getSelectedNodePaths.
	 */
	private JTree 							mPrivilegesTree        = null;
	
    /** Bottom Button Panel */
    private JPanel     						mButtonsPanel = null;
	/**
	 * Bottom-row buttons; actionPerformed tells them apart by reference identity.
	 */
	private JButton      					mCloseButton = null;
	private JButton      					mApplyButton = null;
	private JButton  				    	mSelectAllButton = null;
	private JButton  				    	mUnSelectAllButton = null;
	
	/**
	 * Never filled or read by the methods here.
	 */
	private Vector							mGroupIdOptions	  = new Vector();

	/** Device proxy */
	private DeviceProxy						mDevice		=	null;
	
	/** GUILayout reference */
	private GUILayout						mGUI = null;
	
	/** Reference to User Panel */
	private UserPanel						mUserPanel = null;
	
	/** AppResources reference */
	private AppResources					mResources = null;
	
	/** Config changed */
	private boolean							mConfigChanged = false;

	/** Group data */
	private GroupInfoData				    mGroupData = null;	

	/** Privileges tree of the device: every privilege a group can be given */
	private PrivilegesNode mAllPrivilegesTree      = null;

	/** Group privileges of  current Group */
	private PrivilegesNode mGroupPrivilegesTree = null;
	
	/**
	 * Lookup from a tree node's display string to its id. It is passed to getPrivTreeInfo when the
	 * tree is built, and visitAllNodes uses it to build each leaf's comma-separated id path.
	 */
	private Hashtable mHashTable = new Hashtable();
		
	/**
	 * Set by run() to the trimmed id field once the request has been sent, whether or not the
	 * device reported success.
	 */
	private String mLastGroupId = null;
	
	/**
	 * Prepended to dialog-specific resource keys, for example "app." + "warning.title"; the button
	 * captions use unprefixed keys.
	 */
	private	String		mLocalePrefix = "app.";
	
	/**
	 * True when a GroupInfoData was passed in. It selects the modify opcode, the modify title and
	 * the modify success text, and it locks the id and number fields.
	 */
	private boolean mIsModifyOp = false;
	
	// Constructor...
	public AddGroupDialog( UserPanel userPanel, 
			    		   java.awt.Frame parent, 
						   DeviceProxy device,
						   GroupInfoData gData,
					       PrivilegesNode allPrivilegesTree ) 
	{
		// use Dialog superclass constructor.
		super( parent, true );
		// Resources and layout come from shared singletons, not from the caller.
		mUserPanel = userPanel;
		mResources = AppResources.getInstance();
		mGUI		=	GUILayout.getInstance();
		// Initialize the required data
		mDevice   = device;
		// A non-null gData switches the dialog into modify mode; null means a new group is being
		// added.
		mGroupData = gData;		
		// Must be set before drawPrivPanel, which dereferences it to build the tree model.
		mAllPrivilegesTree = allPrivilegesTree;

		// The group's own privileges must be in place before drawPrivPanel runs, because that
		// method uses them to decide which boxes start checked.
		if ( gData != null )
		{
			/*  We are modifying group data here */
			mIsModifyOp = true; 
			// Read group privileges and store it locally since we are going modify these details...
			mGroupPrivilegesTree = mGroupData.mGroupPrivileges;
		}
		
		// Both the grid row and column start at 0; only the row advances, so the three panels
		// stack vertically in one column.
		int			row = 0;
		int			col = 0;

		// Get the ContentPane and change the layout manager
		Container    contentPane   = getContentPane();
		// One constraints object is reused for all three panels; every field that differs is reset
		// before each setConstraints call.
		GridBagLayout gbLayout        = new GridBagLayout();
		contentPane.setLayout( gbLayout );
		GridBagConstraints gbConstraints  = new GridBagConstraints();
		// With BOTH fill, each panel stretches to the full width of its cell and to the full
		// height of its row.
		gbConstraints.fill = GridBagConstraints.BOTH;

		mGeneralPanel = new JPanel();
		// Weighty 0 keeps the general-info row at its preferred height.
		gbConstraints.weighty           = 0.0;
		gbConstraints.weightx           = 1.0;
		gbConstraints.gridx             = col;
		gbConstraints.gridy             = row;		
		gbConstraints.insets            = new Insets(2,2,2,2);
		gbLayout.setConstraints( mGeneralPanel, gbConstraints );
		contentPane.add( mGeneralPanel );
		row++;

		mPrivPanel = new JPanel();
		// Weighty 1 here and 0 on the other two rows gives all extra height to the privileges
		// panel.
		gbConstraints.weighty           = 1.0;
		gbConstraints.weightx           = 1.0;
		gbConstraints.gridx             = col;
		gbConstraints.gridy             = row;
		gbConstraints.insets            = new Insets(2,2,2,2);
		gbLayout.setConstraints( mPrivPanel, gbConstraints );
		contentPane.add( mPrivPanel );
		row++;

		mButtonsPanel = new JPanel();
		gbConstraints.weightx           = 1.0;
		gbConstraints.weighty           = 0.0;
		gbConstraints.gridx             = col;
		gbConstraints.gridy             = row;
		// A right inset of 4 instead of 2 gives the button row a little more space on its right
		// edge.
		gbConstraints.insets            = new Insets(2,2,2,4);
		gbLayout.setConstraints( mButtonsPanel, gbConstraints );
		contentPane.add( mButtonsPanel );

		// The draw methods create the widgets, so they must come before initData, refreshLabels
		// and expandAll, which all dereference them.
		drawGeneralPanel();
		drawPrivPanel();
        drawButtonsPanel();
        
		// Fills and locks the fields in modify mode, then sets all texts and titles from
		// resources.
		initData();
		refreshLabels();
		setCompState();
		// Expansion happens after the model is built, so the dialog opens with every level of the
		// tree showing.
		expandAll(mPrivilegesTree);
		setSize( WIDTH, HEIGHT );
		setResizable( false );
		// pack() resizes the dialog to its components' preferred sizes, which replaces the size
		// set just above.
		pack();
		// A null argument centres the dialog on the screen rather than over the parent frame.
		setLocationRelativeTo( null );
        addWindowListener( this );
		// The dialog is modal, so this call blocks until the dialog is disposed; the constructor
		// returns only after the user has closed it.
		setVisible( true );
	}

	/**
	 * Fetches this group's privileges from the device and, when the device returns code 0,
	 * replaces mGroupPrivilegesTree with the decoded tree. Any other code, or an exception, shows
	 * an error dialog and leaves the old tree as it was.
	 */
	private void readGroupPrivileges()
	{
		try 
		{
			// Uses the group-specific opcode, because a non-null group id is passed.
			String postData = getPrivilegesOpPostData(mGroupData.mGroupId);
			setCursor( new Cursor( Cursor.WAIT_CURSOR ) );
			String responseData = mDevice.sendRequest(CGI_PATH, postData);
			setCursor( new Cursor( Cursor.DEFAULT_CURSOR ) );
			DeviceResponse devResp = new DeviceResponse(responseData);
			// Response code 0 is the device's success value; any other code takes the warning
			// path.
			if ( devResp.mResponseCode == 0 )
			{
				// Success!!!
				String decoded = AppUtils.decodeDOMEncoding(devResp.mResponseData);
				// The response body is DOM-encoded and must be decoded before PrivilegesNode can
				// parse it.
				mGroupPrivilegesTree = new PrivilegesNode(decoded);
			}
			else
			{
				// Warning!!! Dailog must be displayed.
				String mesgTitle = mResources.getString(
													mLocalePrefix + 
													"warning.title");
				String mesg = mResources.getString(
													mLocalePrefix + 
													"warning.getgroupprivilegesfailed");
				// The device's own text is appended on a new line only when it is present and not
				// empty.
				if ( devResp.mResponseMsg != null &&
					devResp.mResponseMsg.length() > 0 )
				{
					// Append error message on the device to the message to be displayed...
					mesg += "\n" + (devResp.mResponseMsg);
				}
													
				// Failure leaves mGroupPrivilegesTree as it was before this call.
				showMessage(mesgTitle, mesg, JOptionPane.ERROR_MESSAGE);
			}				 
		} 
		catch (AppDataException adEx) 
		{
			// Warning!!! Dailog must be displayed.
			String mesgTitle = mResources.getString(
													mLocalePrefix + 
													"warning.title");
			// Both exception paths build the same message: the localized failure text, a newline,
			// then the exception's detailed message.
			String mesg = mResources.getString(
												mLocalePrefix + 
												"warning.getgroupprivilegesfailed");
			mesg += "\n"; 
			showMessage(mesgTitle, mesg+adEx.getDetailedMessage(), JOptionPane.ERROR_MESSAGE);
		}
		catch (AppException apEx) 
		{
			// Warning!!! Dailog must be displayed.
			String mesgTitle = mResources.getString(
													mLocalePrefix + 
													"warning.title");
			String mesg = mResources.getString(
												mLocalePrefix + 
												"warning.getgroupprivilegesfailed");
			mesg += "\n"; 
			showMessage(mesgTitle, mesg+apEx.getDetailedMessage(), JOptionPane.ERROR_MESSAGE);
		}
	}
	/**
	 * Return the post data for fetching privileges.
	 * 
	 * @param	selectedGroup	- Selected Group, or null for the complete tree
	 * @return String			- Post Data in the format 
	 * 							  (field1,encodedValue2)&(field2,encodedValue2)...
	 * @throws AppDataException
	 */
	private String getPrivilegesOpPostData(String selectedGroup) throws AppDataException
	{
		// Builds an ordered list of key/value pairs that AppUtils.getPostFormatData turns into the
		// request body.
		String postData = null;
		Vector pField = new Vector();

		// A null group asks for the whole privileges tree with only the opcode; a named group
		// sends the group opcode followed by the group id.
		if ( selectedGroup == null )
		{
			// we are fetching complete tree
			pField.addElement(new KeyValuePair(ATTR_OPCODE, OP_GET_PRIVILEGES_TREE));
		}
		else
		{
			// we are fetching group specific tree
			// opcode
			pField.addElement(new KeyValuePair(ATTR_OPCODE, OP_GET_GROUP_PRIVILEGES));
			// group-id
			pField.addElement(new KeyValuePair(ATTR_GROUP_ID, selectedGroup));
		}
		
		// Convert user entered field and its values to a request string
		postData = AppUtils.getPostFormatData(pField);
		// The pair order in pField is the order of fields in the request.
		return postData;		
	}

	/**
	 * All dialogs here use the dialog itself as parent and offer a single default-option button.
	 */
	private void showMessage( String title , String message , int msgType )
	{
		AppUtils.showOptionDialog( this , title , message , JOptionPane.DEFAULT_OPTION , msgType );
	}
		
	
	/**
	 * Initialize the data  
	 */
	private void initData()
	{
		// Only in modify mode: the existing id and number are shown and made read-only, so the
		// modify request always carries the original id and number.
		if ( mGroupData != null )
		{
			mGroupIdField.setText( mGroupData.mGroupId );
			mGroupIdField.setEditable( false );
			mGroupNumberField.setText( mGroupData.mGroupNumber );
			mGroupNumberField.setEditable( false );
		}
	}

	/**
	 * Lays out two rows. Each row has a fixed-width label in column 0 and, after it, a flow panel
	 * holding the text field and its help text that fills the rest of the row.
	 */
	private void drawGeneralPanel()
	{
		GridBagLayout			gbLayout = new GridBagLayout();
		mGeneralPanel.setLayout( gbLayout );
		int						row = 0;
		int						col = 0;
		int						space = 5;
		int						hgap = 4;

		GridBagConstraints gbConstraints = new GridBagConstraints();
		// HORIZONTAL fill widens cells but never stretches them vertically.
		gbConstraints.fill = GridBagConstraints.HORIZONTAL;
		
		// Group id
		mGroupIdLabel = new JLabel();
		mGroupIdLabel.setHorizontalAlignment(SwingConstants.LEFT);
		// Weightx 0 keeps the label column at its natural width; the flow panel on its right gets
		// weightx 1 and all extra width.
		gbConstraints.weightx                 = 0.0;
		gbConstraints.gridx                   = col;
		gbConstraints.gridy                   = row;
		gbConstraints.gridwidth               = 1;
		gbConstraints.insets                  = new Insets(space,4,space,4);
		gbLayout.setConstraints( mGroupIdLabel, gbConstraints );
		mGeneralPanel.add( mGroupIdLabel );
		col++;

		// A left-aligned FlowLayout keeps the field and its help label next to each other instead
		// of spreading them across the grid.
		JPanel tmpPanel = new JPanel();
		tmpPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		gbConstraints.weightx           = 1.0;
		gbConstraints.gridx             = col;
		gbConstraints.gridy             = row;
		// REMAINDER makes the flow panel the last cell in its row, so the next component starts a
		// new row.
		gbConstraints.gridwidth         = GridBagConstraints.REMAINDER;
		gbConstraints.insets            = new Insets(0,hgap,0,hgap);
		gbLayout.setConstraints( tmpPanel, gbConstraints );
		mGeneralPanel.add( tmpPanel );
		// A width of 15 columns; validateData accepts ids of at most 16 characters.
		mGroupIdField = new AppTextField(15);
		tmpPanel.add( mGroupIdField );
		
		// Help text
		mGroupIdHelpLabel = new JLabel();
		mGroupIdHelpLabel.setHorizontalAlignment(SwingConstants.LEFT);
		tmpPanel.add( mGroupIdHelpLabel );
		row++;
		// The column is reset for the second row, and gridwidth is set back to 1 below because the
		// previous cell used REMAINDER.
		col = 0;
		
		// Group number
		mGroupNumberLabel = new JLabel();
		mGroupNumberLabel.setHorizontalAlignment(SwingConstants.LEFT);
		gbConstraints.weightx                 = 0.0;
		gbConstraints.gridx                   = col;
		gbConstraints.gridy                   = row;
		gbConstraints.gridwidth               = 1;
		gbConstraints.insets                  = new Insets(space,4,space,4);
		gbLayout.setConstraints( mGroupNumberLabel, gbConstraints );
		mGeneralPanel.add( mGroupNumberLabel );
		col++;

		tmpPanel = new JPanel();
		tmpPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		gbConstraints.weightx           = 1.0;
		gbConstraints.gridx             = col;
		gbConstraints.gridy             = row;
		gbConstraints.gridwidth         = GridBagConstraints.REMAINDER;
		gbConstraints.insets            = new Insets(0,hgap,0,hgap);
		gbLayout.setConstraints( tmpPanel, gbConstraints );
		mGeneralPanel.add( tmpPanel );
		// Narrower field, sized for the number that validateData checks against the range 700 to
		// 799.
		mGroupNumberField = new AppTextField(7);
		tmpPanel.add( mGroupNumberField );

		// Help text
		mGroupNumberHelpLabel = new JLabel();
		mGroupNumberHelpLabel.setHorizontalAlignment(SwingConstants.LEFT);
		tmpPanel.add( mGroupNumberHelpLabel );
	}
		
	/**
	 * Draw the components in the "Privileges" tab 
	 */
	private void drawPrivPanel()
	{
		// Builds the privileges tree from the device's full tree, with boxes pre-checked from the
		// group's leaf paths, and places it in a scroll pane that fills the panel.
		GridBagLayout			gbLayout = new GridBagLayout();
		mPrivPanel.setLayout( gbLayout );
		int						row = 0;
		int						col = 0;

		GridBagConstraints gbConstraints = new GridBagConstraints();
		gbConstraints.fill = GridBagConstraints.HORIZONTAL;
		// The tree is placed at grid row 1; no component occupies row 0.
		row++;
		col = 0;
		
		// Tree
		// Read the group privileges into a vector...
		Vector vPriv = new Vector();
		// In add mode mGroupPrivilegesTree is null, so the list starts empty and only the two
		// entries added below are present.
		if ( mGroupPrivilegesTree != null )
		{
			// Collects the group's leaf paths, starting from an empty prefix, into vPriv.
			mGroupPrivilegesTree.getLeafNodesPath("", vPriv);
		}
		// These two entries are added when they are missing, so they are in the list in both add
		// and modify mode, and are never added twice.
		if ( vPriv.indexOf("link_dashboard") < 0 )
		{
			vPriv.add("link_dashboard");
		}
		if ( vPriv.indexOf("link_sys_summary") < 0 )
		{
			vPriv.add("link_sys_summary");
		}
        // init the tree 
		mPrivilegesTree = new JTree( mAllPrivilegesTree.getPrivTreeInfo( vPriv, mHashTable ) );
        // The renderer draws the check boxes, and the editor lets clicks toggle them.
        CheckBoxNodeRenderer renderer = new CheckBoxNodeRenderer();
        mPrivilegesTree.setCellRenderer(renderer);
        CheckBoxNodeEditor editor = new CheckBoxNodeEditor(mPrivilegesTree);
        mPrivilegesTree.setCellEditor(editor);
        // A JTree uses its cell editor only when it is editable, so without this line the check
        // boxes could not be clicked.
        mPrivilegesTree.setEditable(true);
		mScrollPane = new JScrollPane( mPrivilegesTree , 
                                       JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED , 
                                       JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED );        
		gbConstraints.weightx = 1.0;
		gbConstraints.weighty = 1.0;
		gbConstraints.gridx   = col;
		gbConstraints.gridy   = row;
		gbConstraints.fill    = GridBagConstraints.BOTH;
		gbConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gbConstraints.insets  = new Insets(2,2,2,2);
		gbLayout.setConstraints( mScrollPane, gbConstraints );
		mPrivPanel.add( mScrollPane );
		// Paints the viewport white so the area below the last tree row matches the tree
		// background.
		mScrollPane.getViewport().setBackground( Color.white );
	}
	
	// This method is used to expand all the tree nodes in a tree displayed
	public void expandAll(JTree tree) {
		// getRowCount is read on every pass and grows as rows expand, so newly shown child rows
		// are reached later in the same loop. Every level opens in one call.
		for(int i=0;i<tree.getRowCount();i++) {
			tree.expandRow(i);
		}
	}
	
	
	/**
	 * Returns a temporary tree data
	 */
	private Vector getTempData()
	{
		// Builds a nested Vector in which element 0 is a node name and every later element is a
		// child Vector of the same shape. The sample is Root with Config (leaf1, leaf2) and
		// Monitor (leaf3, leaf4).
		Vector vRoot = new Vector();
		vRoot.addElement(new String("Root"));
		Vector vLeaf1 = new Vector();
		vLeaf1.addElement(new String("Config"));
		Vector vLeaf2 = new Vector();
		vLeaf2.addElement(new String("leaf1"));
		vLeaf1.addElement(vLeaf2);
		Vector vLeaf3 = new Vector();
		vLeaf3.addElement(new String("leaf2"));
		vLeaf1.addElement(vLeaf3);
		vRoot.addElement(vLeaf1);

		vLeaf1 = new Vector();
		vLeaf1.addElement(new String("Monitor"));
		vLeaf2 = new Vector();
		vLeaf2.addElement(new String("leaf3"));
		vLeaf1.addElement(vLeaf2);
		vLeaf3 = new Vector();
		vLeaf3.addElement(new String("leaf4"));
		vLeaf1.addElement(vLeaf3);
		vRoot.addElement(vLeaf1);

		// Converts the sample into PrivTreeNode objects and then into the NamedVector form that a
		// JTree model accepts.
		PrivTreeNode privNode = new PrivTreeNode(vRoot);
		privNode.printInfo("");
		Vector v = privNode.getPrivTreeInfo();
		return v;	
	}
	
	/**
	 * Local structure for holding privileges tree
	 */
	class PrivTreeNode
	{
		/**
		 * Node name, taken from element 0 of the Vector given to the constructor.
		 */
		public String mId = null;
		/**
		 * One PrivTreeNode per later element of that Vector, kept in the same order.
		 */
		public Vector mChildNodes = new Vector();
		
		/**
		 * Constructor
		 */
		public PrivTreeNode(Vector vec)
		{
			// Element 0 must be a String and every later element a Vector, otherwise the casts
			// here and below throw ClassCastException.
			mId = (String)vec.elementAt(0);
			// if we have non-zero child, create child node objects
			if (vec.size() > 1)
			{
				// Recursion ends at any Vector of size 1, which becomes a leaf with no children.
				for ( int cnt = 1; cnt < vec.size(); cnt++)
				{
					PrivTreeNode privN = new PrivTreeNode((Vector)vec.elementAt(cnt));
					mChildNodes.addElement(privN);
				}
			}
		}

		/**
		 * Print helper function for testing 
		 */
		public void printInfo(String tab)
		{
			// Walks the subtree depth-first, adding four spaces of indent at each level.
			for (int cnt = 0; cnt < mChildNodes.size(); cnt++)
			{
				((PrivTreeNode)mChildNodes.elementAt(cnt)).printInfo(tab+"    ");
			}
		}
		
		/**
		 * Returns the Priv tree into a Vector
		 */
		public Vector getPrivTreeInfo()
		{
			// One slot per child, in child order. Leaves become CheckBoxNode objects created with
			// true; inner nodes become nested NamedVectors named by their mId.
			Object nodeObjs[] = new Object[mChildNodes.size()];
			for ( int cnt = 0; cnt < mChildNodes.size(); cnt++)
			{
				PrivTreeNode tmpNode = (PrivTreeNode)mChildNodes.elementAt(cnt);
				if ( tmpNode.isLeafNode() )
				{
					// This is a leafnode..
					nodeObjs[cnt] = new CheckBoxNode(tmpNode.mId, true);
				}
				else
				{
					nodeObjs[cnt] = tmpNode.getPrivTreeInfo();
				}
			}
			// The NamedVector is named by this node's id, so the root's own name becomes the name
			// of the returned vector.
			NamedVector nv = new NamedVector(mId, nodeObjs);
			return nv;
		}

		/**
		 * Is this a leaf node...
		 */
		public boolean isLeafNode()
		{
			// A node is a leaf exactly when it has no children.
			if ( mChildNodes.size() == 0 )
			{
				return true;
			}
			return false;
		}
	}
		
	/**
	 * Draw the components of the bottom buttons panel.
	 */
	private void drawButtonsPanel()
	{
		// One row of five cells: Select All, Unselect All, a spacer, Apply and Close.
		int						row   = 0;
		int						col   = 0;
		int						space = 5;
		GridBagLayout			gbLayout = new GridBagLayout();		
		mButtonsPanel.setLayout( gbLayout );
		GridBagConstraints		gbConstraints = new GridBagConstraints();
		gbConstraints.fill = GridBagConstraints.HORIZONTAL;
        
		// Select Button
	    mSelectAllButton = new JButton();
		gbConstraints.gridx = col;
		gbConstraints.gridy = row;
		gbConstraints.weightx = 0.0;
		gbConstraints.weighty = 0.0;
		gbConstraints.insets                  = new Insets(space,2,space,4);
		gbLayout.setConstraints( mSelectAllButton, gbConstraints );
		mSelectAllButton.addActionListener( this );
		mButtonsPanel.add( mSelectAllButton );
		col++;

		// UnSelect All Button
	    mUnSelectAllButton = new JButton();
		gbConstraints.gridx = col;
		gbConstraints.gridy = row;
		gbConstraints.weightx = 0.0;
		gbConstraints.weighty = 0.0;
		gbConstraints.insets                  = new Insets(space,2,space,4);
		gbLayout.setConstraints( mUnSelectAllButton, gbConstraints );
		mUnSelectAllButton.addActionListener( this );
		mButtonsPanel.add( mUnSelectAllButton );
		col++;

		// Dummy Panel
		JPanel tmpPanel = new JPanel();
		// Only the spacer has weightx 1, so it takes all spare width, keeping the select buttons
		// at the left and Apply and Close at the right.
		gbConstraints.weightx = 1.0;
		gbConstraints.gridx   = col;
		gbConstraints.gridy   = row;
		gbLayout.setConstraints( tmpPanel, gbConstraints );
		mButtonsPanel.add( tmpPanel );
		col++;

		// OK/Add Button
	    mApplyButton = new JButton();
		gbConstraints.gridx = col;
		gbConstraints.gridy = row;
		gbConstraints.weightx = 0.0;
		gbConstraints.weighty = 0.0;
		gbConstraints.insets                  = new Insets(space,2,space,4);
		gbLayout.setConstraints( mApplyButton, gbConstraints );
		mApplyButton.addActionListener( this );
		mButtonsPanel.add( mApplyButton );
		col++;

		// Close (Cancel) Button
	    mCloseButton = new JButton();
		gbConstraints.gridx = col;
		gbConstraints.gridy = row;
		gbConstraints.weightx = 0.0;
		gbConstraints.weighty = 0.0;
		gbConstraints.insets                  = new Insets(space,2,space,4);
		gbLayout.setConstraints( mCloseButton, gbConstraints );
		mCloseButton.addActionListener( this );
		mButtonsPanel.add( mCloseButton );
	}
	
	/**
	 * Refreshes the Label components.
	 */    
	public void refreshLabels()
	{
		// The title depends only on mIsModifyOp, so it keeps matching the mode when labels are
		// refreshed again.
		if (mIsModifyOp)
		{
			// Modifying group data
			setTitle( mResources.getString(
				  mLocalePrefix + 
							 "label.groupmgmt.modifygroup" ));
		}
		else
		{
			// Adding Group data
			setTitle( mResources.getString(
				  mLocalePrefix + 
						 "label.groupmgmt.addgroup" ));
		}

	    // Rebuilds the titled borders from scratch, so calling this method again replaces the old
	    // titles instead of stacking them.
	    String sTitle = mResources.getString(
	                                    mLocalePrefix + 
			                     		"label.groupmgmt.groupinfo" );
		TitledBorder tb = new TitledBorder(sTitle);
		mGeneralPanel.setBorder(tb);
		
		sTitle = mResources.getString(
                                    mLocalePrefix + 
	                     		 	   "label.groupmgmt.privileges" );
		tb = new TitledBorder(sTitle);
		mPrivPanel.setBorder(tb);		                     		 	   

		mGroupIdLabel.setText( mResources.getString(
	                                    mLocalePrefix + 
			                     		"label.groupmgmt.groupid" ));

		mGroupIdHelpLabel.setText( mResources.getString(
	                                    mLocalePrefix + 
			                     		"label.groupmgmt.groupidhelp" ));
			                     		
		mGroupNumberLabel.setText( mResources.getString(
	                                    mLocalePrefix + 
			                     		"label.groupmgmt.groupnum" ));

		mGroupNumberHelpLabel.setText( mResources.getString(
	                                    mLocalePrefix + 
			                     		"label.groupmgmt.groupnumhelp" ));

		// The button captions use keys without mLocalePrefix.
		mApplyButton.setText(mResources.getString("button.apply"));
		mCloseButton.setText( mResources.getString("button.close") );
    	mSelectAllButton.setText( mResources.getString("button.selectall") );
    	mUnSelectAllButton.setText( mResources.getString("button.unselectall") );
	}


	/**
	 * Displays appropriate messages if data is invalid.
	 *
	 * @return	boolean true/false - data is valid/invalid
	 */
    private boolean validateData()
    {
		// Collects every failing check into one message, one line each, and shows a single
		// warning. For example, an empty id and the number 650 give two lines in one dialog.
		boolean				isValid = true;
		String				msg = "";
		String				title = mResources.getString(
                                                   mLocalePrefix + 
			                                       "warning.title" );
        // The id is trimmed before checking, so surrounding spaces are neither counted nor
        // rejected.
        String groupId = mGroupIdField.getText().trim();
        if ( groupId == null || groupId.length() == 0 )
        {
			msg = msg + mResources.getString(mLocalePrefix + "warning.groupmgmt.nogroupid")+"\n";
			isValid = false;
        }
        else if ( groupId.length() > 16 || 
        		 !isGroupIdValid(groupId) )
        {
			msg = msg + mResources.getString(mLocalePrefix + "warning.groupmgmt.invalidgroupid")+"\n";
			isValid = false;
        }
        
        String groupNum = mGroupNumberField.getText().trim();
        // The group number text is checked by AppUtils.isValidRange against the bounds 700 and
        // 799.
        if ( !AppUtils.isValidRange( groupNum, 700, 799 ) )
        {
			msg = msg + mResources.getString(mLocalePrefix + "warning.groupmgmt.invalidgroupnum")+"\n";
			isValid = false;
        }
	
		// Only checked leaves count. If all boxes are cleared, the request is refused with a
		// nodes-not-selected message.
		Vector vPath = getSelectedNodePaths(mPrivilegesTree);
		if ( vPath.size() == 0 )
		{
			msg = msg + mResources.getString(mLocalePrefix + "warning.groupmgmt.nonodesselected")+"\n";
			isValid = false;
		}
	
		// The warning dialog appears only on failure; on success the method just returns true.
		if ( !isValid )
		{
			AppUtils.showOptionDialog( this , 
										title , 
										msg , 
										JOptionPane.DEFAULT_OPTION , 
										JOptionPane.WARNING_MESSAGE );
		}
									 
	   return isValid;
    }


	/**
	 * Returns true/false depending of string is valid or not
	 */
	private boolean isGroupIdValid(String groupId)
	{
		// The first character must be a lowercase ASCII letter, and each later one must be a
		// lowercase letter, digit, '-' or '_'. For example, "ops-team_2" passes, while "2ops" and
		// "Ops" fail on the first character.
		if ( groupId == null || groupId.length() == 0 )
		{
			return false;
		}
		char[] chArray = groupId.toCharArray();
		boolean bRet = true;
		char ch = chArray[0];
		if ( ch < 'a' || ch > 'z' )
		{
			bRet = false;
		}
		else
		{
			// Stops at the first rejected character; the remaining characters are not checked.
			for ( int i = 1; i < chArray.length; i++ )
			{
				ch = chArray[i];
				if ( (ch < 'a' || ch > 'z') &&
					 (ch < '0' || ch > '9') &&
					 ch != '-' &&
					 ch != '_' )
				{
					bRet = false;
					break;
				}
			}  
		}
		return bRet;
	}
	
	/**
	 * Validates the input and sends the add/modify group request
	 */
	private void handleAdd()
	{
		// The request thread is started only after every field check passes. The dialog stays open
		// afterwards, showing the outcome in a message box.
		if ( validateData() )
		{
			start();
		}	

	}	
	
	/**
	 * Sets the selection of all nodes to be true or false
	 */
	private void handleTreeSelection(boolean isSelect)
	{
		// Starts at the model root and walks every descendant, then repaints, because changing
		// CheckBoxNode objects does not notify the tree.
		setNodeState( (DefaultMutableTreeNode)mPrivilegesTree.getModel().getRoot(), isSelect );   
		mPrivilegesTree.repaint();
	}	

	/**
	 * Sets the selection of all nodes to be true or false
	 */
	public void setNodeState( DefaultMutableTreeNode dmtn, boolean isSelMode )
	{
		// Walks every child depth-first. Check-box leaves are set to isSelMode, except those whose
		// display text contains "Dashboard" or "Bottom Bar" at an index greater than zero, which
		// are always set to selected.
		if( dmtn.getChildCount() >= 0 )
		{
			for ( Enumeration e=dmtn.children() ; e.hasMoreElements();) 
			{
				DefaultMutableTreeNode n = (DefaultMutableTreeNode)(e.nextElement());
				if ( n.isLeaf() )
				{
					Object nodeObject = n.getUserObject();
					if ( nodeObject instanceof CheckBoxNode )
					{
						CheckBoxNode cbn = (CheckBoxNode)nodeObject;
						if ( n.toString().indexOf("Dashboard") > 0 )
						{
							cbn.setSelected(true);
						}
						else if ( n.toString().indexOf("Bottom Bar") > 0 )
						{
							cbn.setSelected(true);
						}
						else
						{
							cbn.setSelected( isSelMode );
						}
					}						
				}
				// Recursion happens for every child, leaves included; a leaf has no children, so
				// that call returns at once.
				setNodeState( n, isSelMode );
			}
		} 
	}

   
	/**
	 * Sets state of components.
	 */
	private void setCompState()
	{
	}    

	 /**
     * Refreshes the labels on a language choice change.
     */
    public void update(Observable o, Object arg)
    {
    	// Re-reads every caption, border title and the dialog title from the resources.
    	refreshLabels();
	}    	

	/**
	 * Handle close
	 */
	public void handleClose()
	{
		// Disposes first, then asks the user panel to refresh, so the list it shows can include a
		// group added or changed through this dialog.
		dispose();		
		mUserPanel.handleRefresh();
	}    	

	    // Interface implementations
    // MouseListener Interface implementations

    /**
     * Invoked when a mouse has been clicked on a component.
     *
     * @param e MouseEvent
     */
    public void mouseClicked(MouseEvent e){}

    /**
     * Invoked when a mouse button has been pressed on a component.
     *
     * @param e MouseEvent
     */
    public void mousePressed(MouseEvent e){}

    /**
     * Invoked when a mouse button has been released.
     *
     * @param e MouseEvent
     */
    public void mouseReleased(MouseEvent e){}    

    /**
     * Invoked when the mouse enters a component.
     *
     * @param e MouseEvent
     */
    public void mouseEntered(MouseEvent e){}

    /**
     * Invoked when the mouse has exited a component.
     *
     * @param e MouseEvent
     */
    public void mouseExited(MouseEvent e){}
    
    /**
     * ItemListener
     */
    public void itemStateChanged( ItemEvent e )
    {
    }


    // ActionListener Interface implementations
    // actionPerformed

    /**
     * Invoked when an action occurs.
     *
     * @param evt ActionEvent
     */
    public void actionPerformed( ActionEvent evt )
    {
    	// Buttons are matched by reference against the fields created in drawButtonsPanel; any
    	// other source does nothing.
    	Object		source = evt.getSource();
    	
		if ( source == mCloseButton)
		{
		    handleClose();
		}
		else if( source == mApplyButton )
		{
			handleAdd();
		}
    	else if (source == mSelectAllButton )
    	{
    		// Select All
    		handleTreeSelection(true);
    	}
    	else if (source == mUnSelectAllButton )
    	{
    		// UnSelect All
    		handleTreeSelection(false);
    	}
    }
    
     /**
      * Closing from the window frame goes through handleClose as well, so the user panel is
      * refreshed however the dialog is closed.
      */
     public void windowClosing(WindowEvent evt) { handleClose(); }
     
    public void windowClosed(WindowEvent evt) {}
    public void windowActivated(WindowEvent evt) {}
    public void windowOpened(WindowEvent evt) {}
    public void windowDeactivated(WindowEvent evt) {}
    public void windowIconified(WindowEvent evt) {}
    public void windowDeiconified(WindowEvent evt) {}


	/**
	 * Starts the thread
	 */
	public void start()
	{
		// A request thread that is still running is left to finish and no other starts, so at most
		// one add/modify request runs from this dialog at a time.
		stop();

		// mRunner is still non-null here only when stop() found the earlier thread alive; in that
		// case nothing new starts.
		if ( mRunner == null )
		{
			mRunner = new Thread( this );
			// The request thread runs at the highest thread priority, and its body is run() below.
			mRunner.setPriority( Thread.MAX_PRIORITY );
			mRunner.start();
		}
	}


	/**
	 * Clears the thread once it has ended
	 */
	public synchronized void stop()
	{
		// A thread cannot be ended safely in the middle of a request, so one still running is kept.
		if ( (mRunner != null) && mRunner.isAlive() )
		{
			return;
		}
		// The previous thread has ended or never existed, so the reference can be dropped and
		// start() can create a new one.
		mRunner = null; 
	}

	
	/**
	 * Sends the add or modify request and reports the result in a message box. The title starts as
	 * the warning title and changes to the info title only when the device returns code 0.
	 */
	public void run()
	{
		String mesg = "";
		String title = mResources.getString(
                                    mLocalePrefix + 
		                     		 "warning.title" );

		String resp = null;
		try
		{
			setCursor( new Cursor( Cursor.WAIT_CURSOR ) );
			// Send add/modify group post request
			AppLog.log(LOG_DEBUG,"Sending post Request.....");
			String postData = getGroupAddPostData();
			resp = mDevice.sendRequest(CGI_PATH, postData);
			// Set as soon as sendRequest returns, before the response code is checked.
			mConfigChanged = true;
			// Store the last added group id
			mLastGroupId = mGroupIdField.getText().trim();
			setCursor( new Cursor( Cursor.DEFAULT_CURSOR ) );
																 
			// DeviceResponse parses the raw reply; code 0 means the device accepted the change.
			DeviceResponse devResp = new DeviceResponse(resp);
			if ( devResp.mResponseCode == 0 )
			{
				// "Add Group" SUCCESS!!!
				title = mResources.getString(mLocalePrefix + "info.title" );
				// The success text differs only by mode; the request itself differs by opcode,
				// chosen in getGroupAddPostData.
				if (mIsModifyOp)
				{
					mesg  = mResources.getString(	mLocalePrefix + 
													"info.modgroupsuccess" );
				}
				else
				{
					mesg  = mResources.getString(	mLocalePrefix + 
													"info.addgroupsuccess" );
				}
				AppUtils.showOptionDialog( this , 
											title , 
											mesg , 
											JOptionPane.DEFAULT_OPTION , 
											JOptionPane.INFORMATION_MESSAGE );
			}
			else
			{
				mesg  = mResources.getString(
									   mLocalePrefix + 
						  			   "warning.groupopfailed" );

				// As in readGroupPrivileges, the device's text is added on its own line only when
				// it is present and not empty.
				if ( devResp.mResponseMsg != null &&
					devResp.mResponseMsg.length() > 0 )
				{
					// Append error message on the device to the message to be displayed...
					mesg += "\n" + (devResp.mResponseMsg);
				}
				
				AppUtils.showOptionDialog( this , 
											title , 
											mesg , 
											JOptionPane.DEFAULT_OPTION , 
											JOptionPane.ERROR_MESSAGE );			
			}
		}
		catch ( AppDataException adEx )
		{
			// Each exception path resets the cursor itself, because the reset inside the try block
			// is skipped when sendRequest or getGroupAddPostData throws.
			setCursor( new Cursor( Cursor.DEFAULT_CURSOR ) );
			mesg  = mResources.getString(
									   mLocalePrefix + 
						  			   "warning.groupopfailed" );
			mesg += "\n" + adEx.getDetailedMessage();
			AppUtils.showOptionDialog( this , 
										title , 
										mesg , 
										JOptionPane.DEFAULT_OPTION , 
										JOptionPane.ERROR_MESSAGE );			
		}
		catch ( AppException apEx )
		{
			setCursor( new Cursor( Cursor.DEFAULT_CURSOR ) );
			mesg  = mResources.getString(
									   mLocalePrefix + 
						  			   "warning.groupopfailed" );
			mesg += "\n" + apEx.getDetailedMessage();
			AppUtils.showOptionDialog( this , 
										title , 
										mesg , 
										JOptionPane.DEFAULT_OPTION , 
										JOptionPane.ERROR_MESSAGE );			
		}
	}
	
	/**
	 * Returns the post data for add op
	 */
	private String getGroupAddPostData() throws AppDataException
	{
		// Field order in the request: opcode, group id, group number, then the privileges XML.
		String postData = null;
		Vector pField = new Vector();

		// opcode
		if (mIsModifyOp)
		{
			// mIsModifyOp alone decides between the modify and add opcodes; the id and number are
			// read from the fields the same way in both modes.
			pField.addElement(new KeyValuePair(ATTR_OPCODE, OP_MOD_GROUP));
		}
		else
		{
			pField.addElement(new KeyValuePair(ATTR_OPCODE, OP_ADD_GROUP));
		}

		// group id
		String groupId = mGroupIdField.getText().trim();
		pField.addElement(new KeyValuePair(ATTR_ID, groupId));

		// group number
		String groupNum = mGroupNumberField.getText().trim();
		pField.addElement(new KeyValuePair(ATTR_GROUP_NUM, groupNum));

		// group privileges
		String privXml = getGroupPrivileges();
		pField.addElement(new KeyValuePair(ATTR_PRIVILEGES, privXml));
	
		// Convert user entered field and its values to a request string
		postData = AppUtils.getPostFormatData(pField);
		return postData;		
	}
	

	/**
	 * Returns the group privileges in an XML form
	 */
	private String getGroupPrivileges()
	{
		// The root "privileges" element carries the group id. One tab / link-group / link /
		// optional sub-link chain is merged in for each checked leaf, in tree order.
		XMLElement priv = new XMLElement();
        priv.setName("privileges");
		priv.addProperty( "id", mGroupIdField.getText().trim());

		Vector vPath = getSelectedNodePaths(mPrivilegesTree);

		for (int i = 0; i < vPath.size(); i++)
		{
			NodeInfo ni = (NodeInfo)vPath.elementAt(i);
			// Only leaves holding a CheckBoxNode produce XML; getSelectedNodePaths already returns
			// only checked ones.
			Object nodeObject = ni.mNode.getUserObject();
			if ( nodeObject instanceof CheckBoxNode )
			{
				CheckBoxNode cbn = (CheckBoxNode)nodeObject;
				XMLElement tabTag = new XMLElement();
				tabTag.setName("tab");
				XMLElement linkGroupTag = new XMLElement();
				linkGroupTag.setName("link-group");
				XMLElement linkTag = new XMLElement();
				linkTag.setName("link");
				XMLElement subLinkTag = new XMLElement();
				subLinkTag.setName("sub-link");
				
				String nodePath = ni.mNodePath;
				// The id path is split on commas and each token trimmed. Token 0 is the tab, 1 the
				// link-group, 2 the link and 3 the sub-link; any further tokens are ignored. For
				// example, "cfg, net, wan" yields three tags and no sub-link.
				StringTokenizer st = new StringTokenizer(nodePath, ",");
				int cnt = 0;
				boolean isSubLink = false;
				while(st.hasMoreTokens()) 
				{
					String value = st.nextToken().trim();
					if ( cnt == 0 )
					{
						tabTag.addProperty( "id", value);
					}
					else if ( cnt == 1 )
					{
						linkGroupTag.addProperty( "id", value);
					}
					else if ( cnt == 2 )
					{
						linkTag.addProperty( "id", value);
					}
					else if ( cnt == 3 )
					{
						subLinkTag.addProperty( "id", value);
						isSubLink = true;
					}
					cnt++;
				}

				// A path with fewer than four tokens has no sub-link, so null tells updateXml to
				// stop at the link level.
				if (!isSubLink)
				{
					subLinkTag = null;
				}
				
				// Insert the tags in the Priv xml object
				updateXml(priv, tabTag, linkGroupTag, linkTag, subLinkTag);
			}
		}
		
		// Get the XML data from root node
		String data = priv.toString();
		System.out.println("XML:" + data);
		return data;
	}

	/**
	 * Merges one tab > link-group > link > sub-link chain into priv, reusing any existing element
	 * with the same id at the first three levels. For example, "cfg, net, wan, a" and then "cfg,
	 * net, wan, b" leave one tab, one link-group and one link holding two sub-links.
	 */
	private void updateXml( /* root node */ XMLElement priv, 
							XMLElement tabTag, 
							XMLElement linkGroupTag, 
							XMLElement linkTag, 
							XMLElement subLinkTag )
	{
		String tabId = tabTag.getProperty("id");
		String linkGroupId = linkGroupTag.getProperty("id");
		String linkId = linkTag.getProperty("id");
		String subLinkId = "";
		if (subLinkTag != null)
		{
			subLinkId = subLinkTag.getProperty("id");
		}
		
		// parent and child start on the new tags, so when a search finds nothing, the new tag is
		// the one used and appended.
		boolean isFound = false;
		XMLElement parent = tabTag;
		XMLElement child = linkGroupTag;
		//Search the child with "tab" tag, if not add
		Vector children = priv.getChildren();
		for ( int i = 0; i < children.size(); i++ )
		{
			parent = (XMLElement)children.elementAt(i);
			// The loop leaves parent on the matching tab; with no match, parent ends on the last
			// child examined and is replaced just below.
			if ( tabId.equals( parent.getProperty("id") ) )
			{
				isFound = true;
				break;
			}
		}
		if(!isFound)
		{
			parent = tabTag;
			priv.addChild(parent);
		}

		// The second level searches only within the tab chosen above, so link-groups with the same
		// id under different tabs are kept separate.
		isFound = false;
		//Search the child with "link-group" tag, if not add
		children = parent.getChildren();
		for ( int i = 0; i < children.size(); i++ )
		{
			child = (XMLElement)children.elementAt(i);
			if ( linkGroupId.equals( child.getProperty("id") ) )
			{
				isFound = true;
				break;
			}
		}
		if(!isFound)
		{
			child = linkGroupTag;
			parent.addChild(child);
		}

		// Moves down one level: the chosen link-group becomes the parent for the link search.
		parent = child;
		child = linkTag;
		isFound = false;
		//Search the child with "link" tag, if not add
		children = parent.getChildren();
		for ( int i = 0; i < children.size(); i++ )
		{
			child = (XMLElement)children.elementAt(i);
			if ( linkId.equals( child.getProperty("id") ) )
			{
				isFound = true;
				break;
			}
		}
		if(!isFound)
		{
			child = linkTag;
			parent.addChild(child);
		}

		parent = child;
		// Sub-links are never searched for a match; each checked leaf with a fourth token adds its
		// own sub-link element.
		child = subLinkTag;

		//Search the new "sub-link" and add as a child
		if (subLinkTag != null)
		{
			parent.addChild(child);
		}
	}


	/**
	 * Returns the selected nodes path as String in an array
	 */
   public Vector getSelectedNodePaths(JTree tree)
   {
	   	// Collects a NodeInfo for each checked check-box leaf below the root, in depth-first
	   	// order.
	   	Vector vPath = new Vector();
	   	DefaultMutableTreeNode dmtn = (DefaultMutableTreeNode) tree.getModel().getRoot();
		visitAllNodes( dmtn, vPath );
	   	return vPath;
   }


	/**
	 * Walks every node depth-first. For each node it builds an id path by mapping each element of
	 * its tree path, except the root, through mHashTable and joining the results with ", ". It
	 * adds only checked CheckBoxNode leaves.
	 */
	public void visitAllNodes( DefaultMutableTreeNode dmtn, Vector vPath )
	{
		if( dmtn.getChildCount() >= 0 )
		{
			for ( Enumeration e=dmtn.children() ; e.hasMoreElements();) 
			{
				DefaultMutableTreeNode n = (DefaultMutableTreeNode)(e.nextElement());
				// Build the node path from the ids of the path elements
				String nodePath = "";
				TreeNode[] fullPath = n.getPath();
				// Index 0 is the root, so it is skipped. For example, a leaf three levels down
				// gives "tabId, groupId, linkId".
				for (int cnt = 1; cnt < fullPath.length; cnt++)
				{
					// The key is the node's display string, so the lookup relies on those strings
					// matching the keys stored in mHashTable when the tree was built.
					String subIdPath = (String)mHashTable.get(fullPath[cnt].toString());
					nodePath = nodePath + subIdPath;
					// The separator goes between ids only, so the path has no trailing comma.
					if ( cnt == fullPath.length-1)
					{
						nodePath = nodePath + "";
					}	
					else
					{
						nodePath = nodePath + ", ";
					}
				}
				if ( n.isLeaf() )
				{
					Object nodeObject = n.getUserObject();
					if ( nodeObject instanceof CheckBoxNode )
					{
						CheckBoxNode cbn = (CheckBoxNode)nodeObject;
						if (cbn.isSelected())
						{
				   			vPath.add(new NodeInfo(n, nodePath));
						}
					}			
				}
				// Recursion happens for every child, so deeper checked leaves follow their
				// parent's earlier siblings' subtrees in pre-order.
				visitAllNodes(n, vPath);
			}
		} 
	}	
}
