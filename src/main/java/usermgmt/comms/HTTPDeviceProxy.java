package usermgmt.comms;

import java.applet.AppletContext;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;

import javax.net.SocketFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import usermgmt.utils.AppDataException;
import usermgmt.utils.AppException;
import usermgmt.utils.AppLog;
import usermgmt.utils.AppUtils;

//-----------------------------------------------------------------------------------
//                              HTTPDeviceProxy
//-----------------------------------------------------------------------------------
/**
 * HTTPDeviceProxy is a concrete subclass for DeviceProxy which implements  
 * HTTP/HTTPS protocol based communication with the Target Device.
 *
 */

public class HTTPDeviceProxy extends DeviceProxy {

//-----------------------------------------------------------------------------------

	/**
	 * Retrieves the specified file from the target device.
	 *  
	 * @param  fileName Name of the file on the target device
	 * @return String data of the file 
	 * @exception AppException
	 * @exception AppDataException
	 */
	public String getFileData(String fileName) throws AppException, AppDataException
	{
		// Applications read the file from the local file system; applets fetch it from the device
		// over HTTP/HTTPS. Only mIsApplet decides which path is used.
		String data = null;
		if (mIsApplet == false) { // for application
			data = getLocalFileData(fileName);
		}
		else {
			data = getServerFileData(fileName);
		}
		return(data);
	}

//-----------------------------------------------------------------------------------

	/**
	 * Retrieves the specified file from local file system 
	 * used by the application.
	 *  
	 * @param  fileName Name of the file
	 * @return String data of the file 
	 * @exception AppException
	 * @exception AppDataException
	 */
	private String getLocalFileData(String fileName) throws AppException, AppDataException
	{
		return(AppUtils.getFileData(fileName, true, COMMENT_CODE));
	}

//-----------------------------------------------------------------------------------

	/**
	 * Retrieves the specified file from the target device using 
	 * HTTP/HTTPS protocol.
	 *  
	 * @param  filePath Name of the file path
	 * @return String data of the file 
	 * @exception AppException
	 */
	private String getServerFileData(String filePath) throws AppException // for applet
	{
		// Checked before the URL is built, so a missing host gives a clear message rather than a
		// URL error.
		if (mHostName == null) {
			throw new AppException("Target Device IP/DNS address not specified", "");
		}

		String postResponseData = "";
		try {
			URL url = new URL(mProtocol, mHostName, mPortNumber, filePath);
			AppLog.log(LOG_DEBUG, "URL: " + url.toString());
			URLConnection conn = url.openConnection();

			// Caching is turned off so every read reaches the device instead of returning an
			// earlier copy.
			conn.setUseCaches(false); 
			conn.setDefaultUseCaches(false); 
			conn.setDoInput(true); 
			// Enabling output makes the HTTP handler send a POST rather than a GET, so even this
			// read goes to the device as a POST with an empty body.
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "text/plain");
			conn.setRequestProperty("Cookie", mCookies);

			//  write out the request string
			DataOutputStream outData = new DataOutputStream(conn.getOutputStream());
			outData.writeBytes("");
			outData.close();

			//  read in the http URL connection response.
			InputStream inData = conn.getInputStream();
			// The reader uses the platform default charset, while the socket path writes UTF-8.
			BufferedReader br = new BufferedReader(new InputStreamReader(inData));
			postResponseData = getPostResponseData(br);
			br.close();
			inData.close();			

			return(postResponseData);

		} catch (MalformedURLException mue) {
			throw new AppException("Malformed URL Exception", mue.toString(), mue);
		} catch (IOException ioe) {
			throw new AppException("I/O exception during HTTPS request", ioe.toString(), ioe);
		} catch (NullPointerException npe) {
			throw new AppException("Null pointer exception during HTTPS request", npe.toString(), npe);
		}
	}

