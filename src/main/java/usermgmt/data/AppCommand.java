/*
 * Holds one command definition parsed from an XML element: the constructor copies the command's
 * attributes into public fields and turns each param child into a CommandParameter kept in
 * document order. The lookup methods scan that vector by parameter name, ignoring case, and stop
 * at the first match, so a repeated parameter name is only ever answered by its earliest entry.
 * The flag methods turn the raw attribute strings into booleans and treat a missing attribute as
 * false.
 */
package usermgmt.data;

import java.util.Vector;

import nanoxml.XMLElement;
import usermgmt.utils.AppDataException;

//-----------------------------------------------------------------------------------
//                                   AppCommand
//-----------------------------------------------------------------------------------
/** 
 * AppCommand class holds a command definition and its parameters read from XML.
 *
 */

public class AppCommand implements AppConstants { 

	/**
	 * Raw attribute values; type, warning and show-help are checked for null before use, so a
	 * missing attribute counts as not set.
	 */
	public String mName = null;
	public String mType = null;
	public String mSyntax = null;
	public String mWarning = null;
	public String mShowHelp = null;
	/**
	 * Filled once by the constructor in the same order as the param children; the lookups below
	 * depend on that order.
	 */
	public Vector mParametersVector = new Vector();
	
//-----------------------------------------------------------------------------------

	public AppCommand(XMLElement commandElement) throws AppDataException {
		
		mName = commandElement.getProperty("name");
		mType = commandElement.getProperty("type");
		mSyntax = commandElement.getProperty("syntax");
		mWarning = commandElement.getProperty("warning");
		mShowHelp = commandElement.getProperty("show-help");

		// Only children named param, in any case, become parameters; other children are skipped
		// without error.
		Vector childrenVector = commandElement.getChildren();
		for (int i = 0; i < childrenVector.size(); i++) {
			
			XMLElement childElement = (XMLElement)childrenVector.elementAt(i);
			String childName = childElement.getName();
			if (childName != null && childName.equalsIgnoreCase("param")) {
				CommandParameter commandParameter = new CommandParameter(childElement);
				mParametersVector.addElement(commandParameter);
			}
		}
	}

//-----------------------------------------------------------------------------------

	public Vector getParamOptions(String paramName) { 

		// Callers get an empty vector, not null, when the name is blank or unknown.
		Vector optionsVector = new Vector();
		
		if (paramName == null || paramName.length() == 0) {
			return optionsVector;
		}

		for(int i = 0; i < mParametersVector.size(); i++) {
			
			CommandParameter commandParameter = (CommandParameter)mParametersVector.elementAt(i);

			if (commandParameter.mName.equalsIgnoreCase(paramName)) {
				// This hands back the parameter's own options vector, not a new one, so changes
				// made by a caller show up in the parameter too.
				optionsVector = commandParameter.mChoiceOptions;
				break; 
			}
		}

		return optionsVector;
	}

//-----------------------------------------------------------------------------------

	public String getParamSyntax(String paramName) { 

		// Stays null for a blank or unknown name, or when the matching parameter has no syntax.
		String paramSyntax = null;
		
		if (paramName == null || paramName.length() == 0) {
			return paramSyntax;
		}

		for(int i = 0; i < mParametersVector.size(); i++) {
			
			CommandParameter commandParameter = (CommandParameter)mParametersVector.elementAt(i);

			if (commandParameter.mName.equalsIgnoreCase(paramName)) {
				paramSyntax = commandParameter.mSyntax;
				break; 
			}
		}

		return paramSyntax;
	}

//-----------------------------------------------------------------------------------

	public CommandParameter getCommandParameter(String paramName) { 

		CommandParameter commandParameter = null;

		// There is no blank-name guard here; a null name never matches because
		// equalsIgnoreCase(null) is false, so the result is null.
		for(int i = 0; i < mParametersVector.size(); i++) {
			
			commandParameter = (CommandParameter)mParametersVector.elementAt(i);

			if (commandParameter.mName.equalsIgnoreCase(paramName)) {
				break;
			}
			// Reset after each miss so that a finished loop with no match returns null rather than
			// the last parameter. For example, looking up c among a and b leaves null after the
			// second pass.
			commandParameter = null;
		}

		return commandParameter;
	}
    
//-----------------------------------------------------------------------------------
  
	public boolean isComboBox(String paramName) { 

		boolean isComboBox = false;

		for(int i = 0; i < mParametersVector.size(); i++) {
			
			CommandParameter commandParameter = (CommandParameter)mParametersVector.elementAt(i);
			if (commandParameter.mName.equalsIgnoreCase(paramName)) {
				// Only the type value choice, in any case, makes a combo box; a missing type
				// counts as not a combo box.
				if (commandParameter.mType != null && (commandParameter.mType).equalsIgnoreCase(CHOICE_BOX)) {
					isComboBox = true;
				}
				// The loop stops at the first name match even when it is not a choice, so a later
				// parameter with the same name is never checked.
				break;
			}
		}

		return isComboBox;
	}

//-----------------------------------------------------------------------------------

	public boolean isDaemonCommand() { 

		boolean isDaemon = false;
		
		// Only the type value daemon, in any case, marks a daemon command.
		if (mType != null && mType.equalsIgnoreCase("daemon")) {
			isDaemon = true;
		}

		return isDaemon;
	}

//-----------------------------------------------------------------------------------

	public boolean showWarning() { 

		boolean showWarning = false;
		// Only yes, in any case, turns the warning on; values such as true or 1 leave it off.
		if (mWarning != null && mWarning.equalsIgnoreCase("yes")) {
			showWarning = true;
		}
		return showWarning;
	}

//-----------------------------------------------------------------------------------

	public boolean showHelp() { 

		boolean showHelp = false;
		// Same rule as the warning flag: only yes, in any case, turns help on.
		if (mShowHelp != null && mShowHelp.equalsIgnoreCase("yes")) {
			showHelp = true;
		}
		return showHelp;
	}

//-----------------------------------------------------------------------------------
}
//-----------------------------------------------------------------------------------
//                                      THE END
//-----------------------------------------------------------------------------------
