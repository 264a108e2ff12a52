/*
 * Loads application settings from a properties XML document, taken from a file, a stream or a
 * string, and keeps the root's log attributes plus a SupportedCommands model built from its
 * commands child. The three load methods all end in initXmlData, which parses and fills the
 * fields. Every query method passes the call on to SupportedCommands when one has been loaded, and
 * otherwise returns a fixed default: false, an empty vector, null or COMMANDS_TYPE_UNKNOWN. So
 * callers can query before or without a successful load and get no null-pointer failure from this
 * class.
 */
package usermgmt.data;

import java.io.InputStream;
import java.util.Vector;

import nanoxml.XMLElement;
import usermgmt.utils.AppDataException;
import usermgmt.utils.AppUtils;

//-----------------------------------------------------------------------------------
//                                  AppProperties
//-----------------------------------------------------------------------------------
/**
 * AppProperties class holds the application properties.
 *
 */

public class AppProperties implements AppConstants { 

	/**
	 * Language and country start at the English and US defaults and are not read from the XML.
	 */
	public  String mLanguage = LANG_ENGLISH;
	public  String mCountry = COUNTRY_US;
	public  String mGuiTheme = null;

	/**
	 * Raw root attribute strings, not parsed into levels or checked; null until a load.
	 */
	public  String mLogLevel = null;
	public  String mLogFile = null;

	/**
	 * Null until a load finds a commands child; every query below checks for null first.
	 */
	public SupportedCommands mSupportedCommands = null;

//-----------------------------------------------------------------------------------

	public AppProperties() {

	  // Repeats the field initializers, so a new instance always starts from these defaults.
	  mLanguage = LANG_ENGLISH;
	  mCountry = COUNTRY_US;
	  mGuiTheme = null;

	  mLogLevel = null;
	  mLogFile = null;
	}

//-----------------------------------------------------------------------------------

	public void loadProperties(String propFileName) throws AppDataException {

	  // The file text is read with COMMENT_CODE as the comment marker before parsing.
	  String propertiesData = AppUtils.getFileData(propFileName, COMMENT_CODE); //  get the properties data
      initXmlData(propertiesData);
	}

//-----------------------------------------------------------------------------------

	public void loadProperties(InputStream inStream) throws AppDataException {

	  // Same as the file variant but reads from the given stream.
	  String propertiesData = AppUtils.getFileData(inStream, COMMENT_CODE); //  get the properties data
	  initXmlData(propertiesData);
	}

//-----------------------------------------------------------------------------------

	public void loadPropertiesFromData(String propertiesData) throws AppDataException {
		// For XML that is already in memory, such as a device response; no comment marker is
		// applied.
		initXmlData(propertiesData);
	}
//-----------------------------------------------------------------------------------

	private void initXmlData(String propertiesData) throws AppDataException {

	    // A failed parse that yields no root is turned into AppDataException below rather than
	    // left to fail later.
	    XMLElement rootElement = AppUtils.getXmlElement(propertiesData);

		if (rootElement == null) { 
			throw new AppDataException("Invalid XML Data", "Xml data is null");
		}

	    // Each load overwrites both log values from the new root, so values from an earlier load
	    // do not carry over.
	    mLogLevel = rootElement.getProperty("log-level");
	    mLogFile = rootElement.getProperty("log-file");

		// These fields are public, so a caller may have set them to null; the checks put the
		// defaults back.
		if (mLanguage == null) { 
		  	mLanguage = LANG_ENGLISH;
		}
		if (mCountry == null) { 
		  	mCountry = COUNTRY_US;
		}

	    // Children not named commands, in any case, are ignored.
	    Vector childrenVector = rootElement.getChildren();

	    for (int i = 0; i < childrenVector.size(); i++) {
					
					XMLElement childElement = (XMLElement)childrenVector.elementAt(i);
	      	String childName = childElement.getName();
	
	      	if (childName != null) {
	      	  if (childName.equalsIgnoreCase("commands")) {
	      		  // Each commands child replaces the previous model, so with several the last one
	      		  // wins. If there is none, a model from an earlier load is kept, not cleared.
	      		  mSupportedCommands = new SupportedCommands(childElement);
	      	  }
	      	}
	    }
	}

//-----------------------------------------------------------------------------------

