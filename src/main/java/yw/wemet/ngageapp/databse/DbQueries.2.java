package yw.wemet.ngageapp.databse;

import org.jivesoftware.smack.packet.Message;
import yw.wemet.ngageapp.GroupRecentChat;
import yw.wemet.ngageapp.chat_util.Chat_Db_Helper;
import yw.wemet.ngageapp.friends.DatabaseHandler;
import yw.wemet.ngageapp.groupChat.GroupConstants;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;

public class DbQueries {

    //ContentFeature Query
    public static String getContentFeatureQuery(String content_id,String type,String accountType,String uid,String cloudAccount) {
        String query = "";

        if (StringUtils.isNullOrEmpty(type)) {
            return query;
        }

        if (UtilFunctions.getInstance().isCloudAccountType(accountType)) {
            query = "select fn.uid uid, fn.contact_no contact_no, fn.contact_username contact_username, fn.email email, fn.block_status block_status," +
                    "fn.StealthMode StealthMode,\n" + "fn.public_key public_key,fn.xmpp_jid xmpp_jid, fn.nkoza_User nkoza_User, fn.message message,\n" +
                    "case when coalesce(nullif(fn.cf_status,''),(nullif(pf.cf_status,''))) = 1 then 1 else 0 end as cf_status, \n" +
                    " case when coalesce(nullif(fn.scramble_status,''),(nullif(pf.scramble_status,''))) = 1 then 1 else 0 end as scramble_status,\n" +
                    " case when coalesce(nullif(fn.screenshot_status,''),(nullif(pf.screenshot_status,''))) = 1 then 1 else 0 end as screenshot_status,\n" +
                    " case when coalesce(nullif(fn.chat_lock,''),(nullif(pf.chat_lock,''))) = 1 then 1 else 0 end  as chat_lock \n" +
                    "from(select * from(select c.time,c.reciever,n.*,c.message from chats as c \n" + "left join ngagecon as n  on  \n" +
                    "c.reciever = n.xmpp_jid where message='" + content_id + "') as cn\n" + "left join content_privacy as cf on cn.message = cf.[c_id] and cn.reciever = cf.jid)" +
                    " as fn left join user_privacy as pf on\n" + "fn.[reciever] = pf.to_jid group by fn.[reciever] order by fn.time DESC";
        } else if (type.equalsIgnoreCase("1")) {
            query = "select x.*,y.receiverEmail from (select m.message_id message, m.to_list,m.cc_list, m.bcc_list, coalesce(cf.jid,pf.to_jid) jid," +
                    "\nCASE WHEN COALESCE(NULLIF(cf.cf_status,''),(NULLIF(pf.cf_status,''))) = 1 then 1 else 0 end  as cf_status,\n" +
                    "CASE WHEN COALESCE(NULLIF(cf.screenshot_status,''),(NULLIF(pf.screenshot_status,''))) = 1 then 1 else 0 end  as screenshot_status,\n" +
                    "CASE WHEN COALESCE(NULLIF(cf.scramble_status,''),(NULLIF(pf.scramble_status,''))) = 1 then 1 else 0 end  as scramble_status,\n" +
                    "CASE WHEN COALESCE(NULLIF(cf.chat_lock,''),(NULLIF(pf.chat_lock,''))) = 1 then 1 else 0 end as chat_lock,\n" +
                    "CASE WHEN COALESCE(NULLIF(cf.auto_blink_time,''),(NULLIF(pf.auto_blink_time,''))) = 1 then 1 else 0 end as auto_blink,\n" +
                    "CASE WHEN COALESCE(NULLIF(cf.auto_expire_time,''),(NULLIF(pf.auto_expire_time,''))) = 1 then 1 else 0 end as auto_expire,\n " +
                    "CASE when c.sender in (select sender from chats where message=c.message) then c.reciever else c.sender end as partnerJid,\n " +
                    " COALESCE(cf.type , '0') content_type,c.id,c.subject \n" +
                    "from messages m left join chats c on m.message_id = c.message\n left join content_privacy cf on (m.message_id = cf.c_id and cf.jid=partnerJid)" +
                    "\n left join user_privacy pf on (pf.to_jid = partnerJid and pf.from_jid = c.sender)  \n  where (m.message_id =  '" + content_id + "' and m.deleted != '1') " +
                    "and (c.subject is null \n   or c.subject in ('ocfile', 'expire_nGageMail', 'nGageMail', 'blink_email', 'safe_email')) " +
                    "group by reciever,message\n   ) x left join (select case when (c.reciever=c.sender and n.email=c.receiver) then n.email else c.receiver end as receiverEmail," +
                    "sender, reciever,message,id,subject from chats c left join ngagecon n on c.reciever=n.xmpp_jid where c.message='" + content_id + "') y on \n" +
                    "   y.message=x.message and x.partnerJid=y.reciever and x.id=y.id and x.subject=y.subject";
        } else if (type.equalsIgnoreCase("2")) {
            query = "select * from (select fn.uid, fn.contact_username, fn.contact_no, fn.block_status,fn.StealthMode,fn.public_key,fn.xmpp_jid,fn.packetID,partnerJid,\n" +
                    "\nIFNULL(IFNULL(fn.cf_status, pf.cf_status),0) as cf_status,IFNULL(IFNULL(fn.auto_blink_time, pf.auto_blink_time),0) as auto_blink_time,IFNULL(IFNULL(fn.auto_expire_time, pf.auto_expire_time),0) as auto_expire_time,IFNULL(IFNULL(fn.auto_burn_time, pf.auto_burn_time),0) as auto_burn_time,IFNULL(IFNULL(fn.screenshot_status, pf.screenshot_status),0) as screenshot_status,IFNULL(IFNULL(fn.mark_as_safe, pf.mark_as_safe),0) as mark_as_safe " +
                    " from (select * from(select c.reciever,n.*,c.packetID,case when c.sender='" + uid + "' then c.reciever else c.sender end as partnerJid from chats as c \n" +
                    "\nleft join ngagecon as n on c.reciever = n.xmpp_jid where packetID ='" + content_id + "') as cn left join content_privacy as cf on \n" +
                    "\ncn.packetID = cf.c_id) as fn left join user_privacy as pf on fn.reciever = pf.to_jid)x";
        }

        return query;

    }



