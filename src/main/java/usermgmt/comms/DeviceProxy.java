package usermgmt.comms;

import usermgmt.data.AppConstants;
import usermgmt.data.XMLConstants;
import usermgmt.utils.AppDataException;
import usermgmt.utils.AppException;
import usermgmt.utils.AppResources;

/**
 * Abstract base class for all devices connecting to the manager.
 * <b>getDeviceProxy</b> returns an appropriate device for requesting data
 * based on the parameter which is true for in memory data and false
 * for the actual device
 */

public abstract class DeviceProxy implements AppConstants, XMLConstants {
	/**
	 * Stays true until isApplet(false) is called.
	 */
	protected boolean mIsApplet = true;
	protected String mHostName = null;
	/**
	 * These defaults pair port 443 with https. setHostInfo replaces port, protocol and host
	 * together, so callers must pass all three.
	 */
	protected int mPortNumber = HTTPS_PORT;
	protected String mCgiPath = CGI_PATH;
	protected String mProtocol = PROTO_HTTPS;
	/**
	 * Stays null until setCookies is called.
	 */
	protected String mCookies = null;
	private static DeviceProxy mDeviceProxy = null;
	private AppResources mResources = null;
	private Thread mRunner = null;
	private boolean mUseDummy = false;

	/**
	 * Returns an instance of the device to use based on the parameter
	 * @param canUseDummy true to return an instance of in memory data
	 * 					DummyProxy false otherwise
	 * @return the device proxy to use
	 */
	public static DeviceProxy getDeviceProxy(boolean canUseDummy) {
		// The first call fixes the proxy class for the rest of the run. Later calls with the other
		// flag keep the existing instance.
		if (mDeviceProxy == null) {
			if (canUseDummy) {
				mDeviceProxy = new DummyProxy();
			} else {
				mDeviceProxy = new HTTPDeviceProxy();
			}
			// The flag is set with the instance, so isDummy reports the class that was created.
			mDeviceProxy.mUseDummy = canUseDummy;
		}
		return mDeviceProxy;
	}

	/**
	 * Sets whether the app is running as an applet
	 * @param isApplet true if running as an applet false otherwise
	 */
	public void isApplet(boolean isApplet) {
		mIsApplet = isApplet;
	}

	/**
	 * Returns whether the proxy being used is DummyProxy
	 * @return true if the proxy being used is DummyProxy, false otherwise
	 */
	public boolean isDummy() {
		return mUseDummy;
	}

	/**
	 * Initializes the <b>AppResources</b> object for the class
	 * @param resources the initialized AppResources object
	 */
	public void setResources(AppResources resources) {
		mResources = resources;
	}

	/**
	 * Sets the info about the host computer
	 * @param hostName the host computer that should receive the request
	 * @param portNumber the port number on the host
	 * @param protocol the protocol to use while talking to the host
	 */
	public void setHostInfo(String hostName, int portNumber, String protocol) {
		mHostName = hostName;
		mPortNumber = portNumber;
		mProtocol = protocol;
	}

	/**
	 * Returns the host name to use
	 * @return the host name
	 */
	public String getHostName() {
		return mHostName;
	}

	/**
	 * Returns the default port to use
	 * @param which the port to use
	 * @return the default port
	 */
	public int getPort(int which) {
		// Always returns the single stored port.
		return mPortNumber;
	}

	/**
	 * Sets the cookies to be sent along with each request
	 * @param cookies as a string
	 */
	public void setCookies(String cookies) {
		mCookies = cookies;
	}

	/**
	 * Save the given data to the specified path
	 * @param path the path to save data on
	 * @param data the data to save
	 * @param boundary the divider for sending data to be byte[] stream
	 * @return a response string indicating success or failure
	 * @throws <b>AppException</b> if an error occurs. Also throws the derived
	 * <b>AppDataException</b> in case of invalid XML in the response.
	 */
	public String saveFileData(String path, String data, String boundary) throws AppException, AppDataException {
		// The base implementation saves nothing, throws nothing and returns null.
		return null;
	}

	/**
	 * Return the data in form of an XML string. XML would be validated
	 * but no parsing will be done.
	 * @param path the path of the file from which to read data
	 * @return the data as an XML string
	 * @throws <b>AppException</b> if an error occurs. Also throws the derived
	 * <b>AppDataException</b> in case of invalid XML in the response.
	 */
	public abstract String getFileData(String path) throws AppException, AppDataException;

	/**
	 * Send a request defined by the URL given. The URL must contain all of the
	 * data. The response from the resource defined by the URL is returned as a
	 * string in XML format. XML would be validated
	 * but no parsing will be done.
	 * @param url the URL containing the request
	 * @param bootDir the current boot directory
	 * @return the response as an XML string
	 * @throws <b>AppException</b> if an error occurs. Also throws the derived
	 * <b>AppDataException</b> in case of invalid XML in the response.
	 */
	public abstract String sendRequest(String url, String bootDir) throws AppException;

}
