package usermgmt.data;

import java.util.Vector;

import nanoxml.XMLElement;
import usermgmt.utils.AppDataException;

/**
 *	This class is used for parsing xml data for a single group
 */
public class GroupInfoData implements AppConstants
{
	/**	Group id */
	public String mGroupId = null;

	/**	Group number */
	public String mGroupNumber = null;

	/**	Group mPrivileges */
	public String mPrivileges = null;

	/**	Group mPrivileges representation */
	public PrivilegesNode mGroupPrivileges = null;

	/**
	 *	Constructor
	 */
	public GroupInfoData(XMLElement xmlGroup) throws AppDataException
	{
		// A null element is rejected; no attribute is required.
		if (xmlGroup == null)
			throw new AppDataException("Invalid XML Data", "Xml data is null");

		// extract group id, number and mPrivileges
		mGroupId = xmlGroup.getProperty("id");
		mGroupNumber = xmlGroup.getProperty("group-num");
		mPrivileges = xmlGroup.getProperty("privileges");

		Vector children = xmlGroup.getChildren();
		for (int i=0; i<children.size(); i++)
		{
			XMLElement elem = (XMLElement) children.elementAt(i);
			String tagName = elem.getName();
			if (tagName != null && tagName.equalsIgnoreCase("privileges"))
				mGroupPrivileges = new PrivilegesNode(elem);
		}
		// A privileges child overrides the privileges attribute with its bracketed label list. If
		// there are several, the last one wins.
		if (mGroupPrivileges != null)
			mPrivileges = mGroupPrivileges.getDisplayInfo();
	}
}