    //grouplistTable=====
    public  static   String grouplistTable_getGroupActualName_query(String roomId){
        return "SELECT groupname_actual from grouplist where roomid = '" + roomId +"' limit 1";
    }



    //ngageconTable=======
    public static String ngageconTable_getUserNgageId_query(String publicPrivatStatus){
        return "SELECT uid FROM ngagecon where xmpp_jid ='" + publicPrivatStatus + "'";
    }

    public static String getUserNameByJid_ngageconTable(String uid){
        return "SELECT contact_username FROM ngagecon where xmpp_jid ='" + uid + "'";
    }

    public static String getAllData_ByGroupName_grouplistTable(String groupId){
        return "select * from grouplist where groupName = '"+ groupId +"'  ";
    }

    public static String ngageconTable_getGrpSenderName_query(String xmpp_jid){
        return "select contact_username from ngagecon where [xmpp_jid] = '"+xmpp_jid+"'";
    }



    //recentTable==========
    public static String recentTable_delDuplicateRecent_query(String senderId, int on, String receiverId){
        return "select id from recent where (sender LIKE '" + senderId + "%' AND reciever LIKE '" + receiverId + "%') OR (sender LIKE '" + receiverId + "%' AND reciever LIKE '" + senderId + "%')";
    }

    public static String updateXMPPServerIP_recentTable(String oldXMPPIp, String newXMPPIp){
        return "UPDATE [recent] SET [packetID] = replace( [packetID],'" + oldXMPPIp + "' , '" + newXMPPIp + "'  ) , [sender] = replace( [sender],'" + oldXMPPIp + "' , '" + newXMPPIp + "'  ) , [reciever] = replace( [reciever],'" + oldXMPPIp + "' , '" + newXMPPIp + "'  ) WHERE packetID LIKE '%@" + oldXMPPIp + "' or  [sender] LIKE '%@" + oldXMPPIp + "' or  [reciever] LIKE '%@" + oldXMPPIp + "'";
    }


