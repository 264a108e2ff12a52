/*
 * Runs the program on its built-in data and checks every Users and Groups screen through Gui. It
 * covers the tab titles and locale texts, the listed rows, the input checks of the Add dialogs,
 * and the results of add, modify and delete. Each test reads the request body the program wrote to
 * usermgmt.log and decodes its fields with AppUtils.getParamValue. The log must therefore hold
 * each request on one line that begins with its opcode.
 */
package usermgmt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static usermgmt.Gui.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.JTree;

import org.junit.BeforeClass;
import org.junit.Test;

import nanoxml.XMLElement;
import usermgmt.utils.AppUtils;
import usermgmt.utils.CheckBoxNode;

/**
 * The program as main starts it on built-in data: every screen of the Users and Groups tabs.
 */
public class DummyProgramTest
{
	/**
	 * Relative to the working directory; it is deleted before start, so requests from earlier runs
	 * cannot match.
	 */
	static final Path LOG = Paths.get("usermgmt.log");
	static JFrame frame;
	static JTabbedPane tabs;

	@BeforeClass
	public static void start() throws Exception
	{
		Files.deleteIfExists(LOG);
		// -usedummy true makes the program answer from built-in data; startProgram returns once
		// the users are listed.
		tabs = startProgram("-usedummy", "true", "-file", "usermgmt");
		// The frame is taken from the tabs so that buttons can be searched across the whole
		// window.
		frame = (JFrame) SwingUtilities.getWindowAncestor(tabs);
	}

	/** The last request with the opcode that the program wrote to its configured log file */
	static String request(String opcode) throws Exception
	{
		// Reading from the end returns the latest request with that opcode, since earlier tests
		// may have sent the same one.
		List<String> lines = Files.readAllLines(LOG);
		for (int i = lines.size() - 1; i >= 0; i--)
			if (lines.get(i).startsWith("(opcode," + opcode + ")"))
				return lines.get(i);
		// Throwing rather than returning null makes a missing request fail the test at this point.
		throw new AssertionError("no request " + opcode + " in the log");
	}

	@Test
	public void startsWithUsersAndGroupsTabs() throws Exception
	{
		assertEquals(2, tabs.getTabCount());
		assertEquals("Users", tabs.getTitleAt(0));
		assertEquals("Groups", tabs.getTitleAt(1));
		assertTrue(frame.isShowing());
	}

	@Test
	public void textsComeFromTheLocale() throws Exception
	{
		JTable table = showTab(tabs, 0);
		assertEquals("User Id", table.getColumnName(0));
		assertEquals("Group Id", table.getColumnName(1));
		assertEquals("Privileges", table.getColumnName(2));
		// button() also requires each label to be showing, so they must be on the Users tab that
		// is on screen.
		for (String label : new String[] { "Refresh", "Add", "Modify", "Delete" })
			assertTrue(label, button(frame, label) != null);
	}

	@Test
	public void listsUsersWithTheirGroups() throws Exception
	{
		JTable table = showTab(tabs, 0);
		click(frame, "Refresh");
		// Refresh reloads the rows, so the count is polled until the four built-in users are back.
		waitFor("users", () -> table.getRowCount() == 4);
		String[][] expected = { { "user1", "admin" }, { "user2", "admin" }, { "user3", "monitor" }, { "user4", "maintenance" } };
		for (int i = 0; i < 4; i++)
		{
			assertEquals(expected[i][0], cell(table, i, 0));
			assertEquals(expected[i][1], cell(table, i, 1));
			// Every built-in user shows the same three tabs, whatever its group.
			assertEquals("[Monitor, Configuration, Maintenance]", cell(table, i, 2));
		}
	}

