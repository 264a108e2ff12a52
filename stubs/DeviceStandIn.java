/*
 * DeviceStandIn: a stand-in for the managed network device, so that usermgmt can be run and tested
 * on this machine. It is not the device: a small HTTP or HTTPS server on localhost that keeps users
 * and groups in memory, seeded from a data file (stubs/device-data.xml), answers the opcodes of the
 * device's CGI for real, and serves the files of a document root for every other path.
 *
 *   java -cp target/classes:<NanoXML Lite jar> stubs/DeviceStandIn.java <port> <data file> <document root> [<key store> <password>]
 *
 * With a PKCS12 key store it speaks HTTPS. It prints a line for each request, with its cookie.
 */

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Enumeration;
import java.util.Vector;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import nanoxml.XMLElement;
import usermgmt.data.AppConstants;
import usermgmt.utils.AppUtils;

public class DeviceStandIn implements AppConstants
{
	/** user elements: id, pswd, group-num */
	private Vector mUsers = null;

	/** group elements: id, group-num and a privileges child */
	private Vector mGroups = null;

	/** The device's full privileges tree */
	private XMLElement mPrivileges = null;

	private File mDocRoot = null;

	public static void main(String[] args) throws Exception
	{
		DeviceStandIn device = new DeviceStandIn(new File(args[1]), new File(args[2]));
		InetSocketAddress address = new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0]));
		HttpServer server = null;
		if (args.length > 4)
		{
			KeyStore keys = KeyStore.getInstance("PKCS12");
			InputStream keyStream = Files.newInputStream(new File(args[3]).toPath());
			keys.load(keyStream, args[4].toCharArray());
			keyStream.close();
			KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			keyManagers.init(keys, args[4].toCharArray());
			SSLContext ssl = SSLContext.getInstance("TLS");
			ssl.init(keyManagers.getKeyManagers(), null, null);
			HttpsServer httpsServer = HttpsServer.create(address, 0);
			httpsServer.setHttpsConfigurator(new HttpsConfigurator(ssl));
			server = httpsServer;
		}
		else
		{
			server = HttpServer.create(address, 0);
		}
		server.createContext("/", device::handle);
		server.start();
		System.out.println("Device stand-in listening on " + (args.length > 4 ? PROTO_HTTPS : PROTO_HTTP) + "://localhost:" + args[0]);
	}

	public DeviceStandIn(File dataFile, File docRoot) throws Exception
	{
		mDocRoot = docRoot;
		XMLElement data = AppUtils.getXmlElement(AppUtils.getFileData(dataFile.getPath(), null));
		Vector children = data.getChildren();
		for (int i = 0; i < children.size(); i++)
		{
			XMLElement child = (XMLElement) children.elementAt(i);
			if (child.getName().equals("users"))
				mUsers = child.getChildren();
			else if (child.getName().equals("groups"))
				mGroups = child.getChildren();
			else if (child.getName().equals("privileges"))
				mPrivileges = child;
		}
	}

	private synchronized void handle(HttpExchange exchange) throws IOException
	{
		String path = exchange.getRequestURI().getPath();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		System.out.println(exchange.getRequestMethod() + " " + path + " opcode=" + AppUtils.getParamValue(body, "opcode") + " cookie=" + exchange.getRequestHeaders().getFirst("Cookie"));
		byte[] reply = null;
		int status = 200;
		if (path.equals(CGI_PATH))
		{
			reply = answer(body).getBytes(StandardCharsets.UTF_8);
		}
		else
		{
			File file = new File(mDocRoot, path).getCanonicalFile();
			if (file.isFile() && file.getPath().startsWith(mDocRoot.getCanonicalPath() + File.separator))
			{
				reply = Files.readAllBytes(file.toPath());
			}
			else
			{
				status = 404;
				reply = ("Not found: " + path).getBytes(StandardCharsets.UTF_8);
			}
		}
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		exchange.sendResponseHeaders(status, reply.length);
		OutputStream out = exchange.getResponseBody();
		out.write(reply);
		out.close();
	}

	/**
	 * Carries out the request and returns the device's response document.
	 */
	private String answer(String body)
	{
		String opCode = AppUtils.getParamValue(body, "opcode");
		String id = AppUtils.getParamValue(body, "id");
		if (OP_REFRESH_USER_INFO.equals(opCode))
		{
			String users = "";
			for (int i = 0; i < mUsers.size(); i++)
				users += encode((XMLElement) mUsers.elementAt(i));
			return response(null, "<users>" + users + "</users>");
		}
		else if (OP_ADD_USER.equals(opCode) || OP_MOD_USER.equals(opCode))
		{
			XMLElement user = find(mUsers, "id", id);
			XMLElement group = find(mGroups, "id", AppUtils.getParamValue(body, "group-id"));
			if (OP_ADD_USER.equals(opCode) && user != null)
				return response("User " + id + " already exists", null);
			if (OP_MOD_USER.equals(opCode) && user == null)
				return response("User " + id + " does not exist", null);
			if (group == null)
				return response("Group " + AppUtils.getParamValue(body, "group-id") + " does not exist", null);
			if (user == null)
			{
				user = new XMLElement();
				user.setName("user");
				user.setAttribute("id", id);
				mUsers.addElement(user);
			}
			user.setAttribute("pswd", AppUtils.getParamValue(body, "pswd"));
			user.setAttribute("group-num", group.getProperty("group-num"));
			return response(null, null);
		}
		else if (OP_DEL_USER.equals(opCode))
		{
			return remove(mUsers, "User", id);
		}
		else if (OP_REFRESH_GROUP_INFO.equals(opCode))
		{
			String groups = "";
			for (int i = 0; i < mGroups.size(); i++)
				groups += encode((XMLElement) mGroups.elementAt(i));
			return response(null, "<groups>" + groups + "</groups>");
		}
		else if (OP_ADD_GROUP.equals(opCode) || OP_MOD_GROUP.equals(opCode))
		{
			XMLElement group = find(mGroups, "id", id);
			String number = AppUtils.getParamValue(body, "group-num");
			XMLElement privileges = null;
			try
			{
				privileges = AppUtils.getXmlElement(AppUtils.getParamValue(body, "privileges"));
			}
			catch (Exception e)
			{
				return response("Invalid privileges: " + e.getMessage(), null);
			}
			if (OP_ADD_GROUP.equals(opCode))
			{
				if (group != null)
					return response("Group " + id + " already exists", null);
				if (find(mGroups, "group-num", number) != null)
					return response("Group number " + number + " is in use", null);
				group = new XMLElement();
				group.setName("group");
				group.setAttribute("id", id);
				group.setAttribute("group-num", number);
				mGroups.addElement(group);
			}
			else if (group == null)
			{
				return response("Group " + id + " does not exist", null);
			}
			else
			{
				group.removeChild(privileges(group));
			}
			group.addChild(privileges);
			return response(null, null);
		}
		else if (OP_DEL_GROUP.equals(opCode))
		{
			return remove(mGroups, "Group", id);
		}
		else if (OP_GET_PRIVILEGES_TREE.equals(opCode))
		{
			return response(null, encode(mPrivileges));
		}
		else if (OP_GET_GROUP_PRIVILEGES.equals(opCode))
		{
			String groupId = AppUtils.getParamValue(body, "group-id");
			XMLElement group = find(mGroups, "id", groupId);
			if (group == null)
				return response("Group " + groupId + " does not exist", null);
			return response(null, encode(privileges(group)));
		}
		return response("Unsupported opcode " + opCode, null);
	}

	private static XMLElement find(Vector elements, String attribute, String value)
	{
		for (int i = 0; value != null && i < elements.size(); i++)
		{
			XMLElement elem = (XMLElement) elements.elementAt(i);
			if (value.equals(elem.getProperty(attribute)))
				return elem;
		}
		return null;
	}

	private static XMLElement privileges(XMLElement group)
	{
		return (XMLElement) group.getChildren().elementAt(0);
	}

	private static String remove(Vector elements, String kind, String id)
	{
		XMLElement elem = find(elements, "id", id);
		if (elem == null)
			return response(kind + " " + id + " does not exist", null);
		elements.removeElement(elem);
		return response(null, null);
	}

	/**
	 * The response document; a message makes it a refusal (code 1).
	 */
	private static String response(String refusal, String data)
	{
		String code = (refusal == null) ? OP_SUCCESS : OP_ERROR;
		String msg = (refusal == null) ? "" : refusal.replace("&", "&amp;").replace("<", "&lt;").replace("'", "&apos;");
		return "<response><reshdr opcode='" + code + "' msg='" + msg + "'/><resdata>" + (data == null ? "" : data) + "</resdata></response>";
	}

	/**
	 * The element as the device sends it: each attribute value URL-encoded.
	 */
	private static String encode(XMLElement elem)
	{
		String xml = "<" + elem.getName();
		Enumeration names = elem.enumerateAttributeNames();
		while (names.hasMoreElements())
		{
			String name = (String) names.nextElement();
			if (!name.equalsIgnoreCase("pswd"))
				xml += " " + name.toLowerCase() + "='" + encode(elem.getStringAttribute(name)) + "'";
		}
		xml += ">";
		Vector children = elem.getChildren();
		for (int i = 0; i < children.size(); i++)
			xml += encode((XMLElement) children.elementAt(i));
		return xml + "</" + elem.getName() + ">";
	}

	private static String encode(String value)
	{
		return URLEncoder.encode(value, StandardCharsets.UTF_8);
	}
}