    //chatsTable==========
    public static String updateXMPPServerIP_chatsTable(String oldXMPPIp, String newXMPPIp){
        return "UPDATE [chats] SET sender = replace( sender,'" + oldXMPPIp + "' ,'" + newXMPPIp + "'   ) , reciever = replace( reciever,'" + oldXMPPIp + "' ,'" + newXMPPIp + "'   ) WHERE sender LIKE '%@" + oldXMPPIp + "' or  reciever LIKE '%@" + oldXMPPIp + "'";
    }



    //broadcastchattableTble========
    public static String updateXMPPServerIP_broadcastchattable(String oldXMPPIp, String newXMPPIp ){

        return "UPDATE broadcastchattable SET " + Chat_Db_Helper.XMPPIDSBROADCAST + " = replace( "+Chat_Db_Helper.XMPPIDSBROADCAST+",'" + oldXMPPIp + "' ,'" + newXMPPIp + "'  ) WHERE " + Chat_Db_Helper.XMPPIDSBROADCAST + " LIKE '%" + oldXMPPIp + "%'";
    }



    //chatThumbTable=====
    public  static   String updateXMPPServerIP_chatThumbTable(String oldXMPPIp, String newXMPPIp){
        return "UPDATE chatThumb SET sender_Jid = replace( sender_Jid,'" + oldXMPPIp + "' ,'" + newXMPPIp + "'   ) , receiver_Jid = replace( receiver_Jid,'" + oldXMPPIp + "' ,'" + newXMPPIp + "'   ) WHERE sender_Jid LIKE '%@" + oldXMPPIp + "' or  receiver_Jid LIKE '%@" + oldXMPPIp + "'";
    }


    //DelivarTable=========
    public  static   String updateXMPPServerIP_DelivarTable( String oldXMPPIp, String newXMPPIp ) {

        return "UPDATE Delivar SET "+
                "groupId = replace( groupId,'" + oldXMPPIp + "' ,'" + newXMPPIp + "'   )"+"  ,"+
                " tojid = replace( tojid,'" + oldXMPPIp + "' ,'" + newXMPPIp + "'   )"+
                " WHERE groupId LIKE '%@" + oldXMPPIp + "' or  tojid LIKE '%@" + oldXMPPIp + "'";
    }


    //ReceiptTable========
    public  static String updateXMPPServerIP_ReceiptTable(String oldXMPPIp , String newXMPPIp) {

        return "UPDATE  Receipt SET tojid = replace( tojid,'" + oldXMPPIp + "' ,'" + newXMPPIp + "'  ) WHERE tojid LIKE '%@" + oldXMPPIp + "'";
    }


    //blockTable=========
    public static String updateXMPPServerIP_block_table(String oldXMPPIp,String newXMPPIp){
        return "UPDATE " + DatabaseHandler.BLOCK_TABLE  + " SET "+DatabaseHandler.XMPP_ID +" = replace( "+DatabaseHandler.XMPP_ID+",'" + oldXMPPIp + "' , '" + newXMPPIp + "') WHERE "
                + DatabaseHandler.XMPP_ID + " LIKE '%@" + oldXMPPIp + "'";
    }


    //ngageconTable======
    public  static   String updateXMPPServerIP_ngageconTable(String oldXMPPIp, String newXMPPIp){
        return "UPDATE ngagecon SET xmpp_jid= replace( xmpp_jid, '" + oldXMPPIp + "' , '" + newXMPPIp + "'  ) WHERE xmpp_jid LIKE '%@" + oldXMPPIp + "'";
    }


    //checkUserType ngage table====
    public static String checkUserType_ngageconTable(String uid){
        return "select (status_table1),(case when (status_table1 is null) then (select `public_status` from recent where packetid= '" + uid + "') end) as status_table2 from (select (case when xmpp_jid='" + uid + "' then `public_privat_status` else null end)" +
                " as status_table1 from ngagecon group by 1)a order by 1 desc limit 1";
    }


