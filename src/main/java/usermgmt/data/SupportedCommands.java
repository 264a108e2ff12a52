package usermgmt.data;

import java.util.Vector;

import nanoxml.XMLElement;
import usermgmt.utils.AppDataException;

/**
 * Holds the command definitions read from one XML element. Every lookup matches command names
 * case-insensitively and uses the first match, so a later duplicate name is never reached.
 */
public class SupportedCommands implements AppConstants {

	public static String COMMANDS_TYPE_UNKNOWN = "UNKNOWN";

	public static String COMMANDS_TYPE_CLI = "CLI";

	public static String COMMANDS_TYPE_CHOICE = "CHOICE";

	public String mUsage = null;

	public String mType = null;

	public Vector mCommandsVector = new Vector();

	/**
	 * Constructor for the SupportedCommands object
	 * 
	 * @param xml
	 *            The element holding the command definitions
	 * @exception AppDataException
	 *                If a command definition is invalid
	 */
	public SupportedCommands(XMLElement xml) throws AppDataException {
		mUsage = xml.getProperty("usage");
		mType = xml.getProperty("type");
		// A missing type, or any value other than CLI or CHOICE in any case, becomes UNKNOWN. A
		// valid type keeps its own casing, so "cli" stays "cli" and later checks must ignore case.
		if (mType == null || (!mType.equalsIgnoreCase(COMMANDS_TYPE_CLI) && !mType.equalsIgnoreCase(COMMANDS_TYPE_CHOICE))) {
			mType = COMMANDS_TYPE_UNKNOWN;
		}
		Vector vector = xml.getChildren();
		for (int i = 0; i < vector.size(); i++) {
			XMLElement child = (XMLElement) vector.elementAt(i);
			String name = child.getName();
			// Only children named "command" in any case are parsed, and other children are
			// skipped. An exception from AppCommand ends construction, so no partly filled object
			// is returned.
			if (name != null && name.equalsIgnoreCase("command")) {
				AppCommand command = new AppCommand(child);
				mCommandsVector.addElement(command);
			}
		}
	}

	/**
	 * Returns true if commands is supported
	 * 
	 * @return The commandsSupported value
	 */
	public boolean commandsSupported() {
		boolean flag = false;
		// True once any command element was parsed, even if none of them has a name.
		if (mCommandsVector.size() > 0) {
			flag = true;
		}
		return flag;
	}

	/**
	 * Gets the allCommandNames attribute of the SupportedCommands object
	 * 
	 * @return The allCommandNames value
	 */
	public Vector getAllCommandNames() {
		Vector vector = new Vector();
		for (int i = 0; i < mCommandsVector.size(); i++) {
			AppCommand command = (AppCommand) mCommandsVector.elementAt(i);
			// Commands with a null or empty name are left out, so positions in this result need
			// not match mCommandsVector.
			if (command.mName != null && command.mName.length() > 0) {
				vector.addElement(command.mName);
			}
		}
		return vector;
	}

	/**
	 * Gets the command syntax for the given command name
	 * 
	 * @param command
	 *            The command name
	 * @return The commandSyntax value
	 */
	public String getCommandSyntax(String command) {
		String syntax = null;
		// A null or empty name gives null without searching.
		if (command != null && command.length() != 0) {
			for (int i = 0; i < mCommandsVector.size(); i++) {
				AppCommand appCommand = (AppCommand) mCommandsVector.elementAt(i);
				String name = appCommand.mName;
				if (name != null && name.equalsIgnoreCase(command)) {
					syntax = appCommand.mSyntax;
					break;
				}
			}
		}
		return syntax;
	}

	/**
	 * Gets the command parameter for the command name
	 * 
	 * @param command
	 *            The command name
	 * @return The commandParameters value
	 */
	public Vector getCommandParameters(String command) {
		Vector valuesList = new Vector();
		if (command != null && command.length() != 0) {
			for (int i = 0; i < mCommandsVector.size(); i++) {
				AppCommand appCommand = (AppCommand) mCommandsVector.elementAt(i);
				String name = appCommand.mName;
				if (name != null && name.equalsIgnoreCase(command)) {
					// This returns the command's own vector, not a copy, so changes made by the
					// caller show up in the command. An unknown name gives a new empty Vector.
					valuesList = appCommand.mParametersVector;
					break;
				}
			}
		}
		return valuesList;
	}

