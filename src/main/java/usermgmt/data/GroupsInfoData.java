package usermgmt.data;

import java.util.Vector;

import nanoxml.XMLElement;
import usermgmt.utils.AppDataException;
import usermgmt.utils.AppResources;
import usermgmt.utils.AppUtils;

/**
 *	This class is used for parsing xml data for the GroupSelection and Group Listings
 */
public class GroupsInfoData implements AppConstants
{
	/** Column index for group id */
	public static final int COL_ID = 0;

	/** Column index for group number */
	public static final int COL_GROUP_NUMBER = 1;

	/** An instance of AppResources */
	private AppResources mResources = AppResources.getInstance();

	/** Vector of GroupInfoData */
	public Vector mGroupsVector = new Vector();


	/**
	 *	Constructor
	 */
	public GroupsInfoData(String xmlStr) throws AppDataException
	{
		// A root tag other than groups yields an empty list rather than an error. Children that
		// are not group tags are skipped.
		XMLElement elem = AppUtils.getXmlElement(xmlStr);
		String tagName = elem.getName();
		if (tagName == null || !tagName.equalsIgnoreCase("groups"))
			return;
		Vector children = elem.getChildren();
		for (int i=0; i<children.size(); i++)
		{
			XMLElement elemGroup = (XMLElement) children.elementAt(i);
			tagName = elemGroup.getName();
			if (tagName == null || !tagName.equalsIgnoreCase("group"))
				continue;
			GroupInfoData group = new GroupInfoData(elemGroup);
			mGroupsVector.addElement(group);
		}
	}

	/**
	 *	This method constructs consolidated information about groups for display
	 */
	public Vector getDisplayData()
	{
		Vector returnVec = new Vector();
		for (int i=0; i<mGroupsVector.size(); i++)
		{
			GroupInfoData group = (GroupInfoData) mGroupsVector.elementAt(i);
			Vector rowVector = new Vector();
			String groupId = group.mGroupId;
			String groupNum = group.mGroupNumber;
			String groupPrivileges = group.mPrivileges;

			// Row order matches COL_ID and COL_GROUP_NUMBER, with privileges at index 2.
			rowVector.addElement(groupId);
			rowVector.addElement(groupNum);
			rowVector.addElement(groupPrivileges);
			returnVec.addElement(rowVector);
		}
		return returnVec;
	}

	/**
	 *	Returns the group id for the given index
	 */
	public String getGroupId(int index)
	{
		String groupId = null;
		// An out-of-range index gives null.
		if (index >=0 && index < mGroupsVector.size())
			groupId = ((GroupInfoData) mGroupsVector.elementAt(index)).mGroupId;
		return groupId;
	}

	/**
	 *	Returns the group id for the given group number
	 */
	public String getGroupId(String grNum)
	{
		String groupId = null;
		if (grNum == null)
			return null;
		// Lookups by number or id return the first match and null when none matches. Later
		// duplicates are never reached.
		for (int i=0; i<mGroupsVector.size(); i++)
		{
			GroupInfoData group = (GroupInfoData) mGroupsVector.elementAt(i);
			String grNum1 = group.mGroupNumber;
			if (grNum1 != null && grNum1.equals(grNum))
			{
				groupId = group.mGroupId;
				break;
			}
		}
		return groupId;

	}

	/**
	 *	Returns the privilegs for the given group number
	 */
	public String getPrivInfo(String grNum)
	{
		String privInfo = null;
		if (grNum == null)
			return null;
		for (int i=0; i<mGroupsVector.size(); i++)
		{
			GroupInfoData group = (GroupInfoData) mGroupsVector.elementAt(i);
			String grNum1 = group.mGroupNumber;
			if (grNum1 != null && grNum1.equals(grNum))
			{
				privInfo = group.mPrivileges;
				break;
			}
		}
		return privInfo;

	}

	/**
	 *	Returns vector of GroupIds
	 */
	public Vector getGroupIds()
	{
		// Groups with a null or empty id are left out, so positions here need not match
		// mGroupsVector indexes.
		Vector returnVec = new Vector();
		for (int i=0; i<mGroupsVector.size(); i++)
		{
			GroupInfoData group = (GroupInfoData) mGroupsVector.elementAt(i);
			String id = group.mGroupId;
			if (id != null && id.length() > 0)
				returnVec.addElement(id);
		}
		return returnVec;
	}

	/**
	 *	Returns the GroupInfoData for the given group Id
	 */
	public GroupInfoData getGroupData(String id)
	{
		GroupInfoData group = null;
		if (id == null)
			return null;
		for (int i=0; i<mGroupsVector.size(); i++)
		{
			GroupInfoData group1 = (GroupInfoData) mGroupsVector.elementAt(i);
			String id1 = group1.mGroupId;
			if (id1 != null && id1.equals(id))
			{
				group = group1;
				break;
			}
		}
		return group;

	}
}