    //grouplistTable=============
    public  static   String getGroupRecentChatList_grouplistTable(boolean isFlagTrue , int nFlagStatus){
        String strQuery;
        if (isFlagTrue) {
            strQuery = "select * from grouplist WHERE roomid IS NOT NULL AND groupName IS NOT NULL AND " + GroupConstants.COLUMN_GROUPNAME_ACTUAL + " IS NOT NULL AND (flag=0 OR flag='" + nFlagStatus + "') AND group_isstop = 0";

        } else {
            strQuery = "select * from grouplist WHERE roomid IS NOT NULL AND groupName IS NOT NULL AND " + GroupConstants.COLUMN_GROUPNAME_ACTUAL + " IS NOT NULL AND flag = 0 AND group_isstop = 0";
        }
        return strQuery;
    }



    //group_nameTable=========
    public  static String getGroupRecentChatList_group_nameTable(String strGroupJid ,String strSenderJid){
        String selectQuery = "SELECT * from " + GroupConstants.TABLE_CHATS_GROUPNAME + " where " + GroupConstants.COLUMN_GROUP_ID + " ='" + strGroupJid + "' AND " + GroupConstants.COLUMN_NGAGE_ID + " = '" + strSenderJid + "';";
        return selectQuery;
    }



    //grouplistTable===========
    public  static   String getThreadDetail_grouplistTable( String Jid){
        return "select " + GroupConstants.COLUMN_GROUPNAME_ACTUAL + ", Avatar, groupName, roomid, flag, public_key from grouplist where groupName = '" + Jid + "'";
    }


    //grouplistTable==========
    public static String getRecentThreadChat_grouplist_table(String strGroupJid){
        return "select * from grouplist WHERE roomid ='" + strGroupJid + "'";
    }


    //recentTable==========
       public static String getLastMessage_recentTable(GroupRecentChat groupRecentChat){
           return "select time,message,subject from recent where packetID in (select groupName from grouplist where roomid = " + groupRecentChat.getGrp_id() + " ) order by CAST([time] as INTEGER) DESC limit 1";
       }

       public static String getLastMessage_recentTable(GroupRecentChat groupRecentChat,String packetID){
        return    "select * from recent where packetID = '" + packetID +"' order by cast (time as integer) DESC limit 1";
       }


    //grouplistTable=======
     public static String getgroupNameFromGroup1_grouplistTable(String groupJid){
        return  "select groupName from grouplist where [roomid] = '"+groupJid+"'";
     }



    //grouplistTable==========
    public static String isThreadExist_grouplistTable(String groupJid){
        return "select roomid from grouplist WHERE groupName ='" + groupJid + "'";
    }


    //premium_featureTable======
    public static String isScrambleChat_premium_featureTable(String id){
        return "select " + DatabaseHandler.COL_FEATURE_SCRAMBLECHAT_STATUS +
                " from " + DatabaseHandler.TABLE_PREMIUM_FEATURE + " where " + DatabaseHandler.COL_FEATURE_JID + " ='" + id + "'";
    }


    //premium_featureTable===========
     public static String isScreenshot_premium_featureTable(String receiverJid, String userJid, String packetId) {
        return " select COALESCE(cp.screenshot_status,up.screenshot_status) as screenshot_status from (select '" + userJid + "' as self_id, '" + receiverJid + "'as partner_id,'" + packetId + "' as content_id) as x left join content_privacy cp on (cp.c_id=x.content_id and cp.jid=x.self_id) left join user_privacy up on  (up.to_jid=self_id and up.from_jid=partner_id)";
    }


    //premium_feature_mineTable==============
    public static String isScreenshotMine_premium_feature_mineTable(String Jid){
        return "select " + DatabaseHandler.COL_FEATURE_SCREENSHOT_STATUS +
                " from " + DatabaseHandler.TABLE_PREMIUM_FEATURE_MINE +
                " where " + DatabaseHandler.COL_FEATURE_JID + " ='" + Jid + "'";
    }


    //premium_feature_mineTable=========
    public static String isCopyForwardMine_premium_feature_mineTable(String to_xmppId){
        return "select " + DatabaseHandler.COL_FEATURE_CF_STATUS +
                " from " + DatabaseHandler.TABLE_PREMIUM_FEATURE_MINE +
                " where " + DatabaseHandler.COL_FEATURE_JID + " ='" + to_xmppId + "'";
    }