	@Test
	public void addsAUserAfterItsChecks() throws Exception
	{
		showTab(tabs, 0);
		click(frame, "Add");
		JDialog dialog = dialog("Add User");
		assertFalse(dialog.isResizable());
		// Apply on empty fields must report both the missing id and the short password in one
		// message.
		click(dialog, "Apply");
		String empty = answer();
		assertTrue(empty, empty.contains("Enter a user id.") && empty.contains("at least 6 characters"));

		type(dialog, 0, "bad id!");
		type(dialog, 1, "secret1");
		type(dialog, 2, "secret2");
		click(dialog, "Apply");
		String wrong = answer();
		assertTrue(wrong, wrong.contains("letters and digits only") && wrong.contains("do not match"));
		// With a seven-character password the length error must be gone while the other two errors
		// remain.
		assertFalse(wrong, wrong.contains("at least 6"));

		// Only the id and the confirmation are retyped; field 1 still holds secret1.
		type(dialog, 0, "user5");
		type(dialog, 2, "secret1");
		click(dialog, "Apply");
		assertEquals("Information: The user was added.", answer());
		String body = request("102");
		assertEquals("user5", AppUtils.getParamValue(body, "id"));
		assertEquals("secret1", AppUtils.getParamValue(body, "pswd"));
		// No group was chosen, so the default selection, admin, is sent.
		assertEquals("admin", AppUtils.getParamValue(body, "group-id"));
		click(dialog, "Close");
		waitFor("dialog closed", () -> !dialog.isShowing());
	}

	@Test
	public void modifiesAUsersGroup() throws Exception
	{
		// Row 2 is user3, a monitor user in the built-in list.
		select(showTab(tabs, 0), 2, 2);
		click(frame, "Modify");
		JDialog dialog = dialog("Modify User");
		JTextField id = find(dialog, JTextField.class, t -> true);
		assertEquals("user3", id.getText());
		// The id is shown but cannot be edited when modifying.
		assertFalse(id.isEditable());
		JComboBox group = find(dialog, JComboBox.class, c -> true);
		assertEquals("monitor", group.getSelectedItem());
		onEdt(() -> { group.setSelectedItem("maintenance"); return null; });
		type(dialog, 1, "newpass");
		type(dialog, 2, "newpass");
		click(dialog, "Apply");
		assertEquals("Information: The user was modified.", answer());
		String body = request("103");
		assertEquals("user3", AppUtils.getParamValue(body, "id"));
		assertEquals("maintenance", AppUtils.getParamValue(body, "group-id"));
		click(dialog, "Close");
	}

	@Test
	public void deletesSelectedUsers() throws Exception
	{
		// Rows 0 and 1 are selected together, so the result lists both ids in row order.
		select(showTab(tabs, 0), 0, 1);
		click(frame, "Delete");
		assertEquals("Warning: Delete the selected entries?", answer());
		assertEquals("Information: Deleted:\n1. user1\n2. user2", answer());
		// request returns the latest 104 line, which names user2, the second one deleted.
		assertTrue(request("104").contains("(id,user2)"));
	}

	@Test
	public void listsGroups() throws Exception
	{
		JTable table = showTab(tabs, 1);
		assertEquals("Group Number", table.getColumnName(1));
		String[] ids = { "admin", "monitor", "maintenance" };
		for (int i = 0; i < 3; i++)
		{
			assertEquals(ids[i], cell(table, i, 0));
			// The built-in group numbers run 700, 701 and 702 in row order.
			assertEquals(String.valueOf(700 + i), cell(table, i, 1));
			assertEquals("[Monitor, Configuration, Maintenance]", cell(table, i, 2));
		}
		// request throws when the line is absent, so this asserts that listing the groups logged
		// opcode 301.
		assertTrue(request("301") != null);
	}

