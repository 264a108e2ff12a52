/*
 * Parses a users XML string into UserInfoData entries and turns them into table rows for display.
 * The constructor keeps only user children of a root tagged users, and any other root leaves the
 * list empty. setGroupsData must be called before getDisplayData for group ids and privileges to
 * be resolved through GroupsInfoData; otherwise the raw attribute values are shown.
 */
package usermgmt.data;

import java.util.Vector;

import nanoxml.XMLElement;
import usermgmt.utils.AppDataException;
import usermgmt.utils.AppResources;
import usermgmt.utils.AppUtils;

public class UsersInfoData implements AppConstants
{
   public static final int COL_ID = 0;
   public static final int COL_GROUP_ID = 1;

   private AppResources mResources = AppResources.getInstance();

   public Vector mUsersVector = new Vector();

   public GroupsInfoData mGroupsData = null;

   public UsersInfoData (String usersXml) throws AppDataException
   {
      XMLElement xmlInfo = AppUtils.getXmlElement (usersXml);
      String tag = xmlInfo.getName ();
      if (tag != null && tag.equalsIgnoreCase ("users"))
      {
         Vector vector = xmlInfo.getChildren ();
         for (int i = 0; i < vector.size (); i++)
         {
            XMLElement xmlUser = (XMLElement) vector.elementAt (i);
            String tag2 = xmlUser.getName ();
            if (tag2 != null && tag2.equalsIgnoreCase ("user"))
            {
               UserInfoData aUserInfo = new UserInfoData (xmlUser);
               mUsersVector.addElement (aUserInfo);
            }
         }
      }
   }

   public void setGroupsData (GroupsInfoData groupsData)
   {
      mGroupsData = groupsData;
   }

   public Vector getDisplayData ()
   {
      Vector usersData = new Vector ();
      for (int i = 0; i < mUsersVector.size (); i++)
      {
         UserInfoData aUser = (UserInfoData) mUsersVector.elementAt (i);
         Vector displayRow = new Vector ();

         String id = aUser.mUserId;

         String groupId = aUser.mGroupNumber;
         // The group number is swapped for the group id only when the groups data returns one; an
         // unknown number keeps the raw value.
         if (mGroupsData != null)
         {
            String gId = mGroupsData.getGroupId (groupId);
            if (gId != null)
            {
               groupId = gId;
            }
         }
         String privileges = aUser.mPrivileges;
         // Unlike the group id, privileges are always replaced once groups data is set, even if
         // getPrivInfo returns null.
         if (mGroupsData != null)
         {
            privileges = mGroupsData.getPrivInfo (aUser.mGroupNumber);
         }

         // Each row holds id, group and privileges in that order, and COL_ID and COL_GROUP_ID
         // index the first two.
         displayRow.addElement (id);
         displayRow.addElement (groupId);
         displayRow.addElement (privileges);
         usersData.addElement (displayRow);
      }
      return usersData;
   }

   public UserInfoData getUserData (String userId)
   {
      if (userId == null)
      {
         return null;
      }

      UserInfoData uData = null;
      for (int i = 0; i < mUsersVector.size (); i++)
      {
         UserInfoData user = (UserInfoData) mUsersVector.elementAt (i);
         String id = user.mUserId;
         // The match is case-sensitive and the first user with that id wins.
         if (id != null && id.equals (userId))
         {
            uData = user;
            break;
         }

      }
      return uData;
   }

   public String getUserId (int index)
   {
      String userId = null;
      // An out-of-range index returns null rather than throwing.
      if (index >= 0 && index < mUsersVector.size ())
      {
         UserInfoData user = (UserInfoData) mUsersVector.elementAt (index);
         userId = user.mUserId;
      }
      return userId;
   }
}