    //premium_feature_mineTable=========
    public static String isChatLock_premium_feature_mineTable(String Jid){
        return "select " + DatabaseHandler.COL_FEATURE_CHAT_LOCK +
                " from " + DatabaseHandler.TABLE_PREMIUM_FEATURE_MINE +
                " where " + DatabaseHandler.COL_FEATURE_JID + " = '" + Jid + "'";
    }


    //group_premium_feature_mine table
    public static String isGroupChatLock_group_premium_feature_mineTable(String Jid){
        return "select " + DatabaseHandler.COL_FEATURE_CHAT_LOCK +
                " from " + DatabaseHandler.TABLE_GROUP_PREMIUM_FEATURE_MINE +
                " where " + DatabaseHandler.COL_GROUP_ID + " = '" + Jid + "'";
    }


    //premium_feature_mineTable======
     public static String isAutoBlink_premium_feature_mineTable(String id){
        return "select " + DatabaseHandler.COL_FEATURE_AUTOBLINK +
                " from " + DatabaseHandler.TABLE_PREMIUM_FEATURE_MINE +
                " where " + DatabaseHandler.COL_FEATURE_JID + " = '" + id + "'";
    }


    //premium_feature_mineTable======
     public static String isAutoSafe_premium_feature_mineTable(String to_xmppId){
        return "select " + DatabaseHandler.COL_FEATURE_AUTOSAFE +
                " from " + DatabaseHandler.TABLE_PREMIUM_FEATURE_MINE +
                " where " + DatabaseHandler.COL_FEATURE_JID + " = '" + to_xmppId + "'";
    }


    //block_table=========
    public static String chkContactIfBlocked_block_table(String jid,DatabaseHandler db){
        return "Select " + DatabaseHandler.BLOCK_STATUS +
                " from " + DatabaseHandler.BLOCK_TABLE +
                " where " + DatabaseHandler.XMPP_ID + " = '" + jid + "'";
    }


    //premium_featureTable==============
     public static String enableDisableCopyForward_premium_featureTable(String toJid){
        return  "select *  from " + DatabaseHandler.TABLE_PREMIUM_FEATURE + " where "+ DatabaseHandler.COL_FEATURE_JID +" ='" + toJid + "'";
    }


    //premium_featureTable=========
    public static String enableDisableScreenShot_premium_featureTable(String toJid,DatabaseHandler db){
        return "select *  from " + DatabaseHandler.TABLE_PREMIUM_FEATURE + " where "+DatabaseHandler.COL_FEATURE_JID+" ='" + toJid + "'";
    }


    //recentTable========
    public static String getIdOfRecentChat_recentTable(String str1, String str2){
        return  "SELECT  id from recent where (sender = " + str1 + " and reciever = " + str2 + " ) and block_status=0 and public_status=0 and (blink_interval IS NOT 2  or blink_interval IS NULL) order by time DESC";
    }


    //chatsTable
     public static String isNonNgageUser_chatsTable(String to_xmppId){
        return "select subject from chats where sender='" + to_xmppId + "' ORDER BY time DESC limit 1";
    }

    public static String newsFeedsFromDB_newsfeedsTable(yw.wemet.ngageapp.know.DatabaseHandler db){
        return  "Select " + "attachment" + "," + "title" + "," + "wpid" + "," + "seen" + "," + "like_art_count" + "," + "share_art_count" +
                "," + "comment_art_count" + "," + "reward_points" + "," + "sponsorid" + "," + "like_count" + "," + "share_count" + "," + "advtid" +
                "," + "local_imagepath" + "," + "feed_url" + "," + "news_type" + "," + "created" + " from " + "newsfeeds" + " where "
                + "deleted" + " = '" + 0 + "' and " + "wpid" + " NOT IN (select " + "wpid" + " from " + "newsfav" +
                " where blockfolder = '1') order by created desc";
    }

