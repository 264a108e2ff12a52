package usermgmt.utils;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;

import nanoxml.XMLElement;
import usermgmt.data.AppConstants;
import usermgmt.data.KeyValuePair;

/**
 * Helpers shared by the screens, the data classes and the device proxies.
 */
public class AppUtils implements AppConstants
{
	/** Character set of the request body and of the encoded response data */
	private static final String ENCODING = "UTF-8";

	/**
	 * True when the text is a whole number: an optional '-' and one or more digits. The number may
	 * still be too large for an int.
	 */
	public static boolean isNumber(String text)
	{
		if (text == null)
			return false;
		int start = text.startsWith("-") ? 1 : 0;
		if (text.length() <= start)
			return false;
		for (int i = start; i < text.length(); i++)
		{
			char ch = text.charAt(i);
			if (ch < '0' || ch > '9')
				return false;
		}
		return true;
	}

	/**
	 * True when every character is a letter a-z, A-Z or a digit 0-9.
	 */
	public static boolean isAlphaNumeric(String text)
	{
		if (text == null)
			return false;
		for (int i = 0; i < text.length(); i++)
		{
			char ch = text.charAt(i);
			if ((ch < 'a' || ch > 'z') && (ch < 'A' || ch > 'Z') && (ch < '0' || ch > '9'))
				return false;
		}
		return true;
	}

	/**
	 * True when the text is a number from min to max, both included.
	 */
	public static boolean isValidRange(String text, int min, int max)
	{
		if (!isNumber(text))
			return false;
		try
		{
			int number = Integer.parseInt(text);
			return number >= min && number <= max;
		}
		catch (NumberFormatException nfe)
		{
			return false;
		}
	}

	/**
	 * Shows a modal message dialog and returns the option chosen.
	 */
	public static int showOptionDialog(Component parent, String title, String message, int optionType, int messageType)
	{
		return JOptionPane.showOptionDialog(parent, message, title, optionType, messageType, null, null, null);
	}

	/**
	 * Returns the text of a file, leaving out the lines that start with the comment code.
	 */
	public static String getFileData(String path, String commentCode) throws AppDataException
	{
		try
		{
			return getFileData(new FileInputStream(path), commentCode);
		}
		catch (IOException e)
		{
			throw new AppDataException("File could not be read", path + ": " + e);
		}
	}

	/**
	 * Returns the text of the stream, leaving out the lines that start with the comment code. The
	 * stream is closed.
	 */
	public static String getFileData(InputStream inStream, String commentCode) throws AppDataException
	{
		StringBuffer data = new StringBuffer();
		try
		{
			BufferedReader reader = new BufferedReader(new InputStreamReader(inStream, ENCODING));
			String line = null;
			while ((line = reader.readLine()) != null)
			{
				if (commentCode != null && line.trim().startsWith(commentCode))
					continue;
				data.append(line).append("\n");
			}
			reader.close();
		}
		catch (IOException e)
		{
			throw new AppDataException("File could not be read", e.toString());
		}
		return data.toString();
	}

	/**
	 * Returns the text of a file as getFileData(path, commentCode) does; with validateXml set, the
	 * text must also be a well-formed XML document.
	 */
	public static String getFileData(String path, boolean validateXml, String commentCode) throws AppDataException
	{
		String data = getFileData(path, commentCode);
		if (validateXml)
			getXmlElement(data);
		return data;
	}

	/**
	 * Parses an XML document and returns its root element. Like every XMLElement made with the
	 * default constructor, it matches attribute names whatever their case.
	 */
	public static XMLElement getXmlElement(String xml) throws AppDataException
	{
		if (xml == null)
			throw new AppDataException("Invalid XML Data", "Xml data is null");
		XMLElement root = new XMLElement();
		try
		{
			root.parseString(xml);
		}
		catch (RuntimeException e)
		{
			throw new AppDataException("Invalid XML Data", e.getMessage());
		}
		return root;
	}

	/**
	 * Builds a request body from the fields: (field1,encodedValue1)&(field2,encodedValue2)... Names
	 * and values are URL-encoded, so a value may hold any text; a null value is sent empty.
	 */
	public static String getPostFormatData(Vector fields) throws AppDataException
	{
		StringBuffer postData = new StringBuffer();
		try
		{
			for (int i = 0; i < fields.size(); i++)
			{
				KeyValuePair kv = (KeyValuePair) fields.elementAt(i);
				String value = (kv.mValue == null) ? "" : kv.mValue;
				if (i > 0)
					postData.append("&");
				postData.append("(").append(URLEncoder.encode(kv.mKey, ENCODING)).append(",");
				postData.append(URLEncoder.encode(value, ENCODING)).append(")");
			}
		}
		catch (UnsupportedEncodingException e)
		{
			throw new AppDataException("Request could not be encoded", e.toString());
		}
		return postData.toString();
	}

	/**
	 * Returns the decoded value of a field of a body built by getPostFormatData, or null when the
	 * body has no such field.
	 */
	public static String getParamValue(String postData, String field)
	{
		if (postData == null)
			return null;
		StringTokenizer fields = new StringTokenizer(postData.trim(), "&");
		while (fields.hasMoreTokens())
		{
			String pair = fields.nextToken();
			int comma = pair.indexOf(',');
			if (!pair.startsWith("(") || !pair.endsWith(")") || comma < 0)
				continue;
			if (decode(pair.substring(1, comma)).equals(field))
				return decode(pair.substring(comma + 1, pair.length() - 1));
		}
		return null;
	}

	/**
	 * Undoes the URL encoding that the device applies to the values of its response data.
	 */
	public static String decodeDOMEncoding(String data)
	{
		if (data == null)
			return null;
		return decode(data);
	}

	private static String decode(String text)
	{
		try
		{
			return URLDecoder.decode(text, ENCODING);
		}
		catch (UnsupportedEncodingException e)
		{
			return text;
		}
	}
}
