/*
 * Shows a table of users or of groups read from a device, depending on the screen type given to
 * the constructor, with refresh, add, modify and delete buttons below it. The constructor lays out
 * a label row, a table row and a button row, then refreshLabels fills in localized text and column
 * titles. Refresh and delete set mCurrentOp and call start(), whose worker thread runs run(); that
 * method builds form data from KeyValuePair vectors, posts it to CGI_PATH through mDevice, parses
 * the reply with DeviceResponse and stores users, groups or the privileges tree. setCompState
 * enables buttons from the table selection and records the first selected row, which selectRow
 * restores after each refresh.
 */
package usermgmt.widgets;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

import usermgmt.comms.DeviceProxy;
import usermgmt.comms.DeviceResponse;
import usermgmt.data.AppConstants;
import usermgmt.data.GUILayout;
import usermgmt.data.GroupInfoData;
import usermgmt.data.GroupsInfoData;
import usermgmt.data.KeyValuePair;
import usermgmt.data.PrivilegesNode;
import usermgmt.data.UserInfoData;
import usermgmt.data.UsersInfoData;
import usermgmt.data.XMLConstants;
import usermgmt.utils.AppDataException;
import usermgmt.utils.AppException;
import usermgmt.utils.AppLog;
import usermgmt.utils.AppResources;
import usermgmt.utils.AppUtils;

/**
 * The panel is its own listener for the buttons, table, header, model and keys, so every event
 * lands here and is told apart by its source; the two constants interfaces supply CGI_PATH, the
 * opcodes, the attribute names and LOG_DEBUG.
 */
public class UserPanel extends ContainerPanel implements Runnable, AppConstants,
														 MouseListener, ActionListener,
														 ItemListener, TableModelListener,
														 KeyListener, XMLConstants
													