	/**
	 * Returns the options for the command and parameter name
	 * 
	 * @param command
	 * @param paramName
	 * @return
	 */
	public Vector getParamOptions(String command, String paramName) {
		Vector valuesList = new Vector();
		if (command != null && command.length() != 0) {
			for (int i = 0; i < mCommandsVector.size(); i++) {
				AppCommand appCommand = (AppCommand) mCommandsVector.elementAt(i);
				String name = appCommand.mName;
				// An unknown command gives an empty Vector. The result for an unknown parameter is
				// whatever AppCommand returns.
				if (command != null && command.equalsIgnoreCase(name)) {
					valuesList = appCommand.getParamOptions(paramName);
					break;
				}
			}
		}
		return valuesList;
	}

	/**
	 * Returns the syntax for the given command and the parameter name
	 * 
	 * @param command
	 * @param paramName
	 * @return
	 */
	public String getParamSyntax(String command, String paramName) {
		String syntax = null;
		if (command != null && command.length() != 0) {
			for (int i = 0; i < mCommandsVector.size(); i++) {
				AppCommand appCommand = (AppCommand) mCommandsVector.elementAt(i);
				String name = appCommand.mName;
				if (command != null && command.equalsIgnoreCase(name)) {
					syntax = appCommand.getParamSyntax(paramName);
					break;
				}
			}
		}
		return syntax;
	}

	/**
	 * Gets the command parameter with the given name and command
	 * 
	 * @param command
	 * @param paramName
	 * @return
	 */
	public CommandParameter getCommandParameter(String command, String paramName) {
		// Unlike the lookups above, an empty name is not rejected here. It matches a command whose
		// name is empty, and a null name gives null.
		CommandParameter commandParameter = null;
		for (int i = 0; i < mCommandsVector.size(); i++) {
			AppCommand appCommand = (AppCommand) mCommandsVector.elementAt(i);
			String name = appCommand.mName;
			if (command != null && command.equalsIgnoreCase(name)) {
				commandParameter = appCommand.getCommandParameter(paramName);
				break;
			}
		}
		return commandParameter;
	}

	/**
	 * Gives false when no command matches, otherwise the matching command's answer.
	 */
	public boolean isComboBox(String command, String paramName) {
		boolean result = false;
		for (int i = 0; i < mCommandsVector.size(); i++) {
			AppCommand appCommand = (AppCommand) mCommandsVector.elementAt(i);
			String name = appCommand.mName;
			if (command != null && command.equalsIgnoreCase(name)) {
				result = appCommand.isComboBox(paramName);
				break;
			}
		}
		return result;
	}

	/**
	 * Returns true if the command is daemon command
	 * 
	 * @param commandName
	 * @return
	 */

	public boolean isDaemonCommand(String commandName) {
		// Gives false for a null or unknown command name.
		boolean result = false;
		for (int i = 0; i < mCommandsVector.size(); i++) {
			AppCommand appCommand = (AppCommand) mCommandsVector.elementAt(i);
			String name = appCommand.mName;
			if (commandName != null && commandName.equalsIgnoreCase(name)) {
				result = appCommand.isDaemonCommand();
				break;
			}
		}
		return result;
	}

	/**
	 * Returns true if warning dialog should be shown before command execution
	 * 
	 * @param commandName
	 * @return
	 */
	public boolean showWarning(String commandName) {
		// Gives false for a null or unknown command name, so no warning is shown.
		boolean result = false;
		for (int i = 0; i < mCommandsVector.size(); i++) {
			AppCommand appCommand = (AppCommand) mCommandsVector.elementAt(i);
			String name = appCommand.mName;
			if (commandName != null && commandName.equalsIgnoreCase(name)) {
				result = appCommand.showWarning();
				break;
			}
		}
		return result;
	}

	/**
	 * Returns true if command help should available
	 * 
	 * @param commandName
	 * @return
	 */
	public boolean showHelp(String commandName) {
		// Gives false for a null or unknown command name.
		boolean result = false;
		for (int i = 0; i < mCommandsVector.size(); i++) {
			AppCommand appCommand = (AppCommand) mCommandsVector.elementAt(i);
			String name = appCommand.mName;
			if (commandName != null && commandName.equalsIgnoreCase(name)) {
				result = appCommand.showHelp();
				break;
			}
		}
		return result;
	}
}
