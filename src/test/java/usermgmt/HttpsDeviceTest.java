package usermgmt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static usermgmt.Gui.*;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JTabbedPane;
import javax.swing.JTable;

import org.junit.Test;

/**
 * The program against the device stand-in over HTTPS, the proxy's SSL socket checking the host name.
 */
public class HttpsDeviceTest
{
	@Test
	public void listsUsersOverHttps() throws Exception
	{
		// A fresh temporary folder for each run keeps the generated key and trust stores apart
		// from those of other runs.
		File dir = Files.createTempDirectory("keys").toFile();
		StandIn device = new StandIn("src/main/resources", StandIn.makeKeys(dir), "changeit");
		System.setProperty("javax.net.ssl.trustStore", new File(dir, "trust.p12").getPath());
		System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
		JTabbedPane tabs = startProgram("-host", "localhost", "-proto", "https", "-port", String.valueOf(device.mPort), "-file", "usermgmt");
		JTable users = showTab(tabs, 0);
		assertEquals("admin", cell(users, row(users, "user1"), 1));
		assertTrue(device.output().contains("POST /ems/cgi-bin/usermgmt_cgi opcode=101"));
	}
}
