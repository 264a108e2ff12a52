/*
 * AppletHost: a stand-in for the browser page that hosts usermgmt as an applet, since no browser
 * plug-in runs here and Java 17 has no appletviewer. It does the host's part and no more: it gives
 * a UserMgmtApp an AppletStub with the codebase and the parameters of its command line, calls
 * init() and start(), and shows the applet in a window, as a page would.
 *
 *   java -cp target/classes:<NanoXML Lite jar> stubs/AppletHost.java <codebase URL> [name=value ...]
 *
 * e.g. http://localhost:8080/ app-id=usermgmt cookies=session=1 (see the README).
 */

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

import javax.swing.JFrame;

import usermgmt.UserMgmtApp;

public class AppletHost implements AppletStub, AppletContext
{
	private URL mCodeBase = null;

	private Hashtable mParams = new Hashtable();

	private Applet mApplet = null;

	private boolean mActive = false;

	public static void main(String[] args) throws Exception
	{
		AppletHost host = new AppletHost();
		host.mCodeBase = new URL(args[0]);
		for (int i = 1; i < args.length; i++)
		{
			int eq = args[i].indexOf('=');
			host.mParams.put(args[i].substring(0, eq), args[i].substring(eq + 1));
		}
		UserMgmtApp applet = new UserMgmtApp();
		host.mApplet = applet;
		applet.setStub(host);

		JFrame page = new JFrame("usermgmt applet - " + host.mCodeBase);
		page.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e)
			{
				host.mActive = false;
				applet.stop();
				applet.destroy();
				System.exit(0);
			}
		});
		page.getContentPane().add(applet);
		page.setSize(800, 600);
		page.setLocationRelativeTo(null);
		page.setVisible(true);

		applet.init();
		host.mActive = true;
		applet.start();
		page.validate();
	}

	// AppletStub

	public boolean isActive()
	{
		return mActive;
	}

	public URL getDocumentBase()
	{
		return mCodeBase;
	}

	public URL getCodeBase()
	{
		return mCodeBase;
	}

	public String getParameter(String name)
	{
		return (String) mParams.get(name);
	}

	public AppletContext getAppletContext()
	{
		return this;
	}

	public void appletResize(int width, int height)
	{
		mApplet.setSize(width, height);
	}

	// AppletContext: a page with this one applet, whose documents and status go to the console

	public void showDocument(URL url)
	{
		showDocument(url, "_self");
	}

	public void showDocument(URL url, String target)
	{
		System.out.println("Document for " + target + ": " + url);
	}

	public void showStatus(String status)
	{
		System.out.println("Status: " + status);
	}

	public Applet getApplet(String name)
	{
		return null;
	}

	public Enumeration getApplets()
	{
		return Collections.enumeration(Collections.singletonList(mApplet));
	}

	public AudioClip getAudioClip(URL url)
	{
		return Applet.newAudioClip(url);
	}

	public Image getImage(URL url)
	{
		return Toolkit.getDefaultToolkit().getImage(url);
	}

	public void setStream(String key, InputStream stream)
	{
	}

	public InputStream getStream(String key)
	{
		return null;
	}

	public Iterator getStreamKeys()
	{
		return Collections.emptyIterator();
	}
}
