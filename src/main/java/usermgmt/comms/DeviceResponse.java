package usermgmt.comms;

import java.util.Vector;

import usermgmt.data.AppConstants;
import usermgmt.data.XMLConstants;
import nanoxml.XMLElement;
import usermgmt.utils.AppDataException;
import usermgmt.utils.AppException;
import usermgmt.utils.AppLog;
import usermgmt.utils.AppResources;
import usermgmt.utils.AppUtils;

/**
 *	This class parses the XML response from the device.
 */

public class DeviceResponse implements AppConstants, XMLConstants {
	// instances of used classes
	private AppResources mResources = AppResources.getInstance();

	// parsed response fields
	public int mResponseCode = -1;
	public String mResponseData = null;
	public String mResponseMsg = null;

	public DeviceResponse(String responseXML) throws AppException {
		// The raw text is logged before parsing, so a response that fails to parse still appears
		// in the log.
		AppLog.log(LOG_DEBUG, "Device Response:\n" + responseXML);
		try {
			Vector rootChildren = AppUtils.getXmlElement(responseXML).getChildren();
			XMLElement elem = null;
			for (int i = 0; i < rootChildren.size(); i++) {
				elem = (XMLElement)rootChildren.elementAt(i);
				String elemName = elem.getName();
				if (elemName != null && elemName.equalsIgnoreCase(TAG_RES_HDR)) {
					// get the response code and response message
					String responseCodeStr = elem.getProperty(ATTR_RES_OPCODE);
					if (responseCodeStr == null) responseCodeStr = elem.getProperty("code");
					try {
						// The code is read from the opcode attribute of reshdr, or from code where
						// a reply names it so. A non-numeric value is ignored and leaves
						// mResponseCode at -1.
						mResponseCode = Integer.parseInt(responseCodeStr);
					} catch (NumberFormatException nfe) {}
					mResponseMsg = elem.getProperty(ATTR_RES_MSG);
				} else if (elemName != null && elemName.equalsIgnoreCase(TAG_RES_DATA)) {
					// get the actual data
					Vector children = elem.getChildren();
					// Only the first child of resdata is kept, serialized back to XML. Empty
					// resdata leaves mResponseData null.
					if (children.size() > 0) mResponseData = ((XMLElement)children.elementAt(0)).toString();
				}
			}
		} catch (AppDataException xmlex) {
			// The message comes from the resource bundle key, with the raw response attached.
			throw new AppException(mResources.getString("dataexception.xml.invaliddata"), responseXML);
		}
		// These are reached only when parsing succeeded.
		AppLog.log(LOG_DEBUG, "Response Code: " + mResponseCode);
		AppLog.log(LOG_DEBUG, "Response Message: " + mResponseMsg);
		AppLog.log(LOG_DEBUG, "Response Data: \n" + mResponseData);

	}

}
