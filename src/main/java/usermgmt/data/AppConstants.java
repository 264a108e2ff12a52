/*
 * Shared compile-time constants that the data, communication and GUI classes pick up by
 * implementing this interface. They cover the protocols and default ports, the log levels and
 * their labels, look-and-feel class names, resource file and image names, widget type names and
 * the operation codes sent with device requests. Since the values are constants, the compiler
 * copies them into each class that uses them, so a changed value only takes effect where those
 * classes are rebuilt too.
 */
package usermgmt.data;

//-----------------------------------------------------------------------------------
//                                  AppConstants
//-----------------------------------------------------------------------------------
/**
 * AppConstants interface holds the application constants.  
 *
 */

public interface AppConstants {

	/**
	 * Version labels are kept as strings, so they are compared as text, not as numbers.
	 */
	public final static String APP_VERSION = "1.0";
	public final static String XML_VERSION = "1";

	/**
	 * Being a constant, a code path that tests this flag is fixed when the class is compiled and
	 * cannot be changed at run time.
	 */
	public final static boolean JAVA_CONSOLE_OUTPUT = true;

	//   PROTOCOL RELATED 

	public final static String CGI_PATH = "/ems/cgi-bin/usermgmt_cgi";

	/**
	 * The device proxy compares its protocol with PROTO_HTTPS using exact, case-sensitive equals,
	 * so only this lowercase spelling opens a TLS socket.
	 */
	public final static String PROTO_HTTP = "http";
	public final static String PROTO_HTTPS = "https";
	/**
	 * These are the standard default ports for the two protocols.
	 */
	public final static int HTTP_PORT = 80;
	public final static int HTTPS_PORT = 443;

	// 	GUI RELATED

	public final static int BUTTON_WIDTH = 80;
	/**
	 * Pixel size paired with the button width above.
	 */
	public final static int BUTTON_HEIGHT = 22;

	//   LOGGING RELATED   

	public final static int LOG_NONE = -1;
	/**
	 * Levels are plain ints; a message is written when its level is at or under the configured one.
	 */
	public final static int LOG_ERROR = 0;
	/**
	 * Under the rule above, a setting of LOG_DEBUG (2) writes error, warning and debug messages
	 * but not LOG_INFO (3). So info is numerically the most detailed level, one step past debug.
	 */
	public final static int LOG_WARNING = 1;
	public final static int LOG_DEBUG = 2;
	public final static int LOG_INFO = 3;

	/**
	 * Text labels for the levels; nothing here maps a number to its label.
	 */
	public final static String ERROR_STR = "ERROR";
	public final static String WARNING_STR = "WARNING";
	public final static String INFO_STR = "INFO";
	public final static String DEBUG_STR = "DEBUG";

	//   LOOK AND FEEL RELATED   

	public final static String LF_MAC = "com.sun.java.swing.plaf.mac.MacLookAndFeel";
	/**
	 * Fully qualified Swing look-and-feel class names; a look and feel chosen by class name needs
	 * the exact string, and a class missing from the running JVM cannot be loaded.
	 */
	public final static String LF_METAL = "javax.swing.plaf.metal.MetalLookAndFeel";
	public final static String LF_MOTIF = "com.sun.java.swing.plaf.motif.MotifLookAndFeel";
	public final static String LF_WINDOWS = "com.sun.java.swing.plaf.windows.WindowsLookAndFeel";
	public final static String LF_GTK = "com.sun.java.swing.plaf.gtk.GTKLookAndFeel";

	/**
	 * Short names for the look-and-feel class names above.
	 */
	public final static String NAME_WINDOWS = "windows";
	public final static String NAME_METAL = "metal";
	public final static String NAME_MAC = "mac";
	public final static String NAME_MOTIF = "motif";
	public final static String NAME_GTK = "gtk";

	//  LANGUAGE / COUNTRY RELATED 

	public final static String LANG_ENGLISH = "english";
	/**
	 * Pieces of a language resource file name, a prefix and an extension for properties files.
	 */
	public final static String LANG_FILE_PREFIX = "lang";
	public final static String LANG_FILE_EXT = "properties";
	public final static String COUNTRY_US = "US";

	/**
	 * Marker text for an entry that has no translation.
	 */
	public final static String TEXT_UNDEFINED = "**** TEXT NOT DEFINED ****";

	//    RESOURCE LOCATION 

	public final static String COMMENT_CODE = "#";
	/**
	 * The command-definition XML that AppProperties reads, loaded with COMMENT_CODE as the comment
	 * marker.
	 */
	public final static String PROPERTIES_FILE = "properties.xml";

	/**
	 * Image file names, looked up under IMAGES_DIR.
	 */
	public final static String IMAGES_DIR = "images";
	public final static String IMAGE_LOGO = "logo.gif";
	public final static String IMAGE_NEW = "new.gif";
	public final static String IMAGE_OPEN = "open.gif";
	public final static String IMAGE_SAVE = "save.gif";
	public final static String IMAGE_SAVEAS = "saveas.gif";
	public final static String IMAGE_HELP = "help.gif";
	public final static String IMAGE_EXIT = "exit.gif";

	//   APPLICATION CONSTANTS 

	public final static String THEME_BLUE = "blue";
	/**
	 * Theme names, kept as plain strings.
	 */
	public final static String THEME_GRAY = "gray";
	
	/**
	 * Names of the two data formats, plain text and XML.
	 */
	public final static String TEXT_FORMAT = "text";
	public final static String XML_FORMAT = "xml";

//---------------------------------------------------------------------------

	public final static String TEXT_FIELD = "textfield";
	/**
	 * Widget type names matched against a parameter's type attribute; AppCommand.isComboBox
	 * compares CHOICE_BOX ignoring case.
	 */
	public final static String NUMERIC_FIELD = "numericfield";
	public final static String CHOICE_BOX = "choice";
	public final static String CHECK_BOX = "checkbox";
	public final static String TEXT_AREA = "textarea";
	public final static String TABLE = "table";
	public final static String PASSWORD_FIELD = "passwordfield";
	public final static String TEXT_LABEL = "textlabel";
	public final static String BLANK_PANEL = "blankpanel";

//---------------------------------------------------------------------------
	
	public final static String OP_SUCCESS = "0";
	/**
	 * Result codes are strings, so they must be compared with equals, not ==.
	 */
	public final static String OP_ERROR = "1";
	
	/**
	 * User operations share the leading digit 1, group operations 2 and privilege operations 3;
	 * all are strings sent with device requests.
	 */
	public final static String OP_REFRESH_USER_INFO = "101";
	public final static String OP_ADD_USER = "102";
	public final static String OP_MOD_USER = "103";
	public final static String OP_DEL_USER = "104";

	public final static String OP_REFRESH_GROUP_INFO = "201";
	public final static String OP_ADD_GROUP = "202";
	public final static String OP_MOD_GROUP = "203";
	public final static String OP_DEL_GROUP = "204";

	public final static String OP_GET_PRIVILEGES_TREE = "301";
	public final static String OP_GET_GROUP_PRIVILEGES = "302";

//---------------------------------------------------------------------------

//-----------------------------------------------------------------------------------
}
//-----------------------------------------------------------------------------------
//                                      THE END
//-----------------------------------------------------------------------------------