{
	private JLabel mInfoLabel		= null;
	private JPanel mButtonsPanel	= null;
	private JButton mRefreshButton	= null;
	private JButton mAddButton		= null;
	private JButton mModifyButton	= null;
	private JButton mDeleteButton	= null;
	private JPanel 	mTablePanel		= null;
	
	private JTable mTable			= null;
	private AppTableModel mTableModel	= null;
	private JScrollPane mScrollPane	= null;
	private JTableHeader mTableHeader	= null;
	
	public static final String SCREEN_USER_MGMT		= "usermgmt";
	public static final String SCREEN_GROUP_MGMT	= "groupmgmt";
	
	/**
	 * The worker that runs the current request; stop() clears it only once that thread has
	 * finished.
	 */
	private Thread		mRunner		= null;
  GUILayout mGUI = null;
	private DeviceProxy	mDevice		= null;
	private AppResources mResources	= null;
	/**
	 * Selects user or group behaviour; it is compared with equals against the two constants below,
	 * and any other value makes most branches do nothing.
	 */
	private String mScreenType		= SCREEN_USER_MGMT;
	
	/**
	 * Operation codes that run() reads from mCurrentOp; the initial 0 matches none of them, so
	 * run() would only log.
	 */
	private int OP_REFRESH	= 1;
	private int OP_DELETE	= 2;
	private int OP_GET_INFO = 3;
	private int mCurrentOp	= 0;
	/**
	 * Prepended to most resource keys, giving keys such as "app.label.usermgmt.info".
	 */
	private String mLocalePrefix = "app.";
	
	private UsersInfoData	mUsersData	= null;
	private GroupsInfoData	mGroupsData	= null;
	private PrivilegesNode	mAllPrivilegesTree	= null;
	private boolean			mScreenInitialized	= false;
	/**
	 * First selected row, remembered so it can be selected again after a refresh; -1 means none,
	 * and selectRow ignores negative values.
	 */
	private int				mSelectedIndex		= -1;
	
	/**
	 * Builds three grid rows: the info label, the table panel and the button panel. The buttons
	 * and table model must exist before refreshLabels runs, because it sets their text and column
	 * identifiers.
	 */
	public UserPanel(DeviceProxy device, AppResources resources, String screenType)
	{
		super();
		mGUI = GUILayout.getInstance();
		
		mDevice = device;
		mResources = resources;
		mScreenType	= screenType;
		
		// Layout elements
		int y = 0;
		int x = 0;
		int vGap = 4;
		int hGap = 4;
			
		GridBagLayout gl =new GridBagLayout(); 		
		setLayout(gl); 
		setBackground(mGUI.COLOR_4); 
		GridBagConstraints c = new GridBagConstraints(); 		
		c.fill	= GridBagConstraints.BOTH; 
		
		mInfoLabel = new JLabel(); 
		mInfoLabel.setHorizontalAlignment(SwingConstants.LEFT); 
		c.weightx	= 1.0; 
		c.weighty	= 0.0; 
		c.gridx		= x; 
		c.gridy		= y; 
		// REMAINDER makes the label span the whole row.
		c.gridwidth = GridBagConstraints.REMAINDER; 
		c.insets = new Insets(vGap, hGap, vGap, hGap); 
		
		gl.setConstraints(mInfoLabel, c); 
		add(mInfoLabel);
		
		y++;
		mTablePanel = new JPanel();
		// Only the table row has vertical weight, so it takes all extra height when the panel
		// grows.
		c.weighty	= 1.0; 
		c.weightx	= 1.0; 
		c.gridx		= x; 
		c.gridy		= y; 
		c.gridwidth = GridBagConstraints.REMAINDER; 
		c.insets = new Insets(0, 0, 0, 0); 
		gl.setConstraints(mTablePanel, c); 
		
		mTablePanel.setBackground(mGUI.COLOR_4); 
		add(mTablePanel);
		
		y++;
		mButtonsPanel = new JPanel();
		c.weightx	= 1.0;
		c.weighty	= 0.0;
		c.gridx 	= x;
		c.gridy		= y;
		c.ipadx		= 0;
		c.ipady		= 0;
		c.gridwidth = 1;
		c.insets = new Insets(0, 0, 0, 0); 
		gl.setConstraints(mButtonsPanel, c); 
		
		mButtonsPanel.setBackground(mGUI.COLOR_15); 
		add(mButtonsPanel); 
		
		drawButtonsPanel();
		
		drawTablePanel();
		
		refreshLabels();
	}
	
	/**
	 * x is incremented before each use, so the spacer sits in column 1 and the four buttons in
	 * columns 2 to 5. The spacer alone has weightx 1.0, so it absorbs free width and pushes the
	 * buttons to the right edge.
	 */
	private void drawButtonsPanel()
	{
		int y = 0;
		int x = 0;
			
		GridBagLayout gl =new GridBagLayout(); 		
		mButtonsPanel.setLayout(gl); 
		GridBagConstraints c = new GridBagConstraints(); 		
		c.fill	= GridBagConstraints.HORIZONTAL;
		
		x++;
		// The spacer is placed before insets are set, so it keeps the default zero insets while
		// each button gets 2 pixels.
		JPanel dummyPanel = new JPanel();	
		c.weightx = 1.0; 
		c.gridx = x; 
		c.gridy = y; 
		gl.setConstraints(dummyPanel, c); 
		dummyPanel.setBackground(mGUI.COLOR_15);
		mButtonsPanel.add(dummyPanel); 
		
		x++;
		mRefreshButton = new JButton(); 
		c.weightx	= 0.0;
		c.gridx		= x; 
		c.gridy		= y; 
		c.insets	= new Insets(2, 2, 2, 2); 
		gl.setConstraints(mRefreshButton, c); 
		mRefreshButton.addActionListener(this);
		mButtonsPanel.add(mRefreshButton);
		
		x++;
		mAddButton = new JButton(); 
		c.weightx	= 0.0;
		c.gridx		= x; 
		c.gridy		= y; 
		c.insets	= new Insets(2, 2, 2, 2); 
		gl.setConstraints(mAddButton, c); 
		mAddButton.addActionListener(this);
		mButtonsPanel.add(mAddButton);
		
		x++;
		mModifyButton = new JButton(); 
		c.weightx	= 0.0;
		c.gridx		= x; 
		c.gridy		= y; 
		c.insets	= new Insets(2, 2, 2, 2); 
		gl.setConstraints(mModifyButton, c); 
		mModifyButton.addActionListener(this);
		mButtonsPanel.add(mModifyButton);
		
		x++;
		mDeleteButton = new JButton(); 
		c.weightx	= 0.0;
		c.gridx		= x; 
		c.gridy		= y; 
		c.insets	= new Insets(2, 2, 2, 2); 
		gl.setConstraints(mDeleteButton, c); 
		mDeleteButton.addActionListener(this);
		mButtonsPanel.add(mDeleteButton);
	}
	
	/**
	 * Creates the model and table, wraps the table in a scroll pane and wires the listeners that
	 * keep the buttons in step with the selection.
	 */
	private void drawTablePanel()
	{
		int y = 0;
		int x = 0;
			
		GridBagLayout gl =new GridBagLayout(); 		
		mTablePanel.setLayout(gl); 
		GridBagConstraints c = new GridBagConstraints(); 		
		c.fill	= GridBagConstraints.HORIZONTAL;
			
		mTableModel = new AppTableModel(); 
		mTable = new JTable(mTableModel)
				{
					// Gives alternating row colours: even rows use COLOR_12 and odd rows COLOR_13;
					// for example row 3 gives 3 % 2 = 1 and so COLOR_13. A selected row of either
					// kind uses COLOR_16, and every row uses COLOR_5 as foreground.
					public Component prepareRenderer(TableCellRenderer renderer, int row, int column)
					{
						Component c = super.prepareRenderer(renderer, row, column);
						if(row % 2 == 0)
						{
							// Set cell1 row color...
							c.setBackground(mGUI.COLOR_12);
							c.setForeground(mGUI.COLOR_5);
							if(super.isRowSelected(row))
							{
								// Selected row color...
								c.setBackground(mGUI.COLOR_16);
							}
						}
						else
						{
							// Set cell2 row color...
							c.setBackground(mGUI.COLOR_13);
							c.setForeground(mGUI.COLOR_5);
							if(super.isRowSelected(row))
							{
								// Selected row color...
								c.setBackground(mGUI.COLOR_16);
							}
						}
						return c;
					}
				};
		
		mScrollPane = new JScrollPane(mTable, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
										JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		
		c.weightx = 1.0; 
		c.weighty = 1.0; 
		c.gridx = 0; 
		c.gridy = 0; 
		// BOTH replaces the HORIZONTAL fill set above, so the scroll pane grows in both
		// directions.
		c.fill = GridBagConstraints.BOTH; 
		c.gridwidth = GridBagConstraints.REMAINDER; 
		c.insets = new Insets(2, 2, 2, 2); 
		gl.setConstraints(mScrollPane, c);
		
		// Key and mouse events on the table change the selection, so each handler ends in
		// setCompState.
		mTable.addKeyListener(this);
		mTable.addMouseListener(this);
		mTable.setRowHeight(28);
		mTable.setIntercellSpacing(new Dimension(5, 5));
		mTable.setGridColor(Color.gray);
		// When updateTableData replaces the rows the selection is cleared, and this listener
		// brings the buttons back in line through tableChanged.
		mTableModel.addTableModelListener(this);
		
		mTable.setBackground(Color.white);
		mScrollPane.setBackground(Color.white);
		mScrollPane.getViewport().setBackground(Color.white);
		mTablePanel.add(mScrollPane);
		
		mTableHeader = mTable.getTableHeader();
		// mouseClicked ignores the header, but the cursor changes in mouseEntered and mouseExited
		// and setCompState in mouseReleased still apply to it.
		mTableHeader.addMouseListener(this);
	}
	
	/**
	 * Screen keys combine the prefix and screen type; for the group screen the title key is
	 * "app.label.groupmgmt.title". Button keys carry no prefix. The column identifiers are read
	 * from resources again so they follow the current locale.
	 */
	public void refreshLabels()
	{	
		mInfoLabel.setText(mResources.getString(mLocalePrefix + "label." + mScreenType + ".info"));
		
		this.setBorder(new TitledBorder(mResources.getString(mLocalePrefix + "label." + mScreenType + ".title")));
		
		mRefreshButton.setText(mResources.getString("button.refresh"));
		mAddButton.setText(mResources.getString("button.add"));
		mModifyButton.setText(mResources.getString("button.modify"));
		mDeleteButton.setText(mResources.getString("button.delete"));
		mTableModel.setColumnIdentifiers(getColumnTitles());
	}
	
	/**
	 * Splits a comma-separated resource value into column titles; "Name,Group" gives two titles.
	 * StringTokenizer skips empty tokens, so "A,,B" also gives two. A missing resource gives an
	 * empty vector and therefore a table with no columns.
	 */
	private Vector getColumnTitles()
	{
		String delim	= ",";
		Vector titles	= new Vector();
		String columnSeq = mResources.getString(mLocalePrefix + mScreenType + ".table.titles"); 
		if(columnSeq != null)
		{
			StringTokenizer st	= new StringTokenizer(columnSeq, delim);
			int tokenCount		= st.countTokens();
			for(int i = 0; i < tokenCount; i++)
			{
				titles.addElement(st.nextToken());
			}
		}
		return titles;
	}
	
	/**
	 * Nothing new starts while a worker is still running, so at most one request sequence runs at
	 * a time. mCurrentOp must be set before calling this, because run() reads it to choose the
	 * work.
	 */
	public void start()
	{
		// If the old worker is still alive, stop() leaves mRunner set, the check below fails and
		// no new thread is started.
		stop();
		if(mRunner == null)
		{
			mRunner = new Thread(this);
			mRunner.setPriority(Thread.MAX_PRIORITY);
			mRunner.start();
		}
	}
	
	public synchronized void stop()
	{
		// A worker cannot be ended safely in the middle of a request, so one that is still running
		// is left to finish and kept.
		if(mRunner != null && mRunner.isAlive())
		{
			return;
		}
		mRunner = null;
	}
	
	/**
	 * A refresh reloads the data and restores the remembered row. A delete removes every selected
	 * row for the current screen type, then refreshes so the table shows the result. Restoring the
	 * row after fewer rows clamps it to the last row.
	 */
	public void run()
	{
		String errPrefix		= "";
		String errMsg			= "";
		
		AppLog.log(LOG_DEBUG, "Sending post Request.....");
		try
		{
			if(mCurrentOp == OP_REFRESH)
			{
				sendRefreshRequest();
				selectRow(mSelectedIndex);
			}
			else if(mCurrentOp == OP_DELETE)
			{
				if(this.mScreenType.equals(SCREEN_USER_MGMT))
				{
					sendUserDeleteRequest();
				}
				else if(this.mScreenType.equals(SCREEN_GROUP_MGMT))
				{
					sendGroupDeleteRequest();
				}
				sendRefreshRequest();
				selectRow(mSelectedIndex);
			}
		}
		catch(AppException ex)
		{
			// An exception can skip the cursor reset inside the request methods, so it is reset
			// here before the message is shown.
			setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			String title = mResources.getString(mLocalePrefix + "warning.title");
			if(mCurrentOp == OP_REFRESH)
			{
				errPrefix = mResources.getString(mLocalePrefix + "warning.refreshfailed");
			}
			else if(mCurrentOp == OP_DELETE)
			{
				errPrefix = mResources.getString(mLocalePrefix + "warning.deletefailed");
			}
			// The message is the operation-specific prefix, a newline and the exception's detailed
			// text; the prefix stays empty if mCurrentOp is neither refresh nor delete.
			errMsg	= errPrefix + "\n" + ex.getDetailedMessage();
			showMessage(title, errMsg, JOptionPane.ERROR_MESSAGE);
		}
		catch(AppDataException ex)
		{
			setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			String title = mResources.getString(mLocalePrefix + "warning.title");
			if(mCurrentOp == OP_REFRESH)
			{
				errPrefix = mResources.getString(mLocalePrefix + "warning.refreshfailed");
			}
			else if(mCurrentOp == OP_DELETE)
			{
				errPrefix = mResources.getString(mLocalePrefix + "warning.deletefailed");
			}
			errMsg = errPrefix + "\n" + ex.getDetailedMessage();
			showMessage(title, errMsg, JOptionPane.ERROR_MESSAGE);
		}
	}
	
	public void keyPressed(KeyEvent event)
	{
		
	}
	public void keyReleased(KeyEvent event)
	{
		if(event.getKeyCode() == KeyEvent.VK_DELETE)
		{
		}
		// Arrow and selection keys change the selected rows, so the buttons are re-evaluated on
		// every key release.
		setCompState();
	}
	public void keyTyped(KeyEvent event)
	{
		Object source = event.getSource();
		if(source == mTable)
		{
			setCompState();
		}
	}
	
	public void mouseClicked(MouseEvent event)
	{
		Object source = event.getSource();
		if(source == mTable)
		{
			setCompState();
		}
		else if(source == mTableHeader)
		{
			
		}
	}
	public void mousePressed(MouseEvent event)
	{
	}
	/**
	 * On release the selection made by the click is settled, so the buttons are re-evaluated here
	 * for the table and the header.
	 */
	public void mouseReleased(MouseEvent event)
	{
		setCompState();
	}
	public void mouseEntered(MouseEvent event)
	{
		// Triggered only for the table and its header, the two components this panel listens to
		// for mouse events.
		setCursor(new Cursor(Cursor.HAND_CURSOR));
	}
	public void mouseExited(MouseEvent event)
	{
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}
	
	/**
	 * Fires whenever the model changes, including when updateTableData replaces its rows.
	 */
	public void tableChanged(TableModelEvent event)
	{
		setCompState();
	}
	
	public void itemStateChanged(ItemEvent event)
	{
		
	}
	
	/**
	 * Dispatches on the identity of the button that fired.
	 */
	public void actionPerformed(ActionEvent event)
	{
		Object source = event.getSource();
		if(source == mRefreshButton)
		{
			handleRefresh();
		}
		else if(source == mAddButton)
		{
			handleAdd();
		}
		else if(source == mModifyButton)
		{
			handleModify();
		}
		else if(source == mDeleteButton)
		{
			handleDelete();
		}
	}
	
	/**
	 * Sets the operation before start(), as start() requires.
	 */
	public void handleRefresh()
	{
		mCurrentOp = OP_REFRESH;
		start();
	}
	
	/**
	 * Shows OK at index 0 and Cancel at index 1, with Cancel focused. YES_OPTION is 0, so only OK
	 * starts the delete; Cancel (1) and closing the dialog (-1) do nothing.
	 */
	private void handleDelete()
	{
		String title	= mResources.getString(mLocalePrefix + "warning.title");
		String confirm	= mResources.getString(mLocalePrefix + "warning.deleteselection");
		String okText	= mResources.getString("button.ok");
		String cancelText	= mResources.getString("button.cancel");
		
		Object[] options = {okText, cancelText};
		
		int selectedVal = JOptionPane.showOptionDialog(this, confirm, title,
					      JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE,
					      null, options, options[1]);  
		
		if(selectedVal == JOptionPane.YES_OPTION)
		{
			mCurrentOp = OP_DELETE;
			start();
		}
	}
	
	/**
	 * Walks up the containers to the nearest Frame to own the dialog; if none is found, parent
	 * ends as null and the cast passes null. The user dialog receives the group list and no
	 * existing user; the group dialog receives the privileges tree and no existing group.
	 */
	private void handleAdd()
	{
		Component parent = getParent();
		while(parent != null)
		{
			if(parent instanceof Frame)
			{
				break;
			}
			parent = parent.getParent();
		}
		if(this.mScreenType.equals(SCREEN_USER_MGMT))
		{
			new AddUserDialog(this, (Frame)parent, mDevice, mGroupsData, null);
		}
		else if(this.mScreenType.equals(SCREEN_GROUP_MGMT))
		{
			new AddGroupDialog(this, (Frame)parent, mDevice, null, mAllPrivilegesTree);
		}
	}
	
	/**
	 * Same owner search as handleAdd, but passes the record for the first selected row so the
	 * dialog edits it. The button is enabled only when exactly one row is selected.
	 */
	private void handleModify()
	{
		Component parent = getParent();
		while(parent != null)
		{
			if(parent instanceof Frame)
			{
				break;
			}
			parent = parent.getParent();
		}
		if(this.mScreenType.equals(SCREEN_USER_MGMT))
		{
			UserInfoData userInfo = getSelectedUserInfo();
			new AddUserDialog(this, (Frame)parent, mDevice, mGroupsData, userInfo);
		}
		else if(this.mScreenType.equals(SCREEN_GROUP_MGMT))
		{
			GroupInfoData groupInfoData = getSelectedGroupInfo();
			new AddGroupDialog(this, (Frame)parent, mDevice, groupInfoData, mAllPrivilegesTree);
		}
	}
	
	/**
	 * Maps the first selected table row to a user id and then to its data. This relies on the
	 * table rows being in the same order as mUsersData, because the rows come from its display
	 * data. Returns null when nothing is selected.
	 */
	private UserInfoData getSelectedUserInfo()
	{
		UserInfoData userInfo = null;
		int selectedRows[] = mTable.getSelectedRows();
		if(selectedRows.length > 0) 
		{
			String userId = mUsersData.getUserId(selectedRows[0]);
			userInfo = mUsersData.getUserData(userId);
		}

		return userInfo;
	}
	
	/**
	 * Same mapping for groups through mGroupsData; returns null when nothing is selected.
	 */
	private GroupInfoData getSelectedGroupInfo()
	{
		GroupInfoData groupInfo = null;
		int selectedRows[] = mTable.getSelectedRows();
		if(selectedRows.length > 0) 
		{
			String groupId = mGroupsData.getGroupId(selectedRows[0]);
			groupInfo = mGroupsData.getGroupData(groupId);
		}

		return groupInfo;
	}
	
	/**
	 * With no selection, only Add is enabled. With one row, all buttons are enabled. With several
	 * rows, Modify is disabled because it edits a single record, while Delete stays enabled
	 * because it handles every selected row.
	 */
	private void setCompState()
	{
		
		int selRows	= mTable.getSelectedRowCount();
		int selRowList[] = mTable.getSelectedRows();
		
		// Check if row is selected. If not, disable Modify and delete buttons.
		if(selRows < 1)
		{
			mAddButton.setEnabled(true);
			mModifyButton.setEnabled(false);
			mDeleteButton.setEnabled(false);
		}
		else if(selRows == 1)
		{
			mAddButton.setEnabled(true);
			mModifyButton.setEnabled(true);
			mDeleteButton.setEnabled(true);
			// With no selection mSelectedIndex keeps its earlier value. With rows 2 and 5 selected
			// it becomes 2.
			mSelectedIndex	= selRowList[0];
		}
		else // Multiple rows
		{
			mAddButton.setEnabled(true);
			mModifyButton.setEnabled(false);
			mDeleteButton.setEnabled(true);
			mSelectedIndex	= selRowList[0];
		}
	}
	
	/**
	 * Requests the user or group list for the screen and replaces the stored data. The group table
	 * is filled at once and the privileges tree fetched afterwards. The user table is filled only
	 * after sendGetInfoRequest has loaded groups, because setGroupsData must be attached before
	 * getDisplayData. A non-zero response code shows an error, but the follow-up request is still
	 * sent.
	 */
	private void sendRefreshRequest() throws AppDataException, AppException
	{
		DeviceResponse response		= null;
		String responseMessage		= null;
		String decodedDataLev1		= "";

		String errMsg			= "";
		String errPrefix		= "";
		
		String postData			= getRefreshOpPostData();
		
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		responseMessage	= mDevice.sendRequest(CGI_PATH, postData);
		// If sendRequest throws, this reset is skipped; run() restores the cursor in its catch
		// blocks.
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		
		response = new DeviceResponse(responseMessage);
		
		if(response.mResponseCode == 0)
		{
			decodedDataLev1	= AppUtils.decodeDOMEncoding(response.mResponseData);
			
			if(mScreenType.equals(SCREEN_USER_MGMT))
			{
				mUsersData	= new UsersInfoData(decodedDataLev1);
			}
			else if(mScreenType.equals(SCREEN_GROUP_MGMT))
			{
				mGroupsData	= new GroupsInfoData(decodedDataLev1);
				updateTableData(mGroupsData.getDisplayData());
			}
			setCompState();
		}
		else
		{
			String errTitle	= mResources.getString(mLocalePrefix + "warning.title");
			errPrefix   = mResources.getString(mLocalePrefix + "warning.refreshfailed");
			errMsg   	= errPrefix;
			if(response.mResponseMsg != null && response.mResponseMsg.length() > 0)
			{
				errMsg	= errPrefix + "\n" + response.mResponseMsg;
			}
			showMessage(errTitle, errMsg, JOptionPane.ERROR_MESSAGE);
		}
		
		// The follow-up request depends on the screen: groups for the user screen, the privileges
		// tree for the group screen.
		if(mScreenType.equals(SCREEN_USER_MGMT))
		{
			sendGetInfoRequest();
			
			// There are no users to show until a list has been read.
			if(mUsersData != null)
			{
				mUsersData.setGroupsData(mGroupsData);
				updateTableData(mUsersData.getDisplayData());
			}
		}
		else if(mScreenType.equals(SCREEN_GROUP_MGMT))
		{
			sendGetPrivRequest();
		}
	}
	
	/**
	 * Sends one delete request per selected row, reading ids from the data that built the current
	 * table. A failure shows its own error dialog and the loop continues. Successes are gathered
	 * into one summary shown at the end, only if at least one succeeded.
	 */
	private void sendUserDeleteRequest() throws AppDataException, AppException
	{
		DeviceResponse response		= null;
		String responseMessage		= null;
		
		String errMsg			= "";
		String errPrefix		= "";
		
		String infoMsg			= "";
		
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		
		boolean successFound	= false;
		String postData			= "";
		String userId			= "";
		int selectedRows[] = mTable.getSelectedRows();
		String userList	= "";
		for(int i = 0; i < selectedRows.length; i++)
		{
			if(selectedRows[i] < 0 || mUsersData == null)
			{
				continue;
			}
			userId	= mUsersData.getUserId(selectedRows[i]);
		
			postData	= getDeleteOpPostData(userId);
			responseMessage	= mDevice.sendRequest(CGI_PATH, postData);
			response = new DeviceResponse(responseMessage);
			
			if(response.mResponseCode == 0)
			{
				successFound	= true;
				// Numbers come from the position in the selection, not from the count of
				// successes. If the first of two deletes fails, the remaining one is listed as
				// "2.".
				userList	= userList + "\n" + (i + 1) + ". " + userId;
			}
			else
			{
				String errTitle	= mResources.getString(mLocalePrefix + "warning.title");
				errPrefix   = mResources.getString(mLocalePrefix + "warning.deleteopfailed");
				errMsg   	= errPrefix;
				if(response.mResponseMsg != null && response.mResponseMsg.length() > 0)
				{
					errMsg	= errPrefix + "\n" + response.mResponseMsg;
				}
				showMessage(errTitle, errMsg, JOptionPane.ERROR_MESSAGE);
			}
		}
		
		if(successFound)
		{
			String infoTitle	= mResources.getString(mLocalePrefix + "info.title");
			infoMsg   = mResources.getString(mLocalePrefix + "info.deletesuccess") +
							userList;
			showMessage(infoTitle, infoMsg, JOptionPane.INFORMATION_MESSAGE);
		}
		
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}
	
	/**
	 * Same per-row loop as the user delete, using group ids from mGroupsData. Failures are
	 * reported one by one, and successes are summarised once at the end.
	 */
	private void sendGroupDeleteRequest() throws AppDataException, AppException
	{
		DeviceResponse response		= null;
		String responseMessage		= null;
		
		String errMsg			= "";
		String errPrefix		= "";
		
		String infoMsg			= "";
		
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		
		boolean successFound	= false;
		String postData			= "";
		String groupId			= "";
		int selectedRows[] = mTable.getSelectedRows();
		String groupList	= "";
		for(int i = 0; i < selectedRows.length; i++)
		{
			if(selectedRows[i] < 0 || mGroupsData == null)
			{
				continue;
			}
			groupId	= mGroupsData.getGroupId(selectedRows[i]);
		
			postData	= getDeleteOpPostData(groupId);
			responseMessage	= mDevice.sendRequest(CGI_PATH, postData);
			response = new DeviceResponse(responseMessage);
			
			if(response.mResponseCode == 0)
			{
				successFound	= true;
				// As with users, the number is the position in the selection plus one.
				groupList	= groupList + "\n" + (i + 1) + ". " + groupId;
			}
			else
			{
				String errTitle	= mResources.getString(mLocalePrefix + "warning.title");
				errPrefix   = mResources.getString(mLocalePrefix + "warning.deleteopfailed");
				errMsg   	= errPrefix;
				if(response.mResponseMsg != null && response.mResponseMsg.length() > 0)
				{
					errMsg	= errPrefix + "\n" + response.mResponseMsg;
				}
				showMessage(errTitle, errMsg, JOptionPane.ERROR_MESSAGE);
			}
		}
		
		if(successFound)
		{
			String infoTitle	= mResources.getString(mLocalePrefix + "info.title");
			infoMsg   = mResources.getString(mLocalePrefix + "info.deletesuccess") +
							groupList;
			showMessage(infoTitle, infoMsg, JOptionPane.INFORMATION_MESSAGE);
		}
		
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}
	
	// Send the group information request
	private void sendGetInfoRequest() throws AppDataException, AppException
	{
		DeviceResponse response		= null;
		String responseMessage		= null;
		String errMsg			= "";
		String errPrefix		= "";
		String decodedDataLev1		= "";
		
		String postData			= getInfoOpPostData();
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		responseMessage	= mDevice.sendRequest(CGI_PATH, postData);
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		
		response = new DeviceResponse(responseMessage);
		
		if(response.mResponseCode == 0)
		{
			decodedDataLev1	= AppUtils.decodeDOMEncoding(response.mResponseData);
			
			mGroupsData		= new GroupsInfoData(decodedDataLev1);
		}
		else
		{
			String errTitle	= mResources.getString(mLocalePrefix + "warning.title");
			errPrefix   = mResources.getString(mLocalePrefix + "warning.getinfofailed");
			errMsg   	= errPrefix;
			if(response.mResponseMsg != null && response.mResponseMsg.length() > 0)
			{
				errMsg	= errPrefix + "\n" + response.mResponseMsg;
			}
			showMessage(errTitle, errMsg, JOptionPane.ERROR_MESSAGE);
		}
	}
	
	/**
	 * Loads the full privileges tree, which is handed to the group add and modify dialogs. On
	 * failure the previous tree is kept.
	 */
	private void sendGetPrivRequest() throws AppDataException, AppException
	{
		DeviceResponse response			= null;
		String responseMessage			= null;
		String errMsg					= "";
		String errPrefix				= "";
		String decodedDataLev1			= "";
		
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		
		String postData			= getPrivilegesOpPostData(null);
		
		responseMessage	= mDevice.sendRequest(CGI_PATH, postData);
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		
		response = new DeviceResponse(responseMessage);
		
		if(response.mResponseCode == 0)
		{
			decodedDataLev1	= AppUtils.decodeDOMEncoding(response.mResponseData);
			
			mAllPrivilegesTree			= new PrivilegesNode(decodedDataLev1);
			
			mAllPrivilegesTree.printTreeInfo("");
		}
		else
		{
			String errTitle	= mResources.getString(mLocalePrefix + "warning.title");
			errPrefix   = mResources.getString(mLocalePrefix + "warning.getprivilegesfailed");
			errMsg   	= errPrefix;
			if(response.mResponseMsg != null && response.mResponseMsg.length() > 0)
			{
				errMsg	= errPrefix + "\n" + response.mResponseMsg;
			}
			showMessage(errTitle, errMsg, JOptionPane.ERROR_MESSAGE);
		}
	}
	
	/**
	 * The opcode chooses between the user list and the group list according to the screen type.
	 */
	private String getRefreshOpPostData() throws AppDataException
	{
		String postData	= null;
		
		Vector formDataList = new Vector();
		KeyValuePair kv	= null;
		if(mScreenType.equals(SCREEN_USER_MGMT))
		{
			kv = new KeyValuePair(ATTR_OPCODE, OP_REFRESH_USER_INFO);
		}
		else if(mScreenType.equals(SCREEN_GROUP_MGMT))
		{
			kv = new KeyValuePair(ATTR_OPCODE, OP_REFRESH_GROUP_INFO);
		}
		formDataList.addElement(kv);
		
		postData = AppUtils.getPostFormatData(formDataList);
		
		return postData;
	}
	
	/**
	 * Always asks for group information, whatever the screen type; only the user screen calls it.
	 */
	private String getInfoOpPostData() throws AppDataException
	{
		String postData	= null;
		
		Vector formDataList = null;
		KeyValuePair kv	= null;
	
		formDataList = new Vector();
		kv = new KeyValuePair(ATTR_OPCODE, OP_REFRESH_GROUP_INFO);
		formDataList.addElement(kv);
		
		postData = AppUtils.getPostFormatData(formDataList);
		
		return postData;
	}
	
	/**
	 * A null id asks for the whole privileges tree. Any other id asks for that group's privileges
	 * and adds the group id attribute. This class passes only null.
	 */
	private String getPrivilegesOpPostData(String groupId) throws AppDataException
	{
		String postData			= null;
		
		Vector formDataList		= null;
		KeyValuePair kv			= null;
	
		formDataList = new Vector();
		
		if(groupId == null)
		{
			kv = new KeyValuePair(ATTR_OPCODE, OP_GET_PRIVILEGES_TREE);
			formDataList.addElement(kv);
		}
		else
		{
			kv = new KeyValuePair(ATTR_OPCODE, OP_GET_GROUP_PRIVILEGES);
			formDataList.addElement(kv);
			
			kv = new KeyValuePair(ATTR_GROUP_ID, groupId);
			formDataList.addElement(kv);
		}
		
		postData = AppUtils.getPostFormatData(formDataList);
		
		return postData;
	}
	
	/**
	 * Builds a two-field form: the delete opcode for the screen type, then the record id under
	 * ATTR_ID.
	 */
	private String getDeleteOpPostData(String id) throws AppDataException
	{
		String postData	= null;
		
		Vector formDataList = new Vector();
		KeyValuePair kv	= null;
		
		if(mScreenType.equals(SCREEN_USER_MGMT))
		{
			kv = new KeyValuePair(ATTR_OPCODE, OP_DEL_USER);
		}
		else if(mScreenType.equals(SCREEN_GROUP_MGMT))
		{
			kv = new KeyValuePair(ATTR_OPCODE, OP_DEL_GROUP);
		}
		formDataList.addElement(kv);
		kv = new KeyValuePair(ATTR_ID, id);
		formDataList.addElement(kv);
		
		postData = AppUtils.getPostFormatData(formDataList);
		
		return postData;
	}
	
	/**
	 * Replaces every row and reloads the column titles from resources. The model change then
	 * reaches tableChanged, which updates the buttons.
	 */
	public void updateTableData(Vector dataVector)
	{
		mTableModel.setDataVector(dataVector, getColumnTitles());
		mTable.getTableHeader().setAlignmentX(Component.LEFT_ALIGNMENT);
	}
	
	private void showMessage(String title, String message, int msgType)
	{
		AppUtils.showOptionDialog(this, title, message, 
								  JOptionPane.DEFAULT_OPTION, msgType);
	}
	
	/**
	 * Selects the given row, clamped to the last row. With 3 rows, index 5 selects row 2. A
	 * negative index or an empty table selects nothing. The buttons are updated in every case.
	 */
	private void selectRow(int index)
	{
		int tableRowCount	= mTable.getRowCount();
		int lastRecordIndex = tableRowCount - 1;
		
		if(index >= 0 && lastRecordIndex >= 0)
		{
			// Check if the index argument is greater than last record
			// index. If greater, the last row must be set to selected...
			if(index <= lastRecordIndex)
			{
				mTable.setRowSelectionInterval(index, index);
			}
			else
			{
				mTable.setRowSelectionInterval(lastRecordIndex, lastRecordIndex);
			}
		}
		setCompState();	
	}
}
