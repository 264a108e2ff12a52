package usermgmt;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Observable;
import java.util.Observer;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import usermgmt.comms.DeviceProxy;
import usermgmt.data.AppConstants;
import usermgmt.data.AppProperties;
import usermgmt.data.GUILayout;
import usermgmt.data.XMLConstants;
import usermgmt.utils.AppDataException;
import usermgmt.utils.AppException;
import usermgmt.utils.AppLog;
import usermgmt.utils.AppResources;
import usermgmt.utils.AppUtils;
import usermgmt.widgets.UserPanel;

/**
 * Applet that hosts the user and group management panels in a tabbed pane.
 * It can also be started as a stand-alone application through main().
 */
public class UserMgmtApp extends JApplet implements Runnable, AppConstants, MouseListener, WindowListener,
		ActionListener, ItemListener, Observer, TableModelListener, KeyListener, ChangeListener, XMLConstants {

	// app GUI widgets
	private JPanel mTitlePanel = null;
	private JLabel mTitleLabel = null;
	private JTabbedPane mTabbedPane = null;
	// app properties
	private AppProperties mAppProperties = null;
	// resources
	private AppResources mResources = null;
	// GUI stuff
	private GUILayout mGUI = null;
	private boolean mScreenInitialized = false;
	private String mLocalePrefix = "app."; // NOT I18n required
	private String mCurrentLAF = null;
	private Vector mGUICompVector = new Vector();
	private boolean mIsApplet = true;
	private boolean mIsDirty = false;
	private boolean mIsStandalone = true;
	private DeviceProxy mDevice = null;
	private boolean mUseDummyProxy = false;
	private JApplet mParentApplet = null;
	private UserMgmtApp mApplet = null;
	private UserPanel mUserPanel = null;
	private UserPanel mGroupPanel = null;
	private String mGroupId = null;
	private String mAppId = null;
	private String mCookies = null;
	private String mHostName = null;
	private String mProtocol = null;
	private int mPort = 0;
	private Thread mRunner = null;
	private int mCurrentPosition = 0;
	private int OP_RUN_CMD = 1;
	private int mCurrentOp = 0;
	private static boolean mJREMsgShown = false;

	/**
	 * Called when the class is started from the command line. A flag can be set to use the dummy data
	 * proxy or the actual server proxy
	 */
	public static void main(String[] argv) {
		String look_feel = null;
		String filename = null;
		String usedummy_str = null;
		String hostname = null;
		String protocol = null;
		String port_str = null;
		UserMgmtApp app = new UserMgmtApp();
		// Options that take a value consume the next argument through ++i; one given last, with
		// no value after it, is ignored. Option names are case-insensitive, but their values keep
		// their case. Unrecognized arguments are ignored. -help and -v only print, and startup
		// continues afterwards.
		for (int i = 0; i < argv.length; i++) {
			String arg = argv[i].toLowerCase();
			boolean hasValue = i + 1 < argv.length;
			if (arg.equals("-file") && hasValue) {
				filename = argv[++i];
			} else if (arg.equals("-laf") && hasValue) {
				look_feel = argv[++i];
			} else if (arg.equals("-usedummy") && hasValue) {
				usedummy_str = argv[++i];
			} else if (arg.equals("-host") && hasValue) {
				hostname = argv[++i];
			} else if (arg.equals("-proto") && hasValue) {
				protocol = argv[++i];
			} else if (arg.equals("-port") && hasValue) {
				port_str = argv[++i];
			} else if (arg.equals("-help")) {
				app.showUsage();
			} else if (arg.equals("-v")) {
				System.out.println("\nUserMgmtApp Version: " + APP_VERSION + "\n");

			}
		}

		// With mIsApplet false, getCodeBaseURL resolves from the class location instead of the
		// applet codebase, and initDeviceProxy takes the host info from the options, not a URL.
		app.mIsApplet = false;

		// A missing value or any value other than "true" (ignoring case) selects the real server
		// proxy.
		if (usedummy_str != null && usedummy_str.equalsIgnoreCase("true")) {
			app.mUseDummyProxy = true;
		} else {
			app.mUseDummyProxy = false;
		}
		app.mAppId = filename;
		app.mHostName = hostname;
		app.mProtocol = protocol;

		// A non-numeric port leaves mPort at 0.
		if (AppUtils.isNumber(port_str)) {
			app.mPort = Integer.parseInt(port_str);
		}
		app.initApp(look_feel);

		// The application shows the applet content in its own window; closing it ends the program.
		JFrame frame = new JFrame(app.mResources.getString(app.mLocalePrefix + "title"));
		frame.addWindowListener(app);
		frame.getContentPane().add(app);
		frame.setSize(800, 600);
		frame.setLocationRelativeTo(null);
		frame.setVisible(true);
	}

	/**
	 * Show the available command line options
	 */
	private void showUsage() {
		System.out.println("\nUsage:\n java UserMgmtApp [ -file <filename> ] [-laf <lookandfeel> ] [-v ] [-help]");
		System.out.println("\n");
		System.out.println("\t -file    configuration file.");
		System.out.println("\t -laf     look and feel (metal, windows, motif, gtk.");
		System.out.println("\t -help    show help.");
		System.out.println("\t -v       show version.");
	}

	/**
	 * Initializes the Java Applet within a web browser page
	 */
	public void init() {
		// If the system look and feel cannot be set, the failure is ignored and the current look
		// and feel stays.
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception e) {
		}
		mIsApplet = true;
		// Parameters must be read before initApp, because the proxy choice, cookies and app id are
		// used while it runs.
		readParams();
		showJREVersionWarning();
		initApp(NAME_WINDOWS);
	}

	/**
	 * Initializes the application
	 * 
	 * @param look_feel
	 *            is the look and feel to display (metal, windows, ...)
	 */
	public void initApp(String look_feel) {

		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			mCurrentLAF = UIManager.getSystemLookAndFeelClassName();
		} catch (Exception e) {
		}
		// display a message to the user
		GUILayout.initialize(THEME_BLUE);
		// A fixed theme is used only for the waiting message. initAppProperties later
		// re-initializes GUILayout with the configured theme and replaces mGUI, so mGUI must not
		// be cached elsewhere before then.
		mGUI = GUILayout.getInstance();
		// The order below matters. The proxy must exist before properties are read, because
		// properties.xml is fetched through mDevice. Properties and locales must be loaded before
		// initMainWindow, which reads mResources and mGUI colors.
		displayMsg();
		// initialize the device proxy
		initDeviceProxy();
		// initialize the application properties
		initAppProperties();
		// initialize look and feel. This follows the locale, which its warning reads.
		updateLookAndFeel(getLAFClass(look_feel));
		// display the app GUI
		initMainWindow();
		// update the labels to reflect current locale
		refreshLabels();
		// add the current GUI component ( better way to do this ? )
		mGUICompVector.addElement(this);
		setCompState();
		mScreenInitialized = true;
		// The user tab is the first one shown, so its data is loaded as soon as the screen is
		// ready. Later tab switches refresh through stateChanged.
		mUserPanel.handleRefresh();
	}

	/**
	 * Reads the applet parameters
	 */
	private void readParams() {
		String usedummy_str = getParameter("use-dummy-proxy");
		if (usedummy_str != null && usedummy_str.equalsIgnoreCase("true")) {
			mUseDummyProxy = true;
		} else {
			mUseDummyProxy = false;
		}

		// mAppId names both the properties file and the locale file. If the parameter is absent,
		// the properties path becomes "<codebase>null_properties.xml".
		mAppId = getParameter("app-id");
		mCookies = getParameter("cookies");
	}

	/**
	 * Warn the user about not having the proper JRE version
	 */
	private void showJREVersionWarning() {
		// These defaults apply when the page does not pass major-rel or minor-rel.
		String defaultMajor = "1";
		String defaultMinor = "4";

		String major_rel = getParameter("major-rel");
		String minor_rel = getParameter("minor-rel");

		if (major_rel == null) {
			major_rel = defaultMajor;
		}
		if (minor_rel == null) {
			minor_rel = defaultMinor;
		}

		String javaVersion = System.getProperty("java.version");
		String javaVendor = System.getProperty("java.vendor");

		boolean javaVersionOK = false;

		// Only the first two dot-separated fields are compared. For example, "1.4.2_05" gives 1
		// and 4, which passes against the default 1.4. "1.3.1" fails because 3 < 4. "11.0.2"
		// passes because 11 > 1. A version with no dot, such as "9", always triggers the warning.
		StringTokenizer strTokens = new StringTokenizer(javaVersion, ".");
		if (strTokens.countTokens() >= 2) {
			String major = strTokens.nextToken();
			String minor = strTokens.nextToken();
			try {
				int major_int = Integer.parseInt(major);
				int minor_int = Integer.parseInt(minor);
				int major_int_rel = Integer.parseInt(major_rel);
				int minor_int_rel = Integer.parseInt(minor_rel);

				if (major_int > major_int_rel) {
					javaVersionOK = true;
				} else if (major_int == major_int_rel && minor_int >= minor_int_rel) {
					javaVersionOK = true;
				}
			} catch (NumberFormatException ex) {
				javaVersionOK = false;
			}
		} else {
			javaVersionOK = false;
		}

		// mJREMsgShown is static, so the warning appears at most once per JVM, even when several
		// applet instances start in it.
		if (!javaVersionOK && !mJREMsgShown) {
			String javaMsg = " Java Version: " + javaVersion + " from " + javaVendor;
			String requiredMsg = major_rel + "." + minor_rel + ".x";
			String msg = "<html>  <b> Current Installed JRE Version: </b>" + javaVersion + ".<br>"
					+ "  <b> Recommended JRE Version:       </b>" + requiredMsg + " or above.<br>" + "<br>"
					+ "  <font color='blue'>Please install recommended JRE version from http://java.sun.com </font> <br><br>"
					+ "  After installing the recommended JRE version, when prompted with the below listed warning messages, <br> "
					+ "  please make sure to do the following:<br>" + "  <b>1. 'Authentication Required' dialog box:<br></b>"
					+ "  &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;Type in the user credentials and select the 'Save this password in your password list' checkbox. <br>"
					+ "  <b>2. 'Signed Applet' warning:<br></b>"
					+ "  &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;Select the 'Always trust content from this publisher' checkbox and click 'run'. <br>"
					+ "  <b>3. 'Hostname Mismatch' warning:<br></b>"
					+ "  &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;Click 'run/ok' for hostname mismatch and other security warnings. <br>" + "</html>";

			AppUtils.showOptionDialog(UserMgmtApp.this, "JRE Version Warning", msg, JOptionPane.DEFAULT_OPTION,
					JOptionPane.WARNING_MESSAGE);
			mJREMsgShown = true;
		}
	}

	/**
	 * This shows a simple display message to the user while the application information is fetched
	 */
	private void displayMsg() {
		AppLog.log(LOG_DEBUG, "Drawing GUI ....");
		// set GridBagLayout
		GridBagLayout gridBagLayout = new GridBagLayout();
		Container contentPane = getContentPane();
		contentPane.setLayout(gridBagLayout);

		JLabel aLabel = new JLabel("Fetching application information ... please wait");
		contentPane.add(aLabel);
	}

	/**
	 * This creates and sets the applets information to interact with the server
	 */
	private void initDeviceProxy() {
		mDevice = DeviceProxy.getDeviceProxy(mUseDummyProxy);
		mDevice.isApplet(mIsApplet);
		mDevice.setCookies(mCookies);
		if (mIsApplet) {
			URL _url = getCodeBaseURL();
			String host = _url.getHost();
			String protocol = _url.getProtocol();
			int port = _url.getPort();
			// URL.getPort() returns -1 when the URL has no explicit port, so the scheme default is
			// used: 443 for https and 80 for anything else.
			if (port <= 0) {
				if (protocol != null && protocol.equalsIgnoreCase(PROTO_HTTPS)) {
					port = HTTPS_PORT;
				} else {
					port = HTTP_PORT;
				}
			}
			AppLog.log(LOG_DEBUG, "HOST: " + host);
			AppLog.log(LOG_DEBUG, "FILE: " + _url.getFile());
			AppLog.log(LOG_DEBUG, "REF: " + _url.getRef());
			AppLog.log(LOG_DEBUG, "PORT: " + port);
			mDevice.setHostInfo(host, port, protocol);
		} else if (mHostName != null) {
			// The application names the device with -host, -proto and -port. As for the applet, a
			// missing port is the scheme default; a missing protocol is https, the proxy's default.
			String protocol = (mProtocol == null) ? PROTO_HTTPS : mProtocol;
			int port = mPort;
			if (port <= 0) {
				port = protocol.equalsIgnoreCase(PROTO_HTTPS) ? HTTPS_PORT : HTTP_PORT;
			}
			mDevice.setHostInfo(mHostName, port, protocol);
		}
	}

	/**
	 * Loads the property and locale files and configures the GUI accordingly
	 */
	private void initAppProperties() {
		AppLog.log(LOG_DEBUG, "Entered Init config ....");
		AppLog.log(LOG_DEBUG, "Loading properties.xml ....");
		mAppProperties = new AppProperties();
		try {
			String path = getCodeBasePath();
			// For example, a codebase file path of "/apps/" with app id "um" gives
			// "/apps/um_properties.xml".
			path += mAppId + "_" + "properties.xml";
			String propData = mDevice.getFileData(path);
			mAppProperties.loadPropertiesFromData(propData);

			// Logging is reconfigured only after the properties load successfully. Earlier log
			// calls, and every call after a load failure, use AppLog's existing settings.
			AppLog.init(mAppProperties.mLogLevel, mAppProperties.mLogFile);
		} catch (AppDataException e) {
			// Load failures are logged and startup continues with whatever a freshly constructed
			// AppProperties holds.
			AppLog.log(LOG_ERROR, "Error Loading Properties\n" + e.getDetails());
		} catch (AppException e) {
			AppLog.log(LOG_ERROR, "Error Loading Properties\n" + e.getDetails());
		}
		// load the locales
		loadLocales(mAppId);
		// initialize the theme for the app
		AppLog.log(LOG_DEBUG, "Initializing GUI theme ....");
		// This runs even if loading failed, so the theme then comes from the default AppProperties
		// values.
		GUILayout.initialize(mAppProperties.mGuiTheme);
		mGUI = GUILayout.getInstance();

		// add yourself as an observer
		mGUI.addObserver(this);
	}

	/**
	 * Loads the locale for the app using the language and country from the app properties
	 */
	private void loadLocales(String pFileName) {
		AppLog.log(LOG_DEBUG, "Loading locales file ....");
		try {
			mResources = AppResources.initialize(mAppProperties.mLanguage, mAppProperties.mCountry, pFileName);
			mResources.addObserver(this);
		} catch (AppDataException e) {
			AppLog.log(LOG_ERROR, "Error Loading Locales file\n" + e.getDetails());
			// The screens still need their resources: without a locale file they get the shared
			// instance, which holds no texts.
			mResources = AppResources.getInstance();
		}
	}

	/**
	 * This method initializes the contents shown in the main application window
	 */
	private void initMainWindow() {

		AppLog.log(LOG_DEBUG, "Drawing GUI ....");
		int nRow = 0;
		int nCol = 0;
		// set GridBagLayout
		GridBagLayout gridBagLayout = new GridBagLayout();
		Container contentPane = getContentPane();
		contentPane.setLayout(gridBagLayout);

		// set the background color
		contentPane.setBackground(mGUI.COLOR_4);
		// removeAll clears the waiting label that displayMsg added, so the label disappears once
		// the real GUI is built.
		contentPane.removeAll();

		// constraints
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.BOTH;
		mTitlePanel = new JPanel();
		// The same constraints object is reused for the tabbed pane, so any field not set again
		// there carries over from the title panel.
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.gridx = nCol;
		gbc.gridy = nRow;
		gbc.ipadx = 0;
		gbc.ipady = 0;
		gbc.gridwidth = 1;
		gbc.insets = new Insets(0, 0, 0, 0);
		gridBagLayout.setConstraints(mTitlePanel, gbc);
		mTitlePanel.setBackground(mGUI.COLOR_4);
		drawTitlePanel();
		contentPane.add(mTitlePanel);
		nRow++;
		mTabbedPane = new JTabbedPane();
		gbc.weightx = 1.0;
		// weighty 1.0 gives the tabbed pane all extra vertical space, while the title row (weighty
		// 0.0) keeps its preferred height.
		gbc.weighty = 1.0;
		gbc.gridx = nCol;
		gbc.gridy = nRow;
		gbc.gridheight = 1;
		gbc.ipadx = 0;
		gbc.ipady = 0;
		gbc.insets = new Insets(0, 0, 0, 0);
		gridBagLayout.setConstraints(mTabbedPane, gbc);
		contentPane.add(mTabbedPane);

		// stateChanged maps tab index 0 to mUserPanel and index 1 to mGroupPanel. The tabs must
		// therefore be added in this order.
		mTabbedPane.addChangeListener(this);
		// first corresponds to users
		mUserPanel = new UserPanel(mDevice, mResources, "usermgmt");
		// place the user panel on to the tabbedpane
		String tabLabel = mResources.getString(mLocalePrefix + "usermgmt.title");
		mTabbedPane.add(tabLabel, mUserPanel);

		// second corresponds to groups
		mGroupPanel = new UserPanel(mDevice, mResources, "groupmgmt");
		// place the group panel on to the tabbedpane
		String tabLabel1 = mResources.getString(mLocalePrefix + "groupmgmt.title");
		mTabbedPane.add(tabLabel1, mGroupPanel);
	}

	/**
	 * Lays out the title label on the title panel.
	 */
	private void drawTitlePanel() {
		int nRow = 0;
		int nCol = 0;
		int nPad = 5;

		// set GridBagLayout
		GridBagLayout gridBagLayout = new GridBagLayout();
		mTitlePanel.setLayout(gridBagLayout);

		// constraints
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;

		mTitleLabel = new JLabel();
		mTitleLabel.setHorizontalAlignment(SwingConstants.LEFT);
		mTitleLabel.setFont(mGUI.FONT_BOLD_BIG);
		mTitleLabel.setForeground(mGUI.COLOR_14);
		gbc.weightx = 1.0;
		gbc.gridx = nCol;
		gbc.gridy = nRow;
		gbc.gridwidth = 1;
		// This leaves 5 px above and below the title and 2 px on each side.
		gbc.insets = new Insets(nPad, 2, nPad, 2);
		gridBagLayout.setConstraints(mTitleLabel, gbc);
		mTitlePanel.add(mTitleLabel);
	}

	/**
	 * This update the labels on difference panels to correctly reflect an external locale change
	 */
	public void refreshLabels() {
		mTitleLabel.setText(mResources.getString(mLocalePrefix + "title"));
	}

	/**
	 * Retrieves the GUI Look and Feel class name
	 * 
	 * @param look_feel
	 *            = GUI Look and Feel to use
	 */
	private String getLAFClass(String look_feel) {
		// Unknown names and null return null, which updateLookAndFeel treats as no change.
		String current_laf = null;
		if (look_feel != null) {
			if (look_feel.equalsIgnoreCase(NAME_WINDOWS)) {
				current_laf = LF_WINDOWS;
			} else if (look_feel.equalsIgnoreCase(NAME_METAL)) {
				current_laf = LF_METAL;
			} else if (look_feel.equalsIgnoreCase(NAME_MAC)) {
				current_laf = LF_MAC;
			} else if (look_feel.equalsIgnoreCase(NAME_MOTIF)) {
				current_laf = LF_MOTIF;
			} else if (look_feel.equalsIgnoreCase(NAME_GTK)) {
				current_laf = LF_GTK;
			}

		}
		return current_laf;
	}

	/**
	 * Updates the GUI Look and Feel
	 * 
	 * @param look_feel
	 *            = GUI Look and Feel to use
	 */
	private void updateLookAndFeel(String look_feel) {
		if (look_feel != null) {
			try {
				UIManager.setLookAndFeel(look_feel);
				// Only components already registered in mGUICompVector are refreshed. During the
				// first call from initApp the vector is still empty, because this is added at the
				// end of initApp.
				for (int i = 0; i < mGUICompVector.size(); i++) {
					SwingUtilities.updateComponentTreeUI((Component) mGUICompVector.elementAt(i));
				}
				mCurrentLAF = look_feel;
			} catch (Exception e) {
				AppUtils.showOptionDialog(UserMgmtApp.this,
						mResources.getString(mLocalePrefix + "warning.lookandfeel.title"),
						mResources.getString(mLocalePrefix + "warning.lookandfeel.notsupported"), JOptionPane.DEFAULT_OPTION,
						JOptionPane.WARNING_MESSAGE);
			}
		}
	}

	/**
	 * Handles the action when a keyboard key is pressed down
	 */
	public void keyPressed(KeyEvent evt) {

	}

	/**
	 * Handles the action when a keyboard key is pressed released
	 */
	public void keyReleased(KeyEvent evt) {
	}

	/**
	 * Handles the action when a keyboard key is typed (pressed and then released)
	 */
	public void keyTyped(KeyEvent evt) {
	}

	/**
	 * Handles the action when a mouse is clicked
	 */
	public void mouseClicked(MouseEvent e) {
	}

	/**
	 * Handles the action when a mouse button is pressed down
	 */
	public void mousePressed(MouseEvent e) {

	}

	/**
	 * Handles the action when a mouse button is released
	 */
	public void mouseReleased(MouseEvent e) {
		setCompState();
	}

	/**
	 * Handles the action when a mouse is moved over a component
	 */
	public void mouseEntered(MouseEvent e) {
	}

	/**
	 * Handles the action when a mouse is move off of a component
	 */
	public void mouseExited(MouseEvent e) {
	}

	/**
	 * Updates the component state when a table model changes
	 */
	public void tableChanged(TableModelEvent aTblModelEvent) {
		setCompState();
	}

	/**
	 * Handles the action when a component, such as a menu option, is selected or unselected
	 */
	public void itemStateChanged(ItemEvent e) {
	}

	/**
	 * Refreshes the panel of the newly selected tab
	 */
	public void stateChanged(ChangeEvent evt) {
		// Only selection changes of the main tabbed pane trigger a refresh, and an index other
		// than 0 or 1 is ignored. The selection made while the tabs are added is not one: initApp
		// loads the first tab once the screen is ready, and a second refresh would stop the first.
		if (evt.getSource() == mTabbedPane && mScreenInitialized) {
			int idx = ((JTabbedPane) evt.getSource()).getSelectedIndex();
			if (idx == 0) // drill down for user information
			{
				mUserPanel.handleRefresh();
			} else if (idx == 1) // drill down for group information
			{
				mGroupPanel.handleRefresh();
			}
		}
	}

	/**
	 * Handles the action when a specific action event occurs
	 */
	public void actionPerformed(ActionEvent e) {
		setCompState();
	}

	/**
	 * The window is closing
	 */
	public void windowClosing(WindowEvent evt) {
		System.exit(0);
	}

	/**
	 * The window is completely closed
	 */
	public void windowClosed(WindowEvent e) {

	}

	/**
	 * The window gains focus
	 */
	public void windowActivated(WindowEvent e) {

	}

	/**
	 * The window is opened
	 */
	public void windowOpened(WindowEvent e) {

	}

	/**
	 * The window loses focus
	 */
	public void windowDeactivated(WindowEvent e) {

	}

	/**
	 * The window is iconified
	 */
	public void windowIconified(WindowEvent e) {

	}

	/**
	 * The window is restored from its iconified state
	 */
	public void windowDeiconified(WindowEvent e) {

	}

	/**
	 * This observer method implementation would define what to do when the Locale has changed new locale
	 */
	public void update(Observable o, Object arg) {
	}

	/**
	 * Placeholder for help handling
	 */
	private void handleHelp() {

	}

	/**
	 * Returns the location of the named class path resource, or null if it is not found
	 */
	private String getLocation(String name) {
		String path = null;
		// Class.getResource resolves a name without a leading "/" relative to this class's
		// package.
		URL url = getClass().getResource(name);
		if (url != null) {
			path = url.toString();
		}
		return path;
	}

	/**
	 * Loads an image relative to the codebase
	 */
	public Image getImageFile(String pURL) {
		URL _url = getCodeBaseURL();
		// pURL is appended to the codebase text as is, so it must be a path relative to the
		// codebase directory. A malformed result is printed, and null is returned.
		String fullURL = _url.toString() + pURL;
		Image img = null;
		try {
			URL _imgURL = new URL(fullURL);
			ImageIcon imgIcon = new ImageIcon(_imgURL);
			img = imgIcon.getImage();
		} catch (MalformedURLException e) {
			System.out.println(e.toString());
		}
		return img;
	}

	/**
	 * Called when the applet is destroyed
	 */
	public void destroy() {
	}

	/**
	 * Displays a warning message depending upon an error encountered in the application
	 * 
	 * @param title
	 *            is the title of the warning message
	 * @param message
	 *            is the message with details on the encountered issue
	 * @param messageType
	 *            is the type of warning message to display
	 */
	private void showMessage(String title, String message, int messageType) {
		AppUtils.showOptionDialog(UserMgmtApp.this, title, message, JOptionPane.DEFAULT_OPTION, messageType);
	}

	/**
	 * Sets the state of the various components
	 */
	private void setCompState() {

	}

	/**
	 * Retrieves the location in the codebase to pull supporting files from
	 */
	private URL getCodeBaseURL() {
		URL codeBaseURL = null;
		if (mIsApplet) {
			codeBaseURL = getCodeBase();
		} else {
			// "../" is resolved relative to the usermgmt package directory, which gives the
			// directory that contains the package.
			codeBaseURL = getClass().getResource("../");
		}
		return (codeBaseURL);
	}

	/**
	 * Retrieves the location of the code in the file structure based on it being a complete application or web Applet
	 */
	private String getCodeBasePath() {
		URL _url = getCodeBaseURL();
		String ret_str = null;
		if (mIsApplet) {
			ret_str = _url.getFile();
		} else {
			ret_str = _url.getFile();
		}
		return (ret_str);
	}

	/**
	 * The start(), stop(), and run() methods control the creation and execution of the thread
	 */
	public void start() {
		// Calling stop first ensures that a previous runner thread is ended and cleared before a
		// new one is created, so at most one runner exists.
		stop();
		if (mRunner == null) {
			mRunner = new Thread(this);
			mRunner.setPriority(Thread.MAX_PRIORITY);
			mRunner.start();
		}
	}

	public synchronized void stop() {
		if (mRunner != null) {
			if (mRunner.isAlive()) {
				mRunner.stop();
			}
		}
		mRunner = null;
	}

	public void run() {

	}

	/**
	 * Gets the command post data that is necessary to interact with the server
	 * 
	 * @return String is the formatted data needed to communicate with the server
	 */
	private String getCommandPostData() throws AppDataException {
		return (null);
	}
}