    public static String lifeStyleFeedsFromDB_sfeedsTable(yw.wemet.ngageapp.know.DatabaseHandler db){
        return  "Select " + "attachment" + "," + "title" + "," + "wpid" + "," + "seen" + "," + "like_art_count" + "," + "share_art_count" +
                "," + "comment_art_count" + "," + "reward_points" + "," + "sponsorid" + "," + "like_count" + "," + "share_count" + "," + "advtid" +
                "," + "local_imagepath" + "," + "feed_url" + "," + "created" + " from " + "sfeeds" + " where "
                + "deleted" + " = '" + 0 + "' and " + "wpid" + " NOT IN (select " + "wpid" + " from " + "favfeeds" +
                " where blockfolder = '1') order by created desc";
    }

    public static String celebrityFeedsFromDB_celebfeedsTable(yw.wemet.ngageapp.know.DatabaseHandler db){
        return "Select " + "attachment" + "," + "title" + "," + "wpid" + "," + "seen" + "," + "like_art_count" + "," + "share_art_count" +
                "," + "comment_art_count" + "," + "reward_points" + "," + "sponsorid" + "," + "like_count" + "," + "share_count" + "," + "advtid" +
                "," + "local_imagepath" + "," + "feed_url" + "," + "created" + " from " + "celebfeeds" + " where "
                + "deleted" + " = '" + 0 + "' and " + "wpid" + " NOT IN (select " + "wpid" + " from " + "favcelebrity" + " where blockfolder = '1') order by created desc";

    }

    //chats=============
    public static String getLastReceiveTime_chatsTable(String str_xmppId){
    return "select CAST(time AS LONG) from [chats] WHERE [sender] LIKE '" + str_xmppId + "%' order by time DESC limit 1 ";
    }

    //groupname
    public static String insertThreadDetail_group_nameTable(String str_xmppId){
        return  "select * from group_name where group_id='"+str_xmppId+"';";
    }

    //master_premium_featureTable
    public static String getTranslateUsageCount_Master_Premium_featureTable(String str_xmppId){
        return  "select expiry_date from Master_Premium_feature where feature_id = "+str_xmppId+" and "+DatabaseHandler.COLUMN_APP_ID+" = "+ 6016;
    }

    //ngagecon
    public static String getContactDetails_ngageconTable(String str_xmppId){
        return  "select uid, contact_username, public_privat_status, xmpp_jid,public_key from ngagecon where xmpp_jid = '"+str_xmppId+"';";
    }

    //ngagecon
    public static String getPublicKeyFromXmppJid_ngageconTable(String xmppid){
        return "select public_key from ngagecon where xmpp_jid = '" + xmppid + "';";
    }

    //social_data_master
    public static String getShareDetails_social_data_masterTable(String selectedPkg){
       return "select * from social_data_master where package_name ='" + selectedPkg + "'";
    }

    //messages
    public static String requestKeyResponse_messagesTable(Message input){
        return "select to_list, uid from messages where message_id = '" + escapeLiteral(input.getBody()) + "' and empty = '0'";
    }

    private static String escapeLiteral(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    public static String getThumbDatafromChats_chatsTable(String strMessage){
        return  "SELECT * from chats WHERE message = '" + strMessage + "' AND time is not null ORDER BY time DESC LIMIT 1";
    }

    public static String getThumbDatafromChats_chatThumbTable(String messageId){
        return "SELECT * from chatThumb WHERE packet_id = '" + messageId + "' LIMIT 1";
    }

    public static String isScrambleChatForNotification_grouplistTable(String groupJid,DatabaseHandler db){
        return "select " + DatabaseHandler.COL_FEATURE_SCRAMBLECHAT_STATUS + " from "+DatabaseHandler.TABLE_GROUP_PREMIUM_FEATURE_MINE+" WHERE "+DatabaseHandler.COL_GROUP_ID+" = " +
                "(select roomid from grouplist where groupName = '" + groupJid + "' LIMIT 1)";
    }

    public static String isScrambleChatForNotification_premium_feature(String jid,DatabaseHandler db){
        return "select " + DatabaseHandler.COL_FEATURE_SCRAMBLECHAT_STATUS + " from "+
                DatabaseHandler.TABLE_PREMIUM_FEATURE+" where "+DatabaseHandler.COL_FEATURE_JID+" ='" + jid + "'";
    }
}