//-----------------------------------------------------------------------------------

	/**
	 * Saves the specified file on the target device.
	 * 
	 * @param  filePath Name of the file path
	 * @param  fileData The file data to be saved
	 * @return Response returned by the HTTP/HTTPS server
	 * @exception AppException
	 */
	public String saveFileData(String filePath, String fileData) throws AppException
	{
		if (mHostName == null) {
			throw new AppException("Target Device IP/DNS address not specified", "");
		}

		// A null body is saved on the device as an empty file rather than failing.
		if (fileData == null) {
			fileData = "";
		}

		String postResponseData = "";
		try {
			URL url = new URL(mProtocol, mHostName, mPortNumber, filePath);
			AppLog.log(LOG_DEBUG, "URL: " + url.toString());
			URLConnection conn = url.openConnection();

			conn.setUseCaches(false); 
			conn.setDefaultUseCaches(false); 
			conn.setDoInput(true); 
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "text/plain");

			//  write out the request string
			DataOutputStream outData = new DataOutputStream(conn.getOutputStream());
			// writeBytes keeps only the low 8 bits of each char, so the device receives the text
			// unchanged only when every char is below 256.
			outData.writeBytes(fileData);
			outData.close();

			//  read in the http URL connection response.
			InputStream inData = conn.getInputStream();
			BufferedReader br = new BufferedReader(new InputStreamReader(inData));
			postResponseData = getPostResponseData(br);
			br.close();
			inData.close();			

			return(postResponseData);

		} catch (MalformedURLException mue) {
			throw new AppException("Malformed URL Exception", mue.toString(), mue);
		} catch (IOException ioe) {
			throw new AppException("I/O exception during HTTPS request", ioe.toString(), ioe);
		} catch (NullPointerException npe) {
			throw new AppException("Null pointer exception during HTTPS request", npe.toString(), npe);
		}
	}

//-----------------------------------------------------------------------------------

	/**
	 * Sends the POST request to the target device and gets
	 * back the response from the target device.
	 * 
	 * @param  cgiPath CGI path on the target device
	 * @param  postData Data to be sent in the POST request
	 * @return Data received from the target device
	 * @exception AppException
	 */
	public String sendRequest(String cgiPath, String postData) throws AppException
	{
		String postResponseData = null;
		// Null post data is turned into an empty body here, so both transport paths send the same
		// thing for a missing payload.
		if (postData == null) {
			postData = "";
		}
		if (mIsApplet == true) { // for applet
			postResponseData = sendAppletPostRequest(cgiPath, postData);
		} 
		else { // for application
			postResponseData = sendApplicationPostRequest(cgiPath, postData);
		}
		return postResponseData;
	}

//-----------------------------------------------------------------------------------

	private String sendAppletPostRequest(String cgiPath, String postData) throws AppException 
	{
		if (mHostName == null) {
			throw new AppException("Target Device IP/DNS address not specified", "");
		}

		if (postData == null) {
			postData = "";
		}

		String postResponseData = "";
		try {
			AppLog.log(LOG_DEBUG, "Protocol: " + mProtocol);
			AppLog.log(LOG_DEBUG, "Host: " + mHostName);
			AppLog.log(LOG_DEBUG, "Port: " + mPortNumber);
			AppLog.log(LOG_DEBUG, "Cgi Path: " + cgiPath);
			// The full post body is logged at LOG_DEBUG.
			AppLog.log(LOG_DEBUG, "Post Data: " + postData);
			// Only whether a cookie is present is logged; its value is never written to the log.
			AppLog.log(LOG_DEBUG, "Cookie: " + (mCookies == null ? "null" : "<hidden>"));

			URL url = new URL(mProtocol, mHostName, mPortNumber, cgiPath);
			AppLog.log(LOG_DEBUG, "URL: " + url.toString());
			URLConnection conn = url.openConnection();

			conn.setUseCaches(false); 
			conn.setDefaultUseCaches(false); 
			conn.setDoInput(true); 
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "text/plain");
			conn.setRequestProperty("Cookie", mCookies);

			//  write out the post request string
			DataOutputStream outData = new DataOutputStream(conn.getOutputStream());
			outData.writeBytes(postData);
			outData.close();

			//  read in the http URL connection response.
			InputStream inData = conn.getInputStream();
			BufferedReader br = new BufferedReader(new InputStreamReader(inData));
			postResponseData = getPostResponseData(br);
			br.close();
			inData.close();			

			return postResponseData;

		} catch (MalformedURLException mue) {
			throw new AppException("Malformed URL Exception", mue.toString(), mue);
		} catch (IOException ioe) {
			throw new AppException("I/O exception during HTTPS request", ioe.toString(), ioe);
		} catch (NullPointerException npe) {
			throw new AppException("Null pointer exception during HTTPS request", npe.toString(), npe);
		}
	}

