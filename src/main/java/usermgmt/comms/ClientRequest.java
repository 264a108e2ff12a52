/*
 * Turns a client's XML request into public fields: the constructor scans the root's direct
 * children, reading the opcode and source attributes of the request-header element and keeping the
 * first child of the request-data element as XML text. Tag names match regardless of case.
 */
package usermgmt.comms;

import java.util.Vector;

import usermgmt.data.XMLConstants;
import nanoxml.XMLElement;
import usermgmt.utils.AppDataException;
import usermgmt.utils.AppException;
import usermgmt.utils.AppUtils;

/**
 *	This class parses the XML request from the client.
 */

public class ClientRequest implements XMLConstants {
	// parsed request fields
	public int mOpCode = -1;
	public String mRequestSource = null;
	public String mRequestData = null;

	public ClientRequest(String requestXML) throws AppException {
		try {
			Vector rootChildren = AppUtils.getXmlElement(requestXML).getChildren();
			XMLElement elem = null;
			for (int i = 0; i < rootChildren.size(); i++) {
				elem = (XMLElement)rootChildren.elementAt(i);
				String elemName = elem.getName();
				if (elemName != null && elemName.equalsIgnoreCase(TAG_REQ_HDR)) {
					// get the opcode and request source
					String opCodeStr = elem.getProperty(ATTR_REQ_OPCODE);
					try {
						// A missing or non-numeric opcode is swallowed here, leaving mOpCode at
						// -1.
						mOpCode = Integer.parseInt(opCodeStr);
					} catch (NumberFormatException nfe) {}
					mRequestSource = elem.getProperty(ATTR_REQ_SOURCE);
				} else if (elemName != null && elemName.equalsIgnoreCase(TAG_REQ_DATA)) {
					// get the actual data
					Vector children = elem.getChildren();
					// Only the first child is kept; an empty data element leaves mRequestData
					// null.
					if (children.size() > 0) mRequestData = ((XMLElement)children.elementAt(0)).toString();
				}
			}
		} catch (AppDataException xmlex) {
			// An AppDataException becomes an AppException carrying the raw request text.
			throw new AppException("Invalid XML data", requestXML);
		}
	}

}
