package usermgmt.widgets;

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
import java.util.Observable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import usermgmt.comms.DeviceProxy;
import usermgmt.comms.DeviceResponse;
import usermgmt.data.AppConstants;
import usermgmt.data.GUILayout;
import usermgmt.data.GroupsInfoData;
import usermgmt.data.KeyValuePair;
import usermgmt.data.UserInfoData;
import usermgmt.data.XMLConstants;
import usermgmt.utils.AppDataException;
import usermgmt.utils.AppException;
import usermgmt.utils.AppLog;
import usermgmt.utils.AppResources;
import usermgmt.utils.AppUtils;

/**
 * This class contains the Gui that allows user to add the user with associated
 * group.
 */
public class AddUserDialog extends JDialog
implements Runnable, XMLConstants, AppConstants,
           MouseListener, WindowListener, ActionListener,
           ItemListener {

    // This constants define the default size of the dialog
    private final int WIDTH  = 350;
    /**
     * Default size passed to setSize(); pack() later resizes the dialog to its preferred size.
     */
    private final int HEIGHT = 250;

    /**
     * This is the backgroud run thread.
     */
    private Thread mRunner = null;

    private JPanel mGeneralPanel = null;
    private JLabel mUserIdLabel = null;
    private AppTextField mUserIdField = null;
    private JLabel mUserIdHelpLabel = null;
    private JLabel mPasswordLabel1 = null;
    private AppPasswordField mPasswordField1 = null;
    private JLabel mPasswordLabel2 = null;
    private AppPasswordField mPasswordField2 = null;
    private JLabel mUserPswdHelpLabel = null;
    private JLabel mGroupIdLabel = null;
    private JComboBox mGroupIdChoice = null;

    private JPanel mButtonsPanel = null;
    private JButton mCloseButton = null;
    private JButton mApplyButton = null;

    private Vector mGroupIdOptions = new Vector();// Vector of String

    private DeviceProxy mDevice = null;
    private GUILayout mGUI = null;
    private UserPanel mUserPanel = null;
    private AppResources mResources = null;
    /**
     * Set true in run() once a request has been sent, whether or not the device reports success.
     */
    private boolean mConfigChanged = false;
    private GroupsInfoData mGroupsData = null;
    private UserInfoData mUserData = null;
    /**
     * Trimmed user id of the last request sent from this dialog.
     */
    private String mLastUserId = null;
    /**
     * Prefix added to the resource keys for labels and messages; the button keys are looked up
     * without it.
     */
    private String mLocalePrefix = "app.";

    // This variable indicates whether the object is created to add new user
    // or to modify existing users.
    private boolean mIsModifyOp = false;

    
    /**
     * A null userData opens the dialog in add mode, and a non-null one in modify mode. The dialog
     * is built, filled and shown from here.
     */
    public AddUserDialog(UserPanel up, Frame f, DeviceProxy dev,  GroupsInfoData groupsData,
                     UserInfoData userData) {
        // The dialog is modal, so input to the owner frame is blocked while it is open.
        super(f, true);

        mUserPanel = up;
        mResources = AppResources.getInstance();

        // Obtain the instance of GUILayout
        mGUI = GUILayout.getInstance();
        mDevice = dev;

        mGroupsData = groupsData;
        // Store User data and check for it's null to find out whether this 
        // object is used for add new user or to modifcy existing users.
        mUserData = userData;

        // This is the only place the mode is set. It selects the title, the opcode and the success
        // message.
        if(mUserData != null)
          mIsModifyOp = true;
        // Draw and position the components
        int row = 0, col = 0;
        Container cPane = getContentPane();
        GridBagLayout gridbag = new GridBagLayout();
        cPane.setLayout(gridbag);
        GridBagConstraints gc = new GridBagConstraints();
        gc.fill = GridBagConstraints.BOTH;

        // General Panel
        mGeneralPanel = new JPanel();
        // The general panel takes all extra height, and the buttons row (weighty 0) keeps its
        // preferred height.
        gc.weighty = 1.0;
        gc.weightx = 1;
        gc.gridx = col;
        gc.gridy = row;
        gc.insets = new Insets(2, 2, 2, 2);
        gridbag.setConstraints(mGeneralPanel, gc);
        cPane.add(mGeneralPanel);

        row++;
        mButtonsPanel = new JPanel();
        gc.weightx = 1;
        gc.weighty = 0;
        gc.gridx = col;
        gc.gridy = row;
        gc.insets = new Insets(2, 2, 2, 4);
        gridbag.setConstraints(mButtonsPanel, gc);
        cPane.add(mButtonsPanel);

        // The panels must be drawn before initData() and refreshLabels(), which fill and label the
        // widgets created here.
        drawGeneralPanel();
        drawButtonsPanel();

        initData();

        // Refresh all labels/widgets
        refreshLabels();
        // Set the component state
        setCompState();

        // Set the size and make the frame visible
        setSize(WIDTH, HEIGHT);
        setResizable(false);
        this.pack();
        // A null reference centres the dialog on the screen.
        setLocationRelativeTo(null);
        addWindowListener(this);
        // The dialog is modal, so setVisible(true) blocks until it is closed.
        setVisible(true);
    }
    
    /**
     * Loads group ids into the combo box, skipping null and empty ids. In modify mode it also
     * shows the user's id read-only, so the id sent is the existing one.
     */
    private void initData() {
      // Set the Group data into Group Id combo box
      if(mGroupsData != null) {
        Vector groupIds = mGroupsData.getGroupIds();
        for(int i = 0; i < groupIds.size(); i++) {
          String id = (String)groupIds.elementAt(i);
          if(id != null && id.length() > 0)
            mGroupIdChoice.addItem(id);
        }

      } // end if(mGroupsData...
      
      // Check whether this is modify operation or not. If so, initialize the Gui 
      // components with current values of group information. We have to disable
      // the User Id field and set the data into that field.
      if(mUserData != null) {
        mUserIdField.setText(mUserData.mUserId);
        mUserIdField.setEditable(false);

        // Set current group information of this user.
        String gid = mGroupsData.getGroupId(mUserData.mGroupNumber);
        // The combo box is not editable. If gid is not among the loaded ids, the current selection
        // (the first id) stays.
        mGroupIdChoice.setSelectedItem(gid);
      }
    }

    /**
     * This method draws the General panel.
     */
    private void drawGeneralPanel() {
        GridBagLayout gridbag = new GridBagLayout();
        mGeneralPanel.setLayout(gridbag);
        // gap and inset are in pixels. Field panes get no vertical inset because FlowLayout
        // already adds its own 5-pixel gaps.
        int row = 0, col = 0, gap = 5, inset = 4;
        GridBagConstraints gc = new GridBagConstraints();
        gc.fill = GridBagConstraints.HORIZONTAL;

        // User Id
        mUserIdLabel = new JLabel();
        mUserIdLabel.setHorizontalAlignment(SwingConstants.LEFT);
        gc.weightx = 0;
        gc.gridx = col;
        gc.gridy = row;
        gc.gridwidth = 1;
        gc.insets = new Insets(gap, inset, gap, inset);
        gridbag.setConstraints(mUserIdLabel, gc);
        mGeneralPanel.add(mUserIdLabel);

        col++;
        JPanel pane = new JPanel();
        pane.setLayout(new FlowLayout(FlowLayout.LEFT));
        gc.weightx = 1;
        gc.gridx = col;
        gc.gridy = row;
        // REMAINDER makes the pane the last cell in its row, so the next label starts a new row.
        gc.gridwidth = GridBagConstraints.REMAINDER;
        gc.insets = new Insets(0, inset, 0, inset);
        gridbag.setConstraints(pane, gc);
        mGeneralPanel.add(pane);

        mUserIdField = new AppTextField(15);
        pane.add(mUserIdField);

        // User Id help label
        mUserIdHelpLabel = new JLabel();
        mUserIdHelpLabel.setHorizontalAlignment(SwingConstants.LEFT);
        pane.add(mUserIdHelpLabel);

        // Password text fields
        row++; col = 0;
        mPasswordLabel1 = new JLabel();
        mPasswordLabel1.setHorizontalAlignment(SwingConstants.LEFT);
        gc.weightx = 0;
        gc.gridx = col;
        gc.gridy = row;
        gc.gridwidth = 1;
        gc.insets = new Insets(gap, inset, gap, inset);
        gridbag.setConstraints(mPasswordLabel1, gc);
        mGeneralPanel.add(mPasswordLabel1);

        col++;
        pane = new JPanel();
        pane.setLayout(new FlowLayout(FlowLayout.LEFT));
        gc.weightx = 1;
        gc.gridx = col;
        gc.gridy = row;
        gc.gridwidth = GridBagConstraints.REMAINDER;
        gc.insets = new Insets(0, inset, 0, inset);
        gridbag.setConstraints(pane, gc);
        mGeneralPanel.add(pane);

        mPasswordField1 = new AppPasswordField(15);
        pane.add(mPasswordField1);

        // User Pswd help label
        mUserPswdHelpLabel = new JLabel();
        mUserPswdHelpLabel.setHorizontalAlignment(SwingConstants.LEFT);
        pane.add(mUserPswdHelpLabel);

        row++; col = 0;
        mPasswordLabel2 = new JLabel();
        mPasswordLabel2.setHorizontalAlignment(SwingConstants.LEFT);
        gc.weightx = 0;
        gc.gridx = col;
        gc.gridy = row;
        gc.gridwidth = 1;
        gc.insets = new Insets(gap, inset, gap, inset);
        gridbag.setConstraints(mPasswordLabel2, gc);
        mGeneralPanel.add(mPasswordLabel2);

        col++;
        pane = new JPanel();
        pane.setLayout(new FlowLayout(FlowLayout.LEFT));
        gc.weightx = 1;
        gc.gridx = col;
        gc.gridy = row;
        gc.gridwidth = GridBagConstraints.REMAINDER;
        gc.insets = new Insets(0, inset, 0, inset);
        gridbag.setConstraints(pane, gc);
        mGeneralPanel.add(pane);

        mPasswordField2 = new AppPasswordField(15);
        pane.add(mPasswordField2);

        // Group Id
        row++; col = 0;
        mGroupIdLabel = new JLabel();
        mGroupIdLabel.setHorizontalAlignment(SwingConstants.LEFT);
        gc.weightx = 0;
        gc.gridx = col;
        gc.gridy = row;
        gc.gridwidth = 1;
        gc.insets = new Insets(gap, inset, gap, inset);
        gridbag.setConstraints(mGroupIdLabel, gc);
        mGeneralPanel.add(mGroupIdLabel);

        col++;
        pane = new JPanel();
        pane.setLayout(new FlowLayout(FlowLayout.LEFT));
        gc.weightx = 1;
        gc.gridx = col;
        gc.gridy = row;
        gc.gridwidth = GridBagConstraints.REMAINDER;
        gc.insets = new Insets(0, inset, 0, inset);
        gridbag.setConstraints(pane, gc);
        mGeneralPanel.add(pane);

        // Filled later by initData().
        mGroupIdChoice = new JComboBox();
        pane.add(mGroupIdChoice);

    }

   /**
     * This method draws the buttons' panel and adds the components to panel
     */
    private void drawButtonsPanel() {
      int row = 0, col = 0, gap = 5;
      GridBagLayout gridbag = new GridBagLayout();
      mButtonsPanel.setLayout(gridbag);
      GridBagConstraints gc = new GridBagConstraints();
      gc.fill = GridBagConstraints.HORIZONTAL;

      // Padding panel to keep buttons right aligned
      col++;
      JPanel pane = new JPanel();
      gc.weightx = 1;
      gc.gridx = col;
      gc.gridy = row;
      gridbag.setConstraints(pane, gc);
      mButtonsPanel.add(pane);

      col++;
      // Apply Button
      mApplyButton = new JButton();
      gc.gridx = col;
      gc.gridy = row;
      // weightx is reset to 0 so the buttons keep their preferred width.
      gc.weightx = 0;
      gc.weighty = 0;
      gc.insets = new Insets(gap, 2, gap, 4);
      gridbag.setConstraints(mApplyButton, gc);
      mApplyButton.addActionListener(this);
      mButtonsPanel.add(mApplyButton);

      col++;
      // Close Button
      mCloseButton = new JButton();
      gc.gridx = col;
      gc.gridy = row;
      gc.weightx = 0;
      gc.weighty = 0;
      gc.insets = new Insets(gap, 2, gap, 4);
      gridbag.setConstraints(mCloseButton, gc);
      mCloseButton.addActionListener(this);
      mButtonsPanel.add(mCloseButton);
    }

    /**
     * This method refreshes all the labels in the window
     */
    public void refreshLabels() {
        // Set the title
        if(mIsModifyOp)
          setTitle(mResources.getString(mLocalePrefix+"label.usermgmt.modifyuser"));
        else
          setTitle(mResources.getString(mLocalePrefix+"label.usermgmt.adduser"));

        // Create the titled border for General Panel
        String title = mResources.getString(mLocalePrefix+"label.usermgmt.userinfo");
        // A new border is made on each call, so the title follows the current resources.
        TitledBorder tb = new TitledBorder(title);
        mGeneralPanel.setBorder(tb);

        // User Id
        mUserIdLabel.setText(mResources.getString(mLocalePrefix+"label.usermgmt.userid"));
        mUserIdHelpLabel.setText(mResources.getString(mLocalePrefix+"label.usermgmt.useridhelp"));

        // password
        mPasswordLabel1.setText(mResources.getString(mLocalePrefix+"label.usermgmt.pass1"));
        mPasswordLabel2.setText(mResources.getString(mLocalePrefix+"label.usermgmt.pass2"));
        mUserPswdHelpLabel.setText(mResources.getString(mLocalePrefix+"label.usermgmt.userpswdhelp"));
        // Group Id
        mGroupIdLabel.setText(mResources.getString(mLocalePrefix+"label.usermgmt.groupid"));

        // Buttons
        mApplyButton.setText(mResources.getString("button.apply"));
        mCloseButton.setText(mResources.getString("button.close"));

    }

    /**
     * Collects every failed check into one message and shows a single warning. Returns false if
     * any check fails.
     */
    private boolean validateData() {
      boolean passed = true;
      String message = "";
      String title = mResources.getString(mLocalePrefix+"warning.title");

      // Check User Id
      String uId = mUserIdField.getText().trim();
      // An id passes only when it has 1 to 31 characters after trimming and
      // AppUtils.isAlphaNumeric accepts it.
      if(uId == null || uId.length() == 0) {
          message += mResources.getString(mLocalePrefix+"warning.usermgmt.nouserid");
          message += "\n";
          passed = false;
      }
      else {
        // Check for the length
        if(uId.length() > 31 || !AppUtils.isAlphaNumeric(uId)) {
          message += mResources.getString(mLocalePrefix+"warning.usermgmt.invaliduserid");
          message += "\n";
          passed = false;
        }
      }

      // Check the passwords. Make sure that both passwords are matching and each of
      // 6 or more characters.
      String pass1 = mPasswordField1.getText().trim();
      // Both passwords are trimmed here and in getUserAddPostData(), so leading and trailing
      // spaces are neither checked nor sent.
      String pass2 = mPasswordField2.getText().trim();
      if(!pass1.equals(pass2)) {
        // Passwords don't match
        message += mResources.getString(mLocalePrefix+"warning.usermgmt.pswdmismatch");
        message += "\n";
        passed = false;
      }

      // This runs independently of the match check. For example, "abcdef" against "abc" reports
      // both a mismatch and an invalid password.
      if(!isValidPasswordPolicy(pass1) || !isValidPasswordPolicy(pass2)) {
        // Add warning 
        message += mResources.getString(mLocalePrefix+"warning.usermgmt.invalidpswd");
        message += "\n";
        passed = false;
      }

      // Show warning message here
      if(!passed) {
          AppUtils.showOptionDialog(this, title, message,
                                    JOptionPane.DEFAULT_OPTION,
                                    JOptionPane.WARNING_MESSAGE);
      }

      return passed;
    }

    /**
     * The only rule is a minimum of 6 characters. "abcde" fails, "abcdef" passes, and an empty
     * password fails.
     */
    private boolean isValidPasswordPolicy(String pswd) {
      boolean ret = true;
      if(pswd.length() < 6)
         ret = false;

      return(ret);
    }

    /**
     * Nothing is sent unless every check passes. The request then runs on a separate thread.
     */
    private void handleAdd() {
      // Before send request, validate the data in the fields
      if(validateData())
        start();
    }

    /**
     * This method sets the state of the components
     */
    private void setCompState() {
    }

    /**
     * This method is used refresh labels when the called from Observable object
     */
    public void update(Observable obj, Object arg) {
      refreshLabels();
    }


    /**
     * Shared by the Close button and the window close box. The user panel is refreshed even if
     * nothing was sent.
     */
    public void handleClose() {
        dispose();
        // Refresh the user panel
        mUserPanel.handleRefresh();
    }

    /**
     * This method is invoked for listeners registered
     */
    public void mouseClicked(MouseEvent e) {}
    public void mousePressed(MouseEvent e) {}
    public void mouseReleased(MouseEvent e) {}
    public void mouseEntered(MouseEvent e) {}
    public void mouseExited(MouseEvent e) {}
    public void itemStateChanged(ItemEvent i) {}

    /**
     * Buttons are told apart by source identity. Both were registered in drawButtonsPanel().
     */
    public void actionPerformed(ActionEvent e) {
        Object obj = e.getSource();
       if(obj == mCloseButton)
            handleClose();
        else if(obj == mApplyButton)
            handleAdd();
    }

    /**
     * Closing the window takes the same path as Close, so the user panel is still refreshed.
     */
    public void windowClosing(WindowEvent e) {
        handleClose();
    }
    public void windowClosed(WindowEvent e) {}
    public void windowActivated(WindowEvent e) {}
    public void windowOpened(WindowEvent e) {}
    public void windowDeactivated(WindowEvent e) {}
    public void windowIconified(WindowEvent e) {}  
    public void windowDeiconified(WindowEvent e) {}  

 
    // Implementing Runnable //

    /**
     * This method starts the thread.
     */
    public void start() {
      // Only one request thread runs at a time. Pressing Apply during a send starts no other: the
      // request being sent is left to finish.
      stop(); // Clear the finished thread if any
      if(mRunner == null) {
        mRunner = new Thread(this);
        mRunner.setPriority(Thread.MAX_PRIORITY);
        mRunner.start();
      }
    }
    
    /**
     * This method clears the thread once it has ended.
     */
    public synchronized void stop() {

        // A thread cannot be ended safely in the middle of a request, so one still running is kept.
        if(mRunner != null && mRunner.isAlive())
            return;
        
        mRunner = null;
    }

    /**
     * Sends the add/modify user request to the device and shows the result.
     */
    public void run() {
      String message = "";
      String title = mResources.getString(mLocalePrefix+"warning.title");
      try {
        // Make the cursor wait
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        AppLog.log(LOG_DEBUG,"Sending post Request.....");
        String postData = getUserAddPostData();
        String rawResponse = mDevice.sendRequest(CGI_PATH, postData);
        // Set before the response is checked, so it records that a request went out, not that it
        // succeeded.
        mConfigChanged = true;
        mLastUserId = mUserIdField.getText().trim();
        // reset the cursor
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        // Check for the response code
        DeviceResponse resp = new DeviceResponse(rawResponse);
        // Code 0 means success. Any other code shows the failure text, followed by the device
        // message when it is non-empty.
        if(resp.mResponseCode == 0) {
          // Message saying user  add success
          title = mResources.getString(mLocalePrefix+"info.title");
          if(mIsModifyOp)
            message = mResources.getString(mLocalePrefix+"info.modusersuccess");
          else
          message = mResources.getString(mLocalePrefix+"info.addusersuccess");
          AppUtils.showOptionDialog(this, title, message,
                                    JOptionPane.DEFAULT_OPTION,
                                    JOptionPane.INFORMATION_MESSAGE);
        }
        else {
          message = mResources.getString(mLocalePrefix+"warning.useropfailed");
          if(resp.mResponseMsg != null && resp.mResponseMsg.length() > 0)
            message = message + "\n" + resp.mResponseMsg;
          AppUtils.showOptionDialog(this, title, message,
                                    JOptionPane.DEFAULT_OPTION,
                                    JOptionPane.ERROR_MESSAGE);
        }
      }
      catch(AppDataException adex) {
        // Set the cursor back to default cursor
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        message = mResources.getString(mLocalePrefix+"warning.useropfailed");
        message = message + "\n" + adex.getDetailedMessage();
        AppUtils.showOptionDialog(this, title, message,
                                  JOptionPane.DEFAULT_OPTION,
                                  JOptionPane.ERROR_MESSAGE);
      }
      catch(AppException aex) {
        // The cursor is restored here too, because the exception can leave the try block before
        // its own reset.
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        message = mResources.getString(mLocalePrefix+"warning.useropfailed");
        message += "\n" + aex.getDetailedMessage();
        AppUtils.showOptionDialog(this, title, message,
                                  JOptionPane.DEFAULT_OPTION,
                                  JOptionPane.ERROR_MESSAGE);
      } 
    }

    /**
     * Builds the post body from opcode, id, pswd and group-id, in that order. The id and password
     * are trimmed the same way as in validateData().
     */
    private String getUserAddPostData() 
    throws AppDataException {
      String userAddPostData = null;
      Vector params = new Vector();
      
      // Operation Code. use 102 for add operation and 103 for modify
      // operation.
      if(mIsModifyOp)
        params.addElement(new KeyValuePair(ATTR_OPCODE,
                                           OP_MOD_USER));
      else
        params.addElement(new KeyValuePair(ATTR_OPCODE, 
                                           OP_ADD_USER));

      // User Id
      String uId = mUserIdField.getText().trim();
      params.addElement(new KeyValuePair(ATTR_ID, uId));
      
      // Get password
      String pswd =  mPasswordField1.getText().trim();
      params.addElement(new KeyValuePair(ATTR_PSWD, pswd));
      
      // Group Id
      String groupId = (String)mGroupIdChoice.getSelectedItem();
      // getSelectedItem() returns null when no group ids were loaded.
      params.addElement(new KeyValuePair(ATTR_GROUP_ID, groupId));
      
      // Preapre the post data
      userAddPostData = AppUtils.getPostFormatData(params);      
      
      return(userAddPostData);
    }

}
