/*
 * Loads one inline properties document that holds a log level, a log file and a commands section.
 * It then checks the logger, the command and parameter lookups, and the messages that parameter
 * validation returns.
 */
package usermgmt.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

import usermgmt.utils.AppLog;
import usermgmt.utils.AppResources;

/**
 * The configuration document: logging, the commands section and the checks of a parameter value.
 */
public class ConfigurationTest
{
	@Test
	public void commandsAreAnsweredAndValuesChecked() throws Exception
	{
		// Resources are loaded first. The validation messages below name the parameters as Group
		// Id and Group Number, not by their keys.
		AppResources.initialize("english", "US", "usermgmt");
		File log = File.createTempFile("usermgmt", ".log");
		AppProperties props = new AppProperties();
		props.loadPropertiesFromData("<properties log-level='DEBUG' log-file='" + log + "'>"
				+ "<commands type='cli' usage='groups'>"
				+ "<command name='addgroup' type='daemon' syntax='add group' warning='yes' show-help='no'>"
				+ "<param name='groupmgmt.groupid' type='textfield' config-mandatory='yes' max-chars='16'"
				+ " invalid-chars=' !' blocked-vals='root,admin' syntax='id'/>"
				+ "<param name='groupmgmt.groupnum' type='choice' min-val='700' max-val='799'>"
				+ "<choice-options><option value='700'/><option value='701'/></choice-options></param>"
				+ "</command></commands></properties>");

		// With level DEBUG only the debug message reaches the file, where it is written as 'DEBUG:
		// ' followed by the text.
		AppLog.init(props.mLogLevel, props.mLogFile);
		AppLog.log(AppConstants.LOG_DEBUG, "request sent");
		AppLog.log(AppConstants.LOG_INFO, "not at this level");
		assertEquals(Arrays.asList("DEBUG: request sent"), Files.readAllLines(log.toPath()));

		assertTrue(props.commandsSupported());
		assertEquals("cli", props.getCommandsType());
		assertEquals(Arrays.asList("addgroup"), props.getAllCommandNames());
		// The command is found as 'AddGroup' although it is declared as 'addgroup', so command
		// names match regardless of case.
		assertEquals("add group", props.getCommandSyntax("AddGroup"));
		assertEquals("id", props.getParamSyntax("addgroup", "groupmgmt.groupid"));
		assertEquals(Arrays.asList("700", "701"), props.getParamOptions("addgroup", "groupmgmt.groupnum"));
		// The choice parameter counts as a combo box, and the textfield parameter does not.
		assertTrue(props.isComboBox("addgroup", "groupmgmt.groupnum"));
		assertFalse(props.isComboBox("addgroup", "groupmgmt.groupid"));
		// The daemon, warning and help answers follow the type, warning and show-help attributes
		// of the command.
		assertTrue(props.isDaemonCommand("addgroup"));
		assertTrue(props.showWarning("addgroup"));
		assertFalse(props.showHelp("addgroup"));

		CommandParameter id = props.getCommandParameter("addgroup", "groupmgmt.groupid");
		// Each failed check yields one message. The empty value fails config-mandatory, the
		// 17-character value exceeds max-chars 16, 'a b' holds a space from invalid-chars and
		// 'admin' is in blocked-vals. 'ops' passes every check and gives null.
		assertEquals("Group Id: a value is required", id.validateValue(""));
		assertEquals("Group Id: the value is too long (16 chars)", id.validateValue("abcdefghijklmnopq"));
		assertEquals("Group Id: the value holds one of the invalid characters \" !\"", id.validateValue("a b"));
		assertEquals("Group Id: the value is not allowed (root,admin)", id.validateValue("admin"));
		assertNull(id.validateValue("ops"));

		CommandParameter num = props.getCommandParameter("addgroup", "groupmgmt.groupnum");
		// The bounds 700 and 799 are inclusive. A value that is not a number, such as '7x0', gets
		// the same out-of-range message as 699.
		assertEquals("Group Number: the value is out of range", num.validateValue("699"));
		assertEquals("Group Number: the value is out of range", num.validateValue("7x0"));
		assertNull(num.validateValue("799"));
	}
}
