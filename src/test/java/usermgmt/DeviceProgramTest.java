/*
 * Starts the program once against a StandIn served from src/main/resources and shares its tabs
 * among all tests. Each change a test makes to the device's data stays for the tests that follow,
 * so the tests work on different users and groups. Each test drives the Users or Groups tab
 * through Gui and polls the table until the device's answer shows. One test instead sends a raw
 * request body through DeviceProxy.
 */
package usermgmt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static usermgmt.Gui.*;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import usermgmt.comms.DeviceProxy;
import usermgmt.comms.DeviceResponse;
import usermgmt.data.AppConstants;
import usermgmt.utils.CheckBoxNode;

/**
 * The program against the device stand-in over HTTP, through HTTPDeviceProxy's application path.
 */
public class DeviceProgramTest
{
	static StandIn device;
	static JTabbedPane tabs;

	@BeforeClass
	public static void start() throws Exception
	{
		// -port carries the StandIn's own port, so the program's requests go to it over http.
		device = new StandIn("src/main/resources");
		tabs = startProgram("-host", "localhost", "-proto", "http", "-port", String.valueOf(device.mPort), "-file", "usermgmt");
	}

	/**
	 * Reads the tick from the node's CheckBoxNode rather than from the tree's rendering.
	 */
	static boolean ticked(JTree tree, String label) throws Exception
	{
		return ((CheckBoxNode) node(tree, label).getUserObject()).isSelected();
	}

	@Test
	public void listsTheDevicesUsers() throws Exception
	{
		JTable users = showTab(tabs, 0);
		int row = row(users, "user1");
		assertEquals("admin", cell(users, row, 1));
		// The privileges column shows the tab names of the user's group as a bracketed list.
		assertEquals("[Monitor, Configuration, Maintenance]", cell(users, row, 2));
		assertTrue(row(users, "user3") >= 0);
	}

	@Test
	public void addedUserAppears() throws Exception
	{
		JTable users = showTab(tabs, 0);
		assertEquals("Information: The user was added.", addUser(tabs, "alice", "wonderland", "maintenance"));
		// The table is refilled only after the device answers, so the row is polled rather than
		// read at once.
		waitFor("alice listed", () -> row(users, "alice") >= 0);
		assertEquals("maintenance", cell(users, row(users, "alice"), 1));
	}

	@Test
	public void modifiedUserShowsTheNewGroup() throws Exception
	{
		JTable users = showTab(tabs, 0);
		// A one-row selection is made by passing the same row as first and last.
		select(users, row(users, "user2"), row(users, "user2"));
		click(tabs, "Modify");
		JDialog dialog = dialog("Modify User");
		JComboBox group = find(dialog, JComboBox.class, c -> true);
		onEdt(() -> { group.setSelectedItem("maintenance"); return null; });
		// Field 0 is the locked user id; fields 1 and 2 are the password and its confirmation.
		type(dialog, 1, "changed");
		type(dialog, 2, "changed");
		click(dialog, "Apply");
		assertEquals("Information: The user was modified.", answer());
		click(dialog, "Close");
		// Polled because the table is reloaded after the dialog closes; the privileges then follow
		// the new group.
		waitFor("user2 in maintenance", () -> "maintenance".equals(users.getValueAt(row(users, "user2"), 1)));
		assertEquals("[Monitor, Maintenance]", cell(users, row(users, "user2"), 2));
	}

	@Test
	public void deletedUserIsGone() throws Exception
	{
		JTable users = showTab(tabs, 0);
		select(users, row(users, "user4"), row(users, "user4"));
		click(tabs, "Delete");
		// The first answer() accepts the delete confirmation; the second reads the result.
		answer();
		assertEquals("Information: Deleted:\n1. user4", answer());
		waitFor("user4 gone", () -> row(users, "user4") < 0);
	}

	@Test
	public void devicesRefusalIsShown() throws Exception
	{
		showTab(tabs, 0);
		// The device's reason appears on a second line under the warning.
		assertEquals("Warning: The user operation failed.\nUser user1 already exists", addUser(tabs, "user1", "secret1", null));
	}

