/*
 * Names the XML tags, attributes and values used in request and response messages and in user
 * records; UserInfoData reads its fields through ATTR_ID, ATTR_GROUP_NUM and ATTR_PRIVILEGES.
 */
package usermgmt.data;

public interface XMLConstants
{
   public static String TAG_REQ_HDR = "reqhdr";
   public static String TAG_REQ_DATA = "reqdata";
   /**
    * ATTR_REQ_OPCODE, ATTR_RES_OPCODE and ATTR_OPCODE all hold the same string, so any of them
    * finds the same attribute.
    */
   public static String ATTR_REQ_OPCODE = "opcode";
   public static String TAG_RES_HDR = "reshdr";
   public static String TAG_RES_DATA = "resdata";
   public static String ATTR_RES_OPCODE = "opcode";
   public static String ATTR_RES_MSG = "msg";
   public static String ATTR_REQ_SOURCE = "source";
   public static String ATTR_OPCODE = "opcode";
   public static String ATTR_COMMAND = "command";
   public static String ATTR_DAEMON = "daemon";
   public static String ATTR_APP_ID = "app-id";
   public static String ATTR_ID = "id";
   public static String ATTR_PSWD = "pswd";
   public static String ATTR_GROUP_ID = "group-id";
   public static String ATTR_GROUP_NUM = "group-num";
   public static String ATTR_PRIVILEGES = "privileges";
   public static String VAL_TRUE = "true";
   public static String VAL_FALSE = "false";

}