//-----------------------------------------------------------------------------------

	private String sendApplicationPostRequest(String cgiPath, String postData) throws AppException // for application
	{
		AppLog.log(LOG_DEBUG, "Application Communicating with Device. Please wait ...");

		if (mHostName == null) {
			throw new AppException("Target Device IP/DNS address not specified", "");
		}

		// mProtocol must be non-null, because this check runs outside the try. The match is
		// case-sensitive, so only the exact "https" selects TLS and any other value uses a plain
		// socket.
		boolean isSSLEnabled = false;
		if (mProtocol.equals(PROTO_HTTPS)) {
			isSSLEnabled = true;
		}
		if (postData == null) {
			postData = "";
		}
		String postResponseData = null;

		SSLSocket sslSocket = null;
		Socket socket = null;
		BufferedReader br = null;
		BufferedWriter bw = null;

		try {
			if (isSSLEnabled) {
				DummySSLSocketFactory factory = new DummySSLSocketFactory();  
				sslSocket = (SSLSocket)factory.createSocket(mHostName, mPortNumber);
				SSLParameters sslParams = sslSocket.getSSLParameters();
				// This makes the handshake check that the server certificate matches mHostName. A
				// mismatch fails in startHandshake and is reported through the catch below.
				sslParams.setEndpointIdentificationAlgorithm("HTTPS");
				sslSocket.setSSLParameters(sslParams);
				// The handshake runs before anything is written, so certificate and protocol
				// errors surface here rather than on the first write.
				sslSocket.startHandshake();
				bw = new BufferedWriter(new OutputStreamWriter(sslSocket.getOutputStream(), "UTF8"));
			}
			else {
				socket = new Socket(mHostName, mPortNumber);
				bw = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream(), "UTF8"));
			}

			// The request is HTTP/1.0, so the server closes the connection after replying.
			// getPostResponseData reads until end of stream and depends on that close.
			String request = "POST " + cgiPath + " HTTP/1.0\r\n";  
			StringBuffer requestBuffer = new StringBuffer(); 
			requestBuffer.append(request); 
			//  Calculate and include the content length, in the UTF-8 bytes that the writer sends
			requestBuffer.append("Content-Length: " + postData.getBytes("UTF8").length + "\r\n"); 
			//  Set the content type to text before sending 
			requestBuffer.append("Content-Type: text/plain\r\n"); 
			//  Send a blank line to signal the end of the header lines     
			requestBuffer.append("\r\n");
			//  Send the POST string lines
			requestBuffer.append(postData);
			bw.write(requestBuffer.toString());
			bw.flush();

			//  Check for errors while writing the POST string
			PrintWriter pw = new PrintWriter(bw);
			if (pw.checkError()) {
				AppLog.log(LOG_ERROR, "SSLSocketClient: java.io.PrintWriter error");
			}

			if (isSSLEnabled) 
				br = new BufferedReader(new InputStreamReader(sslSocket.getInputStream()));
			else {
				br = new BufferedReader(new InputStreamReader(socket.getInputStream()));
			}
			// Because this is a raw socket, the reply starts with the status line and headers. The
			// body, the XML, follows the empty line that ends them.
			postResponseData = getPostResponseData(br);
			int bodyStart = postResponseData.indexOf("\n\n");
			if (bodyStart >= 0) {
				postResponseData = postResponseData.substring(bodyStart + 2);
			}
			br.close();
			bw.close();

			if (isSSLEnabled) {
				sslSocket.close();
			}
			else {
				socket.close();
			}
		}
		catch (Exception e) { 
			try {
				br.close();
				bw.close();

				if (isSSLEnabled) {
					sslSocket.close();
				}
				else {
					socket.close();
				}
			} 
			catch (Exception closeExcp) { }; // errors while closing are ignored

			AppLog.log(LOG_ERROR, e.toString());
			// Every failure, including connect and handshake errors, becomes one AppException that
			// carries only the message text of the original exception.
			throw new AppException("POST operation Failed", e.toString());
		}

		AppLog.log(LOG_DEBUG, "Communicating with Device. Done.");
		return(postResponseData);
	}

