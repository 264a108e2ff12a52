package usermgmt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static usermgmt.Gui.*;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JTabbedPane;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

/**
 * A device that does not answer, then one that refuses slowly: each failure is shown once and the
 * program goes on.
 */
public class UnreachableDeviceTest
{
	@Test
	public void failureIsShownAndTheProgramGoesOn() throws Exception
	{
		Vector failures = new Vector();
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> failures.add(e));
		int port = StandIn.freePort();
		Thread main = new Thread(() -> UserMgmtApp.main(new String[] { "-host", "localhost", "-proto", "http",
				"-port", String.valueOf(port), "-file", "usermgmt" }));
		main.start();
		String failure = answer();
		assertTrue(failure, failure.startsWith("Warning: The list could not be refreshed.\nPOST operation Failed"));
		JTabbedPane tabs = mainTabs();
		click(tabs, "Refresh");
		assertTrue(answer().contains("Connection refused"));
		assertTrue(tabs.isShowing());

		// The device now answers each request a second late, with a refusal that counts it.
		HttpServer device = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		int[] count = { 0 };
		device.createContext("/", exchange -> {
			exchange.getRequestBody().readAllBytes();
			byte[] reply = ("<response><reshdr opcode='1' msg='Refused " + (++count[0]) + "'/><resdata/></response>").getBytes();
			try
			{
				Thread.sleep(1000);
			}
			catch (InterruptedException e)
			{
			}
			exchange.sendResponseHeaders(200, reply.length);
			exchange.getResponseBody().write(reply);
			exchange.close();
		});
		device.start();
		// Refresh pressed again while the first is being sent: the first request is answered
		click(tabs, "Refresh");
		click(tabs, "Refresh");
		assertEquals("Warning: The list could not be refreshed.\nRefused 1", answer());
		assertEquals("Warning: The groups could not be read from the device.\nRefused 2", answer());
		waitFor("refresh ended", () -> Thread.getAllStackTraces().keySet().stream()
				.noneMatch(t -> Arrays.toString(t.getStackTrace()).contains("UserPanel.run")));
		assertEquals("[]", failures.toString());

		click(tabs, "Add");
		JDialog dialog = dialog("Add User");
		type(dialog, 0, "user5");
		type(dialog, 1, "secret1");
		type(dialog, 2, "secret1");
		click(dialog, "Apply");
		click(dialog, "Apply");
		assertEquals("Warning: The user operation failed.\nRefused 3", answer());
	}
}
