package yw.wemet.ngageapp.databse.query;

/**
 * Builds SQL statements that fill the chat JSON table.
 */
public class UpdateQueryV2123 {
    // ========== Insert Replace QryForIMJsonTable ==========
    public static String insertReplaceImJsonTable() {
        StringBuilder query = new StringBuilder();
        query.append("INSERT OR REPLACE INTO im_json_table (\n");
        query.append("\t[cid],\n");
        query.append("\t[partnerjid], \n");
        query.append("    [Chattype], \n");
        query.append("    [date],\n");
        query.append("    [json_data]\n");
        query.append(")\n");
        query.append("select \n");
        query.append("\tid,\n");
        query.append("\tpartnerJid,\n");
        // One-to-one rows always get Chattype 0. The group statement below fills this column from
        // g_type instead.
        query.append("\t0 as chattype,\n");
        query.append("\ttime,\n");
        // Packs the latest row of each conversation into one JSON object. The derived columns it
        // reads come from the inner select.
        query.append("\tjson_object\t(\n");
        query.append("\t\t\t\t\t'isMuted',0,\n");
        query.append("\t\t\t\t\t'isBlocked',block_status,\n");
        query.append("\t\t\t\t\t'id',id,\n");
        query.append("\t\t\t\t\t'subject',subject,\n");
        query.append("\t\t\t\t\t'message',COALESCE(message,''),\n");
        query.append("\t\t\t\t\t'datetime',time,\n");
        query.append("\t\t\t\t\t'readStatus',read_status,\n");
        query.append("\t\t\t\t\t'deliveryStatus',IFNULL(status,delivery_status),\n");
        query.append("\t\t\t\t\t'PacketID',packetID,\n");
        query.append("\t\t\t\t\t'mediaPath',coalesce(contact_username,'Anonymous'),\n");
        query.append("\t\t\t\t\t'avatar',IFNULL(avatar,''),\n");
        query.append("\t\t\t\t\t'unreadCounter',unread_count,'contact_favorite',IFNULL(contact_favorite,0),'is_lowgrade_user',is_lowgrade_user,'n_private_status',IFNULL(public_privat_status,''),'enc_version',IFNULL(enc_version,''),'iv_parameter',IFNULL(iv_parameter,''),'c_private_status',public_status,\n");
        query.append("\t\t\t\t\t'publicstatus',IFNULL(public_status,''),\n");
        query.append("\t\t\t\t\t'randomColor',0,\n");
        query.append("\t\t\t\t\t'sender',sender,\n");
        query.append("\t\t\t\t\t'reciever',reciever,\n");
        query.append("\t\t\t\t\t'isProfilePrivacy',0,\n");
        query.append("\t\t\t\t\t'isDeleted',deleted,\n");
        query.append("\t\t\t\t\t'isprivate',0,\n");
        // The flag is cast to text, so the JSON holds a string, or '' when the flag is null.
        query.append("\t\t\t\t\t'flag',IFNULL(CAST(flag as varchar(10)),''),\n");
        query.append("\t\t\t\t\t'chatId',IFNULL(chatId,''),\n");
        query.append("\t\t\t\t\t'marketingContact',0,\n");
        query.append("\t\t\t\t\t'isStealthModeOn',IFNULL(StealthMode,''),\n");
        query.append("\t\t\t\t\t'public_key_RSA',IFNULL(public_key,''),\n");
        query.append("\t\t\t\t\t'isScrambleChat',scramble_status ,\n");
        // is_reminder is 1 only when a reminder row matched the partner with a non-zero
        // content_id, and 0 otherwise.
        query.append("\t\t\t\t\t'is_reminder',case when IFNULL(content_id,0)=0 then 0 else 1 end,\n");
        query.append("\t\t\t\t\t'chatLockStatus',IFNULL(chat_lock,''),\n");
        query.append("\t\t\t\t\t'selected',0,'self_privacy_packetid',self_privacy_packetid,\n");
        query.append("\t\t\t\t\t'uId',IFNULL(uid,''),\n");
        // An empty yek is turned into null, so the JSON gets null rather than an empty string.
        query.append("\t\t\t\t\t'mIsFavorite',im_favorite,'enc_key',(case when yek = '' then null else yek end),\n");
        query.append("\t\t\t\t\t'blockStatus',IFNULL(block_status,''),\n");
        query.append("\t\t\t\t\t'coloumnn1',0,'xmpp_extra',IFNULL(extra,''),\n");
        // The inner select defaults both privacy columns to '{}' when they are null or empty. That
        // keeps json() from being handed empty text, and the value is embedded as an object
        // instead of a quoted string.
        query.append("\t\t\t\t\t'content_privacy_self',json(self_privacy),\n");
        query.append("\t\t\t\t\t'content_privacy_partner',json(partner_privacy),'co_owner_json',IFNULL(co_owner_json,'{}'),'publickey_hash',IFNULL(publickey_hash,''),'storage_type',IFNULL(storage_type,'')\n");
        query.append("\t\t\t\t) as data \n");
        query.append("from \t(\n");
        query.append("\t\tselect \n");
        // The privacy values come from the separate self_privacy chat row that points at this
        // message, joined below as sc.
        query.append("\t\t\tIFNULL(sc.self_privacy_packetid,'') as self_privacy_packetid,COALESCE(NULLIF(sc.self_privacy,''),'{}')self_privacy,COALESCE(NULLIF(partner_privacy,''),'{}')partner_privacy,ui.value,\n");
        query.append("\t\t\t'' as cf_status,\n");
        query.append("\t\t\t'' as scramble_status,\n");
        query.append("\t\t\t'' as screenshot_status, \n");
        query.append("\t\t\t'' as chat_lock,\n");
        query.append("\t\t\t'' as auto_blink_time, \n");
        // Counts unread messages the partner sent. When no user_info jid matched, ui.value is
        // null, the comparison is not true, and the count stays 0.
        query.append("\t\t\tsum(case when (c.read_status = 0 and c.sender != ui.value  )  then 1 else 0 end) as unread_count,\n");
        query.append("\t\t\t'' as auto_burn_time,\n");
        // Puts the two jids in a fixed order, own jid first, so both directions of one
        // conversation share a key. Example: own jid "a" and partner "b" give "ab" for a message
        // a→b and also for b→a.
        query.append("\t\t\tcase \n");
        query.append("\t\t\t\twhen c.sender = ui.value then c.sender||c.reciever \n");
        query.append("\t\t\t\telse c.reciever||c.sender \n");
        query.append("\t\t\tend as concat, \n");
        // The partner is whichever side is not the user's own jid. With no user_info match, the
        // sender is taken.
        query.append("\t\t\t(case \n");
        query.append("\t\t\t\twhen c.sender = ui.value then c.reciever \n");
        query.append("\t\t\t\telse c.sender \n");
        query.append("\t\t\tend) as partnerJid ,\n");
        query.append("\t\t\tc.*,cds.*,\n");
        query.append("\t\t\tng.avatar,ng.contact_favorite,is_lowgrade_user, \n");
        query.append("\t\t\tng.contact_type, \n");
        query.append("\t\t\tng.contact_username, \n");
        query.append("\t\t\tng.public_key, \n");
        query.append("\t\t\tng.block_status,\n");
        query.append("\t\t\tng.StealthMode,\n");
        query.append("\t\t\tng.uid,ng.public_privat_status,\n");
        query.append("\t\t\tr.content_id, \n");
        query.append("\t\t\tr.reminder_status \n");
        query.append("\t\tfrom \n");
        // self_privacy rows are ordinary chats rows with subject 'self_privacy'. Their message
        // column holds the packetID of the chat they apply to.
        query.append("\t\t\tchats c LEFT JOIN (select self_privacy,packetid as self_privacy_packetid,subject as s_subject,message as s_message from chats where subject='self_privacy') sc on (sc.s_message=c.packetID and sc.s_subject='self_privacy') LEFT JOIN \n");
        // Matches the user's own jid against either side of the message, so the CASE expressions
        // above can tell direction.
        query.append("\t\t\tuser_info ui on (ui.value in (c.sender,c.reciever) and ui.key_data='jid') LEFT JOIN \n");
        query.append("\t\t\t(\n");
        query.append("\t\t\t\t\t\tSELECT \n");
        query.append("\t\t\t\t\t\t\t[xmpp_jid], \n");
        // Display name fallback order: user_name, then contact_username, then data. Empty strings
        // count as missing, and the result is null only when all three are empty or null.
        query.append("\t\t\t\t\t\t\tIFNULL (COALESCE (NULLIF ([user_name], ''), NULLIF ([contact_username], '')), NULLIF ([data], '')) AS [contact_username],contact_favorite,is_lowgrade_user, \n");
        query.append("\t\t\t\t\t\t\t[block_status],\n");
        query.append("\t\t\t\t\t\t\tavatar,\n");
        query.append("\t\t\t\t\t\t\tcontact_type,\n");
        query.append("\t\t\t\t\t\t\tpublic_key,\n");
        query.append("\t\t\t\t\t\t\tStealthMode,\n");
        query.append("\t\t\t\t\t\t\tuid, \n");
        query.append("\t\t\t\t\t\t\tpublic_privat_status\n");
        query.append("\t\t\t\t\t\tFROM   \n");
        // device_detail is joined only for contacts whose cloud_id is null, empty or '0'.
        query.append("\t\t\t\t\t\t\t[ngagecon] [n] LEFT JOIN device_detail d ON IFNULL(NULLIF(n.cloud_id,''),'0')='0' and [d].[datahash] = [n].[hash]\n");
        query.append("\t\t\t) ng on (ng.xmpp_jid=partnerJid) LEFT JOIN \n");
        query.append("\t\t\t \n");
        query.append("\t\t\treminder r on(partnerJid=r.content_id) LEFT JOIN chat_delivery_status cds on cds.packet_id=c.packetid \n");
        query.append("\t\twhere \n");
        // An empty grp_sender limits this statement to one-to-one chats. The group statement below
        // takes the opposite condition, so the two never write the same conversation.
        query.append("\t\t\tc.time !=0 and c.deleted != '1'  and c.sender !='(null)' and (IFNULL(c.grp_sender,'') = '' and c.subject not in ('group_joined','add_remove_admin')) /* and concat NOT LIKE '%-otr%' */ \n");
        query.append("\t\t\tand c.subject NOT IN (select value from subject_list) and c.subject not in ('ocfile', 'expire_nGageMail', 'nGageMail', 'blink_email', 'safe_email','extract') \n");
        // One output row per ordered jid pair, that is, per conversation.
        query.append("\t\tgroup by concat \n");
        // Drops groups whose latest time is 0 or null. Such rows are already excluded by c.time !=
        // 0.
        query.append("\t\thaving max(time) \n");
        query.append("\t\t/* order by max(time) desc */\n");
        query.append("\t\t)c;");
        return query.toString();
    }

