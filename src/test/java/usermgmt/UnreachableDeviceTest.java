package usermgmt;

import static org.junit.Assert.assertTrue;
import static usermgmt.Gui.*;

import javax.swing.JTabbedPane;

import org.junit.Test;

/**
 * A device that does not answer: the failure is shown and the program goes on.
 */
public class UnreachableDeviceTest
{
	@Test
	public void failureIsShownAndTheProgramGoesOn() throws Exception
	{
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
	}
}
