package usermgmt;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Starts the device stand-in of stubs/ on a free port of this machine for a test.
 */
public class StandIn
{
	public final int mPort;
	private final Process mProcess;
	private final File mOutput;

	public static int freePort() throws Exception
	{
		try (ServerSocket socket = new ServerSocket(0))
		{
			return socket.getLocalPort();
		}
	}

	/** With a key store and its password the stand-in speaks HTTPS */
	public StandIn(String docRoot, String... keyStore) throws Exception
	{
		mPort = freePort();
		mOutput = File.createTempFile("standin", ".out");
		List<String> command = new ArrayList<>(Arrays.asList(System.getProperty("java.home") + "/bin/java",
				"-cp", System.getProperty("java.class.path"), "stubs/DeviceStandIn.java",
				String.valueOf(mPort), "stubs/device-data.xml", docRoot));
		command.addAll(Arrays.asList(keyStore));
		mProcess = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(mOutput).start();
		Runtime.getRuntime().addShutdownHook(new Thread(mProcess::destroy));
		Gui.waitFor("stand-in", () -> output().contains("listening"));
	}

	/** What the stand-in printed: a line for each request it received */
	public String output() throws Exception
	{
		return new String(Files.readAllBytes(mOutput.toPath()));
	}

	/**
	 * Makes a key store with a certificate for localhost in the folder, and a trust store that
	 * holds the certificate; returns the key store's path. Both take the password "changeit".
	 */
	public static String makeKeys(File dir) throws Exception
	{
		String keytool = System.getProperty("java.home") + "/bin/keytool";
		String keys = new File(dir, "device.p12").getPath();
		String cert = new File(dir, "device.pem").getPath();
		run(keytool, "-genkeypair", "-alias", "device", "-keyalg", "RSA", "-validity", "2", "-dname", "CN=localhost",
				"-ext", "san=dns:localhost", "-keystore", keys, "-storetype", "PKCS12", "-storepass", "changeit");
		run(keytool, "-exportcert", "-rfc", "-alias", "device", "-file", cert, "-keystore", keys, "-storepass", "changeit");
		run(keytool, "-importcert", "-noprompt", "-alias", "device", "-file", cert, "-keystore",
				new File(dir, "trust.p12").getPath(), "-storetype", "PKCS12", "-storepass", "changeit");
		return keys;
	}

	private static void run(String... command) throws Exception
	{
		Process p = new ProcessBuilder(command).inheritIO().start();
		if (p.waitFor() != 0)
			throw new AssertionError("failed: " + String.join(" ", command));
	}
}