    // ========== Insert Replace QryForIMJsonTable2 ==========
    public static String insertReplaceImJsonTable2() {
        StringBuilder query = new StringBuilder();
        query.append("insert or replace into im_json_table \n");
        query.append("(\n");
        query.append("\tcid ,\n");
        query.append("\tpartnerjid ,\n");
        query.append("\tChattype ,\n");
        query.append("\tdate ,\n");
        query.append("\tjson_data \n");
        query.append(")\n");
        query.append("SELECT\n");
        query.append("\tid,\n");
        query.append("\tgroupName,\n");
        // Chattype comes from grouplist.g_type, which is how group rows are told apart from the
        // one-to-one rows with Chattype 0.
        query.append("\tg_type as chattype,\n");
        query.append("\t[TIME] as date,\n");
        query.append("\tjson_object\n");
        query.append("\t(\n");
        query.append("\t\t'Thread_jid',IFNULL(groupName,''),\n");
        // In group rows the contact data describes the group member who sent the message (ng is
        // joined on grp_sender), not the group itself.
        query.append("\t\t'sendername',COALESCE(contact_username,'Anonymous'),\n");
        query.append("\t\t'groupServerName',IFNULL(groupName,''),'group_sender_db',grp_sender,\n");
        query.append("\t\t'groupJidAvatar',IFNULL(pic,'') ,\n");
        query.append("\t\t'groupOwner',IFNULL(groupowener,'') ,\n");
        query.append("\t\t'grp_id',IFNULL(roomid,'') ,\n");
        query.append("\t\t'groupName',groupname_actual ,\n");
        query.append("\t\t'Thread_jid',IFNULL(groupName,''),\n");
        query.append("\t\t'deliveryStatus',IFNULL(status,delivery_status),\n");
        query.append("\t\t'isStealth',IFNULL(StealthMode,''),\n");
        query.append("\t\t'copyForwardStatus',cf_status,\n");
        query.append("\t\t'deleteChatStatus','',\n");
        query.append("\t\t'scrambleStatus',scramble_status,\n");
        query.append("\t\t'autoBlinkStatus','', \n");
        query.append("\t\t'autoSafeStatus','', \n");
        query.append("\t\t'autoBurnStatus','', \n");
        query.append("\t\t'autoBlinkTimer',auto_blink_time,\n");
        query.append("\t\t'autoBurnTimer',auto_burn_time,\n");
        query.append("\t\t'private_key_RSA','' ,\n");
        query.append("\t\t'isMuted',IFNULL(group_ismuted,'') ,\n");
        query.append("\t\t'isBlocked',IFNULL(group_isstop,'') ,\n");
        query.append("\t\t'id',roomid,\n");
        query.append("\t\t'subject',subject,\n");
        query.append("\t\t'datetime',[TIME],\n");
        query.append("\t\t'mediaPath',groupname_actual,\n");
        query.append("\t\t'avatar',IFNULL(avatar,'') ,\n");
        query.append("\t\t'unreadCounter',unread_count,'contact_favorite',IFNULL(contact_favorite,0),'is_lowgrade_user',is_lowgrade_user,'n_private_status',IFNULL(public_privat_status,''),'enc_version',IFNULL(enc_version,''),'iv_parameter',IFNULL(iv_parameter,''),'c_private_status',public_status,\n");
        query.append("\t\t'publicstatus',IFNULL(public_status,''),\n");
        query.append("\t\t'randomColor',0,\n");
        query.append("\t\t'sender',sender,\n");
        query.append("\t\t'reciever',reciever,\n");
        query.append("\t\t'isProfilePrivacy','',\n");
        query.append("\t\t'isDeleted','',\n");
        query.append("\t\t'is_grp_private',is_grp_private,\n");
        query.append("\t\t'flag',IFNULL(CAST(flag as varchar(10)),'') ,\n");
        query.append("\t\t'grpSender',COALESCE(contact_username,'Anonymous'),'xmpp_extra',IFNULL(extra,''),\n");
        query.append("\t\t'isStealthModeOn',IFNULL(StealthMode,''),\n");
        query.append("\t\t'public_key_RSA',IFNULL(public_key,'') ,\n");
        query.append("\t\t'isScrambleChat',scramble_status,\n");
        query.append("\t\t'is_reminder',IFNULL(reminder_status,''),\n");
        query.append("\t\t'chatLockStatus',IFNULL(chat_lock,''),\n");
        query.append("\t\t'selected',0,'self_privacy_packetid',self_privacy_packetid,\n");
        // Unlike the one-to-one statement, an absent yek becomes '' here and an empty one stays
        // ''.
        query.append("\t\t'mIsFavorite',im_favorite,'enc_key',COALESCE(yek,''),\n");
        query.append("\t\t'blockStatus',group_isstop,\n");
        query.append("\t\t'coloumnn1','',\n");
        query.append("\t\t'id',id,\n");
        query.append("\t\t'message',COALESCE(message,''),\n");
        query.append("\t\t'content_privacy_self',json(self_privacy),\n");
        query.append("\t\t\t\t\t'content_privacy_partner',json(partner_privacy),'co_owner_json',IFNULL(co_owner_json,'{}'),'publickey_hash',IFNULL(publickey_hash,''),'storage_type',IFNULL(storage_type,'')\n");
        query.append("\t\t\t\t) as data \n");
        query.append("from \t(\n");
        query.append("\t\tselect \n");
        query.append("\t\t\tIFNULL(sc.self_privacy_packetid,'') as self_privacy_packetid,COALESCE(NULLIF(sc.self_privacy,''),'{}')self_privacy,COALESCE(NULLIF(partner_privacy,''),'{}')partner_privacy,ui.value,\n");
        query.append("\t\t\t'' as cf_status,\n");
        query.append("\t\t\t'' as scramble_status,\n");
        query.append("\t\t\t'' as screenshot_status, \n");
        query.append("\t\t\t'' as chat_lock,\n");
        query.append("\t\t\t'' as auto_blink_time, \n");
        query.append("\t\t   '' as auto_burn_time,\n");
        query.append("\t\t\t(case \n");
        query.append("\t\t\t\twhen c.sender = ui.value then c.sender||c.reciever \n");
        query.append("\t\t\t\telse c.reciever||c.sender \n");
        query.append("\t\t\tend) as concat, \n");
        query.append("\t\t\t(case \n");
        query.append("\t\t\t\twhen c.sender = ui.value then c.reciever \n");
        query.append("\t\t\t\telse c.sender \n");
        query.append("\t\t\tend) as partnerJid ,\n");
        query.append("\t\t\tsum(case when (c.read_status = 0 and c.sender != ui.value  )  then 1 else 0 end) as unread_count,\n");
        query.append("\t\t\tgl.public_key,\n");
        query.append("\t\t\tgl.group_isstop,gl.is_grp_private,\n");
        query.append("\t\t\tgl.group_ismuted,\n");
        query.append("\t\t\tgl.private_key,\n");
        query.append("\t\t\tgl.StealthMode,\n");
        query.append("\t\t\tgl.groupname_actual,\n");
        query.append("\t\t\tgl.roomid,\n");
        query.append("\t\t\tgl.groupowener,\n");
        query.append("\t\t\tgl.groupName,\n");
        query.append("\t\t\tgl.Avatar ,\n");
        query.append("\t\t\tc.*,cds.*,\n");
        query.append("\t\t\tng.avatar,ng.contact_favorite,is_lowgrade_user, \n");
        query.append("\t\t\tng.contact_type, \n");
        query.append("\t\t\tng.contact_username, \n");
        query.append("\t\t\tng.public_key,\n");
        query.append("\t\t\tng.[avatar] as pic,\n");
        query.append("\t\t\tng.uid,ng.public_privat_status, \n");
        query.append("\t\t\tr.content_id, \n");
        query.append("\t\t\tr.reminder_status,\n");
        query.append("\t\t\tgl.g_type\n");
        query.append("\t\tfrom \n");
        query.append("\t\t\tchats c LEFT JOIN (select self_privacy,packetid as self_privacy_packetid,subject as s_subject,message as s_message from chats where subject='self_privacy') sc on (sc.s_message=c.packetID and sc.s_subject='self_privacy') LEFT JOIN \n");
        query.append("\t\t\tuser_info ui on (ui.value in (c.sender,c.reciever) and ui.key_data='jid') LEFT JOIN \n");
        // partnerJid holds the group jid here, so it is matched to grouplist.groupName.
        query.append("\t\t\tgrouplist gl on partnerJid = gl.groupName inner join \t\n");
        // This is an inner join, so messages whose group has no group_name row with the same owner
        // are left out entirely.
        query.append("\t\t\tgroup_name gn on gl.roomid = gn.group_id and gn.xmpp_id=gl.groupowener LEFT JOIN \n");
        query.append("\t\t\t(\n");
        query.append("\t\t\t\t\t\tSELECT \n");
        query.append("\t\t\t\t\t\t\t[xmpp_jid], \n");
        query.append("\t\t\t\t\t\t\tIFNULL (COALESCE (NULLIF ([user_name], ''), NULLIF ([contact_username], '')), NULLIF ([data], '')) AS [contact_username],contact_favorite,is_lowgrade_user, \n");
        query.append("\t\t\t\t\t\t\t[block_status],\n");
        query.append("\t\t\t\t\t\t\tavatar,\n");
        query.append("\t\t\t\t\t\t\tcontact_type,\n");
        query.append("\t\t\t\t\t\t\tpublic_key,\n");
        query.append("\t\t\t\t\t\t\tStealthMode,\n");
        query.append("\t\t\t\t\t\t\tuid, \n");
        query.append("\t\t\t\t\t\t\tpublic_privat_status\n");
        query.append("\t\t\t\t\t\tFROM   \n");
        query.append("\t\t\t\t\t\t\t[ngagecon] [n] LEFT JOIN device_detail d ON IFNULL(NULLIF(n.cloud_id,''),'0')='0' and [d].[datahash] = [n].[hash]\n");
        // Sender details come from the member jid in grp_sender, so avatar, name and public key
        // belong to the last sender.
        query.append("\t\t\t) ng on (ng.xmpp_jid=grp_sender) LEFT JOIN \n");
        query.append("\t\t\t\n");
        query.append("\t\t\treminder r on(partnerJid=r.content_id) LEFT JOIN chat_delivery_status cds on cds.packet_id=c.packetid \n");
        query.append("\t\twhere \n");
        // Only group messages pass, that is, rows with a non-empty grp_sender.
        query.append("\t\t\tc.time !=0 and c.deleted != '1'  and c.sender !='(null)' and (ifnull(c.grp_sender,'') <> '') /* and concat NOT LIKE '%-otr%' */ and \n");
        query.append("\t\t\tc.subject NOT IN (select value from subject_list) and c.subject not in ('ocfile', 'expire_nGageMail', 'nGageMail', 'blink_email', 'safe_email','extract') and \n");
        // Keeps a row only if the sender's contact record is absent or has status 0. The status is
        // compared as both text and number because the stored type may be either.
        query.append("\t\t\t(ng.public_privat_status = '0' OR ng.public_privat_status is null OR ng.public_privat_status = 0) /* and \n");
        query.append("\t\t\t(ng.block_status = 0 OR ng.block_status is null )*/ and \n");
        // Senders with StealthMode 2 are excluded. A null value, meaning no contact record,
        // passes.
        query.append("\t\t\t(ng.StealthMode != 2 OR ng.StealthMode is null) \n");
        // Groups by the same ordered jid pair as the one-to-one statement, giving one row per
        // group thread.
        query.append("\t\tgroup by concat \n");
        query.append("\t\thaving max(time) \n");
        query.append("\t\t/* order by max(time) desc */ \n");
        query.append("\t)c;");
        return query.toString();
    }

}