	@Test
	public void addsAGroupWithTheTickedPrivileges() throws Exception
	{
		showTab(tabs, 1);
		click(frame, "Add");
		JDialog dialog = dialog("Add Group");
		assertFalse(dialog.isResizable());
		JTree tree = find(dialog, JTree.class, t -> true);
		// A new group starts with Dashboard ticked, which is why Unselect All is needed before
		// testing the empty case.
		assertTrue(((CheckBoxNode) node(tree, "Dashboard").getUserObject()).isSelected());
		click(dialog, "Select All");
		waitFor("all ticked", () -> ((CheckBoxNode) node(tree, "Support Information").getUserObject()).isSelected());
		click(dialog, "Unselect All");
		waitFor("none ticked", () -> !((CheckBoxNode) node(tree, "Dashboard").getUserObject()).isSelected());
		type(dialog, 0, "Ops");
		type(dialog, 1, "800");
		click(dialog, "Apply");
		String wrong = answer();
		// Ops with 800 fails three checks at once: how the id starts, the number outside 700 to
		// 799, and no privilege ticked.
		assertTrue(wrong, wrong.contains("The group id must start") && wrong.contains("700 to 799")
				&& wrong.contains("Select at least one privilege."));

		clickNode(tree, "QoS Statistics");
		clickNode(tree, "ACL Allow List");
		clickNode(tree, "Stations");
		// Stations is clicked twice, so it ends unticked and must not appear in the privileges.
		clickNode(tree, "Stations");
		waitFor("ticked", () -> ((CheckBoxNode) node(tree, "ACL Allow List").getUserObject()).isSelected());
		type(dialog, 0, "ops_2");
		type(dialog, 1, "750");
		click(dialog, "Apply");
		assertEquals("Information: The group was added.", answer());
		String body = request("202");
		assertEquals("ops_2", AppUtils.getParamValue(body, "id"));
		assertEquals("750", AppUtils.getParamValue(body, "group-num"));
		// The privileges field is an XML document of its own that holds only the ticked leaves;
		// getProperty("id") still finds the upper-case ID attribute.
		XMLElement priv = AppUtils.getXmlElement(AppUtils.getParamValue(body, "privileges"));
		assertEquals("ops_2", priv.getProperty("id"));
		// The expected text pins the nesting by tab, link group and link, with ACL Allow List as a
		// sub-link under its link.
		assertEquals("<privileges ID=\"ops_2\">"
				+ "<tab ID=\"tab_monitor\"><link-group ID=\"group_global_stat\"><link ID=\"link_qos_stats\"/></link-group></tab>"
				+ "<tab ID=\"tab_configuration\"><link-group ID=\"group_security\"><link ID=\"link_acl\">"
				+ "<sub-link ID=\"sublink_acl_access_allow\"/></link></link-group></tab></privileges>", priv.toString());
		click(dialog, "Close");
	}

	@Test
	public void modifiesAGroupStartingFromItsPrivileges() throws Exception
	{
		select(showTab(tabs, 1), 0, 0);
		click(frame, "Modify");
		JDialog dialog = dialog("Modify Group");
		JTextField id = find(dialog, JTextField.class, t -> true);
		assertEquals("admin", id.getText());
		assertFalse(id.isEditable());
		JTree tree = find(dialog, JTree.class, t -> true);
		// The tree opens with admin's current privileges already ticked.
		assertTrue(((CheckBoxNode) node(tree, "QoS Statistics").getUserObject()).isSelected());
		assertTrue(((CheckBoxNode) node(tree, "Rogue AP List").getUserObject()).isSelected());
		assertFalse(((CheckBoxNode) node(tree, "Stations").getUserObject()).isSelected());
		// Apply without changes still sends opcode 203 with the old number and privileges.
		click(dialog, "Apply");
		assertEquals("Information: The group was modified.", answer());
		String body = request("203");
		assertEquals("700", AppUtils.getParamValue(body, "group-num"));
		assertTrue(AppUtils.getParamValue(body, "privileges").contains("<sub-link ID=\"sublink_rogue_ap_list\"/>"));
		click(dialog, "Close");
	}

	@Test
	public void deletesSelectedGroups() throws Exception
	{
		// Row 1 is monitor; deleting it logs opcode 204 with its id.
		select(showTab(tabs, 1), 1, 1);
		click(frame, "Delete");
		assertEquals("Warning: Delete the selected entries?", answer());
		assertEquals("Information: Deleted:\n1. monitor", answer());
		assertTrue(request("204").contains("(id,monitor)"));
	}
}