	@Test
	public void requestBeyondAsciiReachesTheDeviceWhole() throws Exception
	{
		// Sends the body straight to CGI_PATH, past the dialogs, with a non-ASCII letter in the
		// id; an empty mResponseMsg is what the test takes as success.
		String reply = DeviceProxy.getDeviceProxy(false).sendRequest(AppConstants.CGI_PATH,
				"(opcode,102)&(id,j\u00f6rg)&(pswd,secret1)&(group-id,admin)");
		assertEquals("", new DeviceResponse(reply).mResponseMsg);
	}

	@Test
	public void listsTheDevicesGroups() throws Exception
	{
		JTable groups = showTab(tabs, 1);
		// Column 1 of the Groups table holds the group number.
		assertEquals("700", cell(groups, row(groups, "admin"), 1));
		assertEquals("[Monitor, Maintenance]", cell(groups, row(groups, "maintenance"), 2));
	}

	@Test
	public void addedGroupAppearsWithItsPrivilegesInBothTables() throws Exception
	{
		JTable groups = showTab(tabs, 1);
		click(tabs, "Add");
		JDialog dialog = dialog("Add Group");
		JTree tree = find(dialog, JTree.class, t -> true);
		// Clears every tick so that only the two leaves clicked next count; the wait lets the tree
		// update first.
		click(dialog, "Unselect All");
		waitFor("none ticked", () -> !ticked(tree, "Dashboard"));
		// One leaf under Monitor and one under Configuration should give exactly those two tabs in
		// both tables.
		clickNode(tree, "QoS Statistics");
		clickNode(tree, "ACL Allow List");
		type(dialog, 0, "ops");
		type(dialog, 1, "750");
		click(dialog, "Apply");
		assertEquals("Information: The group was added.", answer());
		click(dialog, "Close");
		waitFor("ops listed", () -> row(groups, "ops") >= 0);
		assertEquals("750", cell(groups, row(groups, "ops"), 1));
		assertEquals("[Monitor, Configuration]", cell(groups, row(groups, "ops"), 2));

		JTable users = showTab(tabs, 0);
		// The new group must be offered in the Add User dialog, and its privileges must show on
		// the user's row.
		assertEquals("Information: The user was added.", addUser(tabs, "opsuser", "secret1", "ops"));
		waitFor("opsuser listed", () -> row(users, "opsuser") >= 0);
		assertEquals("[Monitor, Configuration]", cell(users, row(users, "opsuser"), 2));
	}

	@Test
	public void modifiedGroupsPrivilegesComeBackTicked() throws Exception
	{
		JTable groups = showTab(tabs, 1);
		select(groups, row(groups, "maintenance"), row(groups, "maintenance"));
		click(tabs, "Modify");
		JDialog dialog = dialog("Modify Group");
		JTree tree = find(dialog, JTree.class, t -> true);
		// The saved privileges come back ticked when the dialog opens; the two clicks then swap
		// Log Transfer and Stations.
		assertTrue(ticked(tree, "Log Transfer"));
		assertFalse(ticked(tree, "Stations"));
		clickNode(tree, "Log Transfer");
		clickNode(tree, "Stations");
		waitFor("Stations ticked", () -> ticked(tree, "Stations"));
		click(dialog, "Apply");
		assertEquals("Information: The group was modified.", answer());
		click(dialog, "Close");
		// Waits for the refresh after Close, so that the row found next is the updated one.
		settle(groups);

		select(groups, row(groups, "maintenance"), row(groups, "maintenance"));
		click(tabs, "Modify");
		JDialog again = dialog("Modify Group");
		JTree saved = find(again, JTree.class, t -> true);
		assertTrue(ticked(saved, "Stations"));
		assertFalse(ticked(saved, "Log Transfer"));
		// A leaf that was not clicked must keep its tick through the save and reload.
		assertTrue(ticked(saved, "Reboot Schedule"));
		click(again, "Close");
	}

	@Test
	public void deletedGroupIsGone() throws Exception
	{
		JTable groups = showTab(tabs, 1);
		select(groups, row(groups, "monitor"), row(groups, "monitor"));
		click(tabs, "Delete");
		answer();
		assertEquals("Information: Deleted:\n1. monitor", answer());
		waitFor("monitor gone", () -> row(groups, "monitor") < 0);
		// opcode 204 in the StandIn's output shows that the delete request reached it.
		assertTrue(device.output().contains("opcode=204"));
	}
}
