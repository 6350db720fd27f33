/*
 * Holds the table and column names used for group chat storage, plus the database path, so queries
 * in the package share one spelling of each name. Some constants are aliases with equal values:
 * COLUMN_group_isstop and GROUP_STOP, COLUMN_group_ismuted and GROUP_ISMUTED, and
 * TABLE_CHATS_GROUPNAME and COL_GROUP_NAME. Change each pair together, or code that uses different
 * aliases will point at different columns.
 */
package yw.wemet.ngageapp.groupChat;

import yw.wemet.ngageapp.sms.SmsDatabaseHelper;

public class GroupConstants {
	public static final String COLUMN_Roomid = "roomid";
	public static final String COLUMN_Groupowener = "groupowener";
	public static final String COLUMN_grouppstatus ="groupstatus";
	public static final String COLUMN_STEALTHMODE ="StealthMode";
	public static final String COLUMN_groupptype = "g_type";
	public static final String G_AES_KEY = "aes_key";
	public static final String COLUMN_PUBLIC_KEY = "public_key";
	public static final String COLUMN_PRIVATE_KEY = "private_key";
	public static final String COLUMN_group_isstop = "group_isstop";
	public static final String COLUMN_group_ismuted = "group_ismuted";
	public static final String CLOUMN_IS_PRIVATE="is_grp_private";
	public static final String COLUMN_GROUPAvatar = "Avatar";
	public static final String COLUMN_GROUPNAME = "groupName";
	public static final String ID = "id";
	public static final String TABLE_GROUPCHATS = "groupChat";
	public static final String GROUP_STOP = "group_isstop";
	public static final String TABLE_GROUP_KEYS = "groupkey";
	public static final String FLAG = "flag";
	public static final String TABLE_CHATS = "grouplist";
	/**
	 * Read once, when the class is first loaded, so a later change to the path that
	 * SmsDatabaseHelper returns is not seen here.
	 */
	public static String DATABASE_NAME = SmsDatabaseHelper.getMyDatabasePath();
	/**
	 * From here on the fields are not final, so any code can reassign them at runtime, and every
	 * later query that reads them would use the new name.
	 */
	public static String TABLE_CHATS_GROUPNAME = "group_name";
	public static String COL_CF_STATUS = "cf_status";
	public static String COLUMN_IS_ADMIN = "is_admin";
	public static String COL_GROUP_NAME = "group_name";
	public static String COLUMN_GROUP_ID = "group_id";
	public static String COLUMN_MEMBER_NAME = "member_name";
	public static String COLUMN_MEMBER_AVATAR = "member_avatar";
	public static String COLUMN_NGAGE_ID = "ngage_id";
	public static String COLUMN_USER_MOBILE_NO = "user_mobile_no";
	public static String COLUMN_GROUPNAME_ACTUAL = "groupname_actual";
	
	//remove or mute group entry 
	public static String GROUP_ISMUTED="group_ismuted";
	public static String COLUMN_XMPP_ID = "xmpp_id";
	
	//create thread 
	public static String PARENT_GROUP_ID = "Praent_grp_id";
	public static String THREAD_NAME = "Thread_name";
	public static String THREAD_ID = "Thread_id";
	public static String THREAD_ACTUAL_NAME = "Thread_actual_name";
	
}