//---------------------------------------------------------------------------

	private String getPostResponseData(BufferedReader br) throws AppException
	{
		// Each line gets "\n" appended, so "a\r\nb" is returned as "a\nb\n". An empty stream gives
		// "".
		String postResponseData = "";
		try {
			String line = "";
			while ((line = br.readLine()) != null) {
				postResponseData += line + "\n";
			}
		} catch (IOException ioe) {
			throw new AppException("I/O exception during HTTPS request", ioe.toString(), ioe);
		}

		// The whole response is logged at LOG_DEBUG.
		AppLog.log(LOG_DEBUG, "\n**** POST RESPONSE ****\n" + postResponseData + "\n" );
		return(postResponseData);
	}

//---------------------------------------------------------------------------
	
	public void showHtml(String fileName, AppletContext appContext) throws AppException // for applet
	{
		if (mHostName == null) {
			throw new AppException("Target Device IP/DNS address not specified", "");
		}

		try {
			URL url = new URL(mProtocol, mHostName, mPortNumber, fileName);
			AppLog.log(LOG_DEBUG, "HELP URL: " + url.toString());				
			// "_blank" asks the browser to open the page in a new window.
			appContext.showDocument(url, "_blank");

		} catch (MalformedURLException mue) {
			throw new AppException("Malformed URL Exception", mue.toString(), mue);
		} catch (IOException ioe) {
			throw new AppException("I/O exception during HTTPS request", ioe.toString(), ioe);
		}
	}

//---------------------------------------------------------------------------
//---------------------------------------------------------------------------

	public static class DummySSLSocketFactory extends SSLSocketFactory 
	{
		private SSLSocketFactory factory;

		public DummySSLSocketFactory() 
		{
			try {
				// Passing null key and trust managers gives the context the platform default
				// managers.
				SSLContext sslcontext = SSLContext.getInstance("SSL");
				sslcontext.init(null, null, new SecureRandom());
				factory = sslcontext.getSocketFactory();
			} catch(Exception ex) {
				ex.printStackTrace(); 
			}
		}

		/**
		 * Each call returns a new instance; the instances share no state.
		 */
		public static SocketFactory getDefault() 
		{
			return new DummySSLSocketFactory();
		}

		public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException 
		{
			return factory.createSocket(socket, host, port, autoClose);
		}

		public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException 
		{
			return factory.createSocket(address, port, localAddress, localPort);
		}

		public Socket createSocket(InetAddress address, int port) throws IOException 
		{
			return factory.createSocket(address, port);
		}

		public Socket createSocket(String host, int port, InetAddress localAddress, int localPort) throws IOException 
		{
			return factory.createSocket(host, port, localAddress, localPort);
		}

		public Socket createSocket(String host, int port) throws IOException 
		{
			return factory.createSocket(host, port);
		}

		public String[] getDefaultCipherSuites() 
		{
			return factory.getSupportedCipherSuites();
		}

		public String[] getSupportedCipherSuites() 
		{
			return factory.getSupportedCipherSuites();
		}
	}

	public static class DummyTrustManager implements X509TrustManager 
	{
		public void checkClientTrusted( X509Certificate cert[], String authType ) {}

		public void checkServerTrusted( X509Certificate cert[], String authType ) {}

		public boolean isClientTrusted( X509Certificate[] cert ) {
			return true;
		}

		public boolean isServerTrusted( X509Certificate[] cert ) {
			return true;
		}

		public X509Certificate[] getAcceptedIssuers() {
			return new X509Certificate[0];
		}
	

	}

//---------------------------------------------------------------------------
}
//-----------------------------------------------------------------------------------
//                                      THE END
//-----------------------------------------------------------------------------------