	public boolean commandsSupported() { 

	  boolean isDefined = false;

	  if (mSupportedCommands != null) {
	  	// Without a commands model the answer is false.
	  	isDefined = mSupportedCommands.commandsSupported();
	  }
	  return isDefined;
	}

//-----------------------------------------------------------------------------------

	public Vector getAllCommandNames() { 

	  Vector commandNamesVector = new Vector();

      if (mSupportedCommands != null) {
	    	// Returns the vector from SupportedCommands as it is; with no model, a new empty
	    	// vector.
	    	commandNamesVector = mSupportedCommands.getAllCommandNames();
	  }
      return commandNamesVector;
	}

//-----------------------------------------------------------------------------------

	public Vector getCommandParameters(String commandName) { 

	  Vector commandParametersVector = new Vector();

      if (mSupportedCommands != null) {
	    	// Unknown commands or no model give an empty vector, at least from this side.
	    	commandParametersVector = mSupportedCommands.getCommandParameters(commandName);
	  }
      return commandParametersVector;
	}

//-----------------------------------------------------------------------------------

	public Vector getParamOptions(String commandName, String paramName) { 

	  Vector optionsVector = new Vector();

      if (mSupportedCommands != null) {
	    	// Both names are passed on unchanged; how they are matched is up to SupportedCommands.
	    	optionsVector = mSupportedCommands.getParamOptions(commandName, paramName);
	  }
      return optionsVector;
	}

//-----------------------------------------------------------------------------------

	public CommandParameter getCommandParameter(String commandName, String paramName) { 

	  CommandParameter commandParameter = null;

      if (mSupportedCommands != null) {
	    	// Null with no model, so callers must check for null.
	    	commandParameter = mSupportedCommands.getCommandParameter(commandName, paramName);
	  }
      return commandParameter;
	}

//-----------------------------------------------------------------------------------

	public boolean isComboBox(String commandName, String paramName) { 

	  boolean isComboBox = false;

      if (mSupportedCommands != null) {
	    	// False with no model, matching AppCommand's default for a missing parameter.
	    	isComboBox = mSupportedCommands.isComboBox(commandName, paramName);
	  }
      return isComboBox;
	}

//-----------------------------------------------------------------------------------

	public String getCommandsType() { 

	  String type = SupportedCommands.COMMANDS_TYPE_UNKNOWN;

      if (mSupportedCommands != null) {
	    	// Reads the type field of SupportedCommands directly; COMMANDS_TYPE_UNKNOWN is used
	    	// only when nothing is loaded.
	    	type = mSupportedCommands.mType;
	  }
      return type;
	}

//-----------------------------------------------------------------------------------

	public String getCommandSyntax(String commandName) { 

	  String commandSyntax = null;

      if (mSupportedCommands != null) {
	    	// Null with no model.
	    	commandSyntax = mSupportedCommands.getCommandSyntax(commandName);
	  }
      return commandSyntax;
	}

//-----------------------------------------------------------------------------------

	public String getParamSyntax(String commandName, String paramName) { 

	  String paramSyntax = null;

      if (mSupportedCommands != null) {
	    	// Null with no model, as with the command syntax.
	    	paramSyntax = mSupportedCommands.getParamSyntax(commandName, paramName);
	  }
      return paramSyntax;
	}

//-----------------------------------------------------------------------------------

	public boolean isDaemonCommand(String commandName) { 

	  boolean isDaemon = false;

      if (mSupportedCommands != null) {
	    	// False with no model; otherwise SupportedCommands gives the answer for the named
	    	// command.
	    	isDaemon = mSupportedCommands.isDaemonCommand(commandName);
	  }
      return isDaemon;
	}

	/**
	 * False with no model, like the other flag queries.
	 */
	public boolean showWarning(String commandName) { 

	  boolean showWarning = false;

      if (mSupportedCommands != null) {
	    	showWarning = mSupportedCommands.showWarning(commandName);
	  }
      return showWarning;
	}

//-----------------------------------------------------------------------------------

	public boolean showHelp(String commandName) { 

	  boolean showHelp = false;

      // False with no model.
      if (mSupportedCommands != null) {
	    	showHelp = mSupportedCommands.showHelp(commandName);
	  }
      return showHelp;
	}

//-----------------------------------------------------------------------------------
}
//-----------------------------------------------------------------------------------
//                                      THE END
//-----------------------------------------------------------------------------------
