/*
 * Holds one user's id, group number and privileges, read from the attributes of a single XML
 * element; a null element raises AppDataException instead of leaving the fields unset.
 */
package usermgmt.data;

import nanoxml.XMLElement;
import usermgmt.utils.AppDataException;

public class UserInfoData implements AppConstants, XMLConstants
{
   public String mUserId = null;
   public String mGroupNumber = null;	
   public String mPrivileges = null;	
	
   public UserInfoData (XMLElement xmlInfo) throws AppDataException
   {
      if (xmlInfo == null)
      {
         throw new AppDataException ("Invalid XML Data", "Xml data is null"); 
      }
      mUserId = xmlInfo.getProperty (ATTR_ID);
      mGroupNumber = xmlInfo.getProperty (ATTR_GROUP_NUM);
      mPrivileges = xmlInfo.getProperty (ATTR_PRIVILEGES);

   }
}
