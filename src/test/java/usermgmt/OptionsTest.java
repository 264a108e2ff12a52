/*
 * Starts the program's main with different command-line options, then checks what they print and
 * which look and feel they install.
 */
package usermgmt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static usermgmt.Gui.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.swing.UIManager;

import org.junit.Test;

/**
 * The command-line options of main.
 */
public class OptionsTest
{
	@Test
	public void unsupportedLookAndFeelWarnsAndStartUpGoesOn() throws Exception
	{
		PrintStream console = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The capturing stream flushes on each println, so the usage and version text are already
		// in the buffer when asserted.
		System.setOut(new PrintStream(out, true));
		// main runs on its own thread so that this thread can read the warning about the Windows
		// look and feel while start-up goes on.
		Thread main = new Thread(() -> UserMgmtApp.main(
				new String[] { "-help", "-v", "-laf", "windows", "-usedummy", "true", "-file", "usermgmt" }));
		main.start();
		try
		{
			assertEquals("Look and Feel: The selected look and feel is not supported on this platform.", answer());
			// Waits at most 20 seconds for main to return before the window is checked.
			main.join(20000);
		}
		finally
		{
			// Restores the console even when an assertion fails, so later tests print normally.
			System.setOut(console);
		}
		assertTrue(mainTabs().isShowing());
		// Both texts must be in the captured output while the window also shows, so -help and -v
		// did not stop start-up.
		assertTrue(out.toString().contains("Usage:\n java UserMgmtApp [ -file <filename> ]"));
		assertTrue(out.toString().contains("UserMgmtApp Version: 1.0"));
	}

	@Test
	public void lookAndFeelOptionPicksMotif() throws Exception
	{
		// Here main is called on the test thread. A motif request must leave the Motif look and
		// feel installed in UIManager.
		UserMgmtApp.main(new String[] { "-laf", "motif", "-usedummy", "true", "-file", "usermgmt" });
		assertEquals("com.sun.java.swing.plaf.motif.MotifLookAndFeel", UIManager.getLookAndFeel().getClass().getName());
	}
}
