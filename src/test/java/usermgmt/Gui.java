package usermgmt;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Finds and drives the program's windows in the tests, as a user would: by titles and labels.
 */
public class Gui
{
	/** Starts the program as main does and returns its tabs once the users are listed */
	public static JTabbedPane startProgram(String... args) throws Exception
	{
		UserMgmtApp.main(args);
		JTabbedPane tabs = mainTabs();
		JTable users = table(tabs);
		waitFor("users listed", () -> users.getRowCount() > 0);
		return tabs;
	}

	/** The tabs of the program's window, once the window shows them */
	public static JTabbedPane mainTabs() throws Exception
	{
		return waitFor("main window", () -> {
			for (Window w : Window.getWindows())
				if (w instanceof JFrame && w.isShowing())
					return find((JFrame) w, JTabbedPane.class, t -> true);
			return null;
		});
	}

	public static JTable showTab(JTabbedPane tabs, int index) throws Exception
	{
		onEdt(() -> { tabs.setSelectedIndex(index); return null; });
		JTable table = table((Container) tabs.getComponentAt(index));
		settle(table);
		return table;
	}

	public static void select(JTable table, int first, int last) throws Exception
	{
		onEdt(() -> {
			table.setRowSelectionInterval(first, last);
			// the panel updates its buttons on mouse release, as after a click on the table
			table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_RELEASED, 0, 0, 1, 1, 1, false));
			return null;
		});
	}

	/** The row of the table whose first column holds the id, or -1 */
	public static int row(JTable table, String id) throws Exception
	{
		return onEdt(() -> {
			for (int i = 0; i < table.getRowCount(); i++)
				if (id.equals(table.getValueAt(i, 0)))
					return i;
			return -1;
		});
	}

	/** Polls the probe until it gives a value that is neither null nor false */
	public static <T> T waitFor(String what, Callable<T> probe) throws Exception
	{
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end)
		{
			T value = onEdt(probe);
			if (value != null && !Boolean.FALSE.equals(value))
				return value;
			Thread.sleep(100);
		}
		throw new AssertionError("timed out waiting for " + what);
	}

	public static <T> T onEdt(Callable<T> call) throws Exception
	{
		if (SwingUtilities.isEventDispatchThread())
			return call.call();
		Object[] result = new Object[1];
		Exception[] failure = new Exception[1];
		SwingUtilities.invokeAndWait(() -> {
			try
			{
				result[0] = call.call();
			}
			catch (Exception e)
			{
				failure[0] = e;
			}
		});
		if (failure[0] != null)
			throw failure[0];
		return (T) result[0];
	}

	public static <T extends Component> T find(Container root, Class<T> type, Predicate<T> test)
	{
		for (Component c : root.getComponents())
		{
			if (type.isInstance(c) && test.test(type.cast(c)))
				return type.cast(c);
			if (c instanceof Container)
			{
				T found = find((Container) c, type, test);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	public static AbstractButton button(Container root, String text)
	{
		return find(root, AbstractButton.class, b -> text.equals(b.getText()) && b.isShowing());
	}

	/** Clicks later on the event thread, since the click may open a modal dialog */
	public static void click(Container root, String text) throws Exception
	{
		AbstractButton b = waitFor("button " + text, () -> button(root, text));
		SwingUtilities.invokeLater(b::doClick);
	}

	public static JDialog dialog(String title) throws Exception
	{
		return waitFor("dialog " + title, () -> {
			for (Window w : Window.getWindows())
			{
				if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle()))
					return (JDialog) w;
			}
			return null;
		});
	}

	/** Waits for a message box, presses its first button and returns its title and message */
	public static String answer() throws Exception
	{
		JOptionPane pane = waitFor("a message", () -> {
			for (Window w : Window.getWindows())
			{
				JOptionPane p = (w instanceof JDialog && w.isShowing())
						? find((JDialog) w, JOptionPane.class, x -> true) : null;
				if (p != null)
					return p;
			}
			return null;
		});
		String text = onEdt(() -> ((JDialog) SwingUtilities.getWindowAncestor(pane)).getTitle() + ": " + pane.getMessage());
		SwingUtilities.invokeLater(() -> find(pane, AbstractButton.class, b -> true).doClick());
		waitFor("message closed", () -> !pane.isShowing());
		return text;
	}

	public static void type(Container root, int index, String text) throws Exception
	{
		onEdt(() -> {
			int[] n = { 0 };
			find(root, JTextComponent.class, t -> n[0]++ == index).setText(text);
			return null;
		});
	}

	/** Adds a user through the Add User dialog, in the group when one is given; returns the answer */
	public static String addUser(Container root, String id, String password, String group) throws Exception
	{
		click(root, "Add");
		JDialog dialog = dialog("Add User");
		type(dialog, 0, id);
		type(dialog, 1, password);
		type(dialog, 2, password);
		if (group != null)
		{
			JComboBox box = find(dialog, JComboBox.class, c -> true);
			onEdt(() -> { box.setSelectedItem(group); return null; });
		}
		click(dialog, "Apply");
		String answer = answer();
		click(dialog, "Close");
		return answer;
	}

	public static JTable table(Container root) throws Exception
	{
		return waitFor("table", () -> find(root, JTable.class, t -> t.isShowing()));
	}

	/** Waits until the rows and the selection of the table have not changed for a while */
	public static void settle(JTable table) throws Exception
	{
		long[] last = { System.currentTimeMillis() };
		javax.swing.event.TableModelListener rows = e -> last[0] = System.currentTimeMillis();
		javax.swing.event.ListSelectionListener selection = e -> last[0] = System.currentTimeMillis();
		onEdt(() -> {
			table.getModel().addTableModelListener(rows);
			table.getSelectionModel().addListSelectionListener(selection);
			return null;
		});
		while (System.currentTimeMillis() - last[0] < 800)
			Thread.sleep(100);
		onEdt(() -> {
			table.getModel().removeTableModelListener(rows);
			table.getSelectionModel().removeListSelectionListener(selection);
			return null;
		});
	}

	public static String cell(JTable table, int row, int col) throws Exception
	{
		return onEdt(() -> (String) table.getValueAt(row, col));
	}

	/** Finds the tree node shown with the label */
	public static DefaultMutableTreeNode node(JTree tree, String label) throws Exception
	{
		return onEdt(() -> {
			java.util.Enumeration e = ((DefaultMutableTreeNode) tree.getModel().getRoot()).depthFirstEnumeration();
			while (e.hasMoreElements())
			{
				DefaultMutableTreeNode n = (DefaultMutableTreeNode) e.nextElement();
				if (label.equals(n.toString()))
					return n;
			}
			return null;
		});
	}

	/** Clicks the tree row of the node with the mouse */
	public static void clickNode(JTree tree, String label) throws Exception
	{
		DefaultMutableTreeNode n = node(tree, label);
		Point p = onEdt(() -> {
			TreePath path = new TreePath(n.getPath());
			tree.scrollPathToVisible(path);
			Rectangle r = tree.getPathBounds(path);
			Point s = tree.getLocationOnScreen();
			return new Point(s.x + r.x + 8, s.y + r.y + r.height / 2);
		});
		Robot robot = new Robot();
		robot.mouseMove(p.x, p.y);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		robot.waitForIdle();
	}
}
