/*
 * Builds a temporary document root holding a properties file, serves it through a StandIn, then
 * compiles AppletHost and starts it on its own thread with a base URL and applet parameters. The
 * test thread drives the window through Gui. It checks the two start-up messages, the user listing
 * and one added user. Afterwards it checks that every request the device recorded carried the
 * cookie, and that the log file named in the properties received debug lines.
 */
package usermgmt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static usermgmt.Gui.*;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;

import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.tools.ToolProvider;

import org.junit.Test;

/**
 * UserMgmtApp started as an applet by the host stand-in of stubs/, against the device stand-in.
 */
public class AppletTest
{
	@Test
	public void appletTakesConfigurationAndListsUsersThroughItsHost() throws Exception
	{
		File docRoot = Files.createTempDirectory("docroot").toFile();
		File log = new File(docRoot, "applet.log");
		new File(docRoot, "apps").mkdir();
		// The properties set the DEBUG level and a log file inside the temporary root, which is
		// what lets the last assertion read that file.
		Files.writeString(new File(docRoot, "apps/usermgmt_properties.xml").toPath(),
				"<properties log-level='DEBUG' log-file='" + log + "'/>");
		StandIn device = new StandIn(docRoot.getPath());

		File classes = Files.createTempDirectory("host").toFile();
		// A result of zero means AppletHost compiled; the test class path is passed so that it can
		// see the application's classes.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", classes.getPath(),
				"-cp", System.getProperty("java.class.path"), "stubs/AppletHost.java"));
		// The parent loader is the test's own, so AppletHost uses the application classes already
		// loaded here.
		Class host = new URLClassLoader(new URL[] { classes.toURI().toURL() }, getClass().getClassLoader()).loadClass("AppletHost");
		String[] args = { "http://localhost:" + device.mPort + "/apps/", "app-id=usermgmt", "cookies=session=abc123", "major-rel=99" };
		// main runs on another thread so the test thread stays free to answer the dialogs that
		// start-up opens.
		new Thread(() -> {
			try
			{
				host.getMethod("main", String[].class).invoke(null, (Object) args);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}).start();

		// Each answer() closes one start-up message: the JRE warning first, then the look-and-feel
		// one.
		assertTrue(answer().startsWith("JRE Version Warning: <html>  <b> Current Installed JRE Version: </b>"));
		assertEquals("Look and Feel: The selected look and feel is not supported on this platform.", answer());
		JTabbedPane tabs = mainTabs();
		JTable users = table(tabs);
		waitFor("users listed", () -> row(users, "user1") >= 0);
		assertEquals("admin", cell(users, row(users, "user1"), 1));
		assertEquals("Information: The user was added.", addUser(tabs, "applet1", "secret1", null));
		waitFor("applet1 listed", () -> row(users, "applet1") >= 0);

		// The cookie parameter must reach every request, the properties fetch included.
		assertTrue(device.output().contains("POST /apps/usermgmt_properties.xml opcode=null cookie=session=abc123"));
		assertTrue(device.output().contains("POST /ems/cgi-bin/usermgmt_cgi opcode=101 cookie=session=abc123"));
		assertTrue(device.output().contains("POST /ems/cgi-bin/usermgmt_cgi opcode=102 cookie=session=abc123"));
		// The cookie line is logged with <hidden> in place of its value.
		assertTrue(Files.readString(log.toPath()).contains("DEBUG: Cookie: <hidden>"));
	}
}
