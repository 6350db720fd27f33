package yw.wemet.ngageapp.databse.query;

/**
 * Holds the SQL for one schema step, returned as a string for the caller to run against the local
 * SQLite database.
 */
public class UpdateQueryV2123 {


    // Copies chat rows into im_chatlist_json, building each row's JSON data with a multi-column insert / replace
    public static String insertReplaceImChatlistJson() {
        // Copies each qualifying chats row into im_chatlist_json, with the insert columns taken
        // from the select list by position; the final json_db_data column fills json_data. INSERT
        // OR REPLACE deletes any stored row that clashes on a unique key and writes a fresh one,
        // so running this again refreshes rows instead of failing.
        return "insert OR REPLACE into [im_chatlist_json]\n" +
                "(\n" +
                "\tc_id,\n" +
                "\tsender,\n" +
                "\treciever,packetid,\n" +
                "\tgrp_sender,\n" +
                "\tdate,\n" +
                "\tjson_data\n" +
                ")\n" +
                "select \n" +
                "\tid,\n" +
                "\tsender ,\n" +
                "\treciever,packetid,\n" +
                "\tgrpsender,\n" +
                "\tchattime,\n" +
                "\tjson_object\n" +
                "\t(\n" +
                "\t\t'groupServerName',IFNULL(grpservername,''),\n" +
                "\t\t'subject',subject,\n" +
                "\t\t'id',id,\n" +
                "\t\t'sender',sender ,\n" +
                "\t\t'ismine',IFNULL(ismine,''),\n" +
                "\t\t'reciever',reciever,\n" +
                "\t\t'extract',extract,\n" +
                "\t\t'chattime',chattime,'enc_version',IFNULL(enc_version,''),'iv_parameter',IFNULL(iv_parameter,''),\n" +
                "\t\t'displaytime',displaytime,\n" +
                "\t\t'utctime',utctime,\n" +
                "\t\t'isencrypted',isencrypted,\n" +
                "\t\t'mIsFavorite',im_favorite,'enc_key',IFNULL(enc_key,''),\n" +
                "\t\t'cryptkey',IFNULL(cryptkey,''),\n" +
                "\t\t'message',COALESCE(message,''),\n" +
                "\t\t'readstatus',readstatus,\n" +
                "\t\t'deliverystatus',deliverystatus,'xmpp_extra',extra,\n" +
                "\t\t'packetid',packetid,\n" +
                "\t\t'publicstatus',publicstatus,'c_private_status',IFNULL(publicstatus,''),'metadata',metadata,\n" +
                "\t\t'grpSender',grpsender,\n" +
                "\t\t'isseen',readstatus,\n" +
                "\t\t'dummytimestamp',chattime ,\n" +
                "\t\t'blinkinterval',blinkinterval,\n" +
                "\t\t'schedulestatus',schedulestatus,\n" +
                "\t\t'flag',IFNULL(CAST(flag as varchar(10)),'') ,'self_privacy_packetid',self_privacy_packetid,\n" +
                "\t\t'show',show,\n" +
                "\t\t'filesize',filesize,\n" +
                "\t\t'chattype',chattype,\n" +
                "\t\t'blink_status',auto_blink_time,\n" +
                "\t\t'burn_status',auto_burn_time,'burn_interval',auto_burn_time,\n" +
                "\t\t'f_lock',chat_lock,\n" +
                "\t\t'f_scramble',scramble_status,\n" +
                "\t\t'f_screenshot',screenshot_status ,\n" +
                "\t\t'f_stopcopyforward',cf_status,\n" +
                "\t\t'safe_lock',mark_as_safe ,\n" +
                "\t\t'thumbnail',IFNULL(thumbData,''),\n" +
                "\t\t'encrypted_mediapath',IFNULL(mediaLocalPath,''),\n" +
                "\t\t'mediapath',IFNULL(mediaLocalPath,''),\n" +
                "\t\t'content_privacy_self',json(self_privacy),\n" +
                "\t\t\t\t\t'content_privacy_partner',json(partner_privacy),'co_owner_json',IFNULL(co_owner_json,'{}'),'publickey_hash',IFNULL(publickey_hash,''),'storage_type',IFNULL(storage_type,''), 'privacy_bubble',privacy_bubble,'reply_chat_bubble', JSON_REPLACE ([reply_bubble], '$.reply_chat_bubble', '{}')) AS [json_db_data] FROM   (SELECT JSON (COALESCE ((SELECT [json_data] FROM [im_chatlist_json] WHERE JSON_VALID ([c].[extra]) = 1 AND [packetid] = JSON_EXTRACT ([c].[extra], '$.reply_packet_id')), '{}')) AS [reply_bubble],JSON (COALESCE ((SELECT '['||group_concat([json_data])||']' FROM [im_chatlist_json] WHERE JSON_VALID ([c].[extra]) = 1 AND [packetid] = JSON_EXTRACT ([c].[extra], '$.ref_packet_id')), '[]')) AS privacy_bubble, \n" +
                "\t\t\tIFNULL(sc.self_privacy_packetid,'') as self_privacy_packetid,COALESCE(NULLIF(sc.self_privacy,''),'{}')self_privacy,COALESCE(NULLIF(partner_privacy,''),'{}')partner_privacy,ui.value,\n" +
                "\t\t\t(case when IFNULL(c.grp_sender,'')<> '' then (case \n" +
                "\t\t\t\twhen sender in (ui.value) then c.reciever \n" +
                "\t\t\t\telse c.sender \n" +
                "\t\t\tend) else '' end) as grpservername,c.co_owner_json,c.storage_type,c.enc_version,c.iv_parameter,c.publickey_hash,\n" +
                "\t\t\tui.value,\n" +
                "\t\t\tc.subject ,\n" +
                "\t\t\tc.id,\n" +
                "\t\t\tc.sender,\n" +
                "\t\t\t'' as ismine,IFNULL(c.metadata,'') as metadata,\n" +
                "\t\t\tc.reciever,\n" +
                "\t\t\tc.time as chattime,c.im_favorite,\n" +
                "\t\t\tstrftime('%H:%M',DATETIME(ROUND(c.time / 1000), 'unixepoch','localtime')) as displaytime,\n" +
                "\t\t\tstrftime('%Y-%m-%dT%H:%M:%fZ',DATETIME(ROUND(c.time / 1000), 'unixepoch')) as utctime,\n" +
                "\t\t\t'' as extract,\n" +
                "\t\t\t'' as schedulestatus,\n" +
                "\t\t\t[c].[is_encrypted] AS [isencrypted], \n" +
                "\t\t\treplace([c].[yek],'',null) AS [enc_key], \n" +
                "\t\t\t'' as cryptkey,\n" +
                "\t\t\tc.message,\n" +
                "\t\t\tc.read_status as readstatus,\n" +
                "\t\t\tIFNULL(cds.status,c.delivery_status) as deliverystatus,IFNULL(c.extra,'') as extra,\n" +
                "\t\t\tc.packetid as packetid,\n" +
                "\t\t\tc.public_status as publicstatus,\n" +
                "\t\t\tc.grp_sender as grpsender,\n" +
                "\t\t\tc.blink_interval as blinkinterval,\n" +
                "\t\t\tc.flag,\n" +
                "\t\t\tc.show,\n" +
                "\t\t\tifnull(c.mediaLocalPath,'') as mediaLocalPath,\n" +
                "\t\t\tc.file_size as filesize,\n" +
                "\t\t\t'' as chattype,\n" +
                "\t\t\tifnull(t.thumbData,'') as thumbData, \n" +
                "\t\t\t'' as playtime,\n" +
                "\t\t\tcase \n" +
                "\t\t\t\twhen sender in (ui.value) then c.reciever \n" +
                "\t\t\t\telse c.sender \n" +
                "\t\t\tend as partnerid ,\n" +
                "\t\t\t'' as cf_status,\n" +
                "\t\t\t'' as scramble_status,\n" +
                "\t\t\t'' scramble_type,\n" +
                "\t\t\t'' as screenshot_status,\n" +
                "\t\t\t'' as chat_lock,\n" +
                "\t\t\t'' chat_lock_type,\n" +
                "\t\t\t'' as auto_expire_time,\n" +
                "\t\t\t'' as auto_blink_time,\n" +
                "\t\t\t'' as mark_as_safe,\n" +
                "\t\t\t'' as auto_burn_time,\n" +
                "\t\t\t'' burn_type\t\n" +
                "\t\tfrom \n" +
                "\t\t\tchats c LEFT JOIN (select self_privacy,packetid as self_privacy_packetid,subject as s_subject,message as s_message from chats where subject='self_privacy') sc on (sc.s_message=c.packetID and sc.s_subject='self_privacy') left join \n" +
                "\t\t\tchatThumb as t ON c.packetID = t.packet_id left join \n" +
                "\t\t\tuser_info ui on (ui.value in (c.sender,c.reciever) and ui.key_data='jid')\n" +
                "\t\t LEFT JOIN chat_delivery_status cds on cds.packet_id=c.packetid where (case when ifnull(c.grp_sender,'') = '' then subject not in ('group_joined','add_remove_admin') else 1=1 end) and c.deleted != '1' and\n" +
                "\t\t\tsubject NOT IN (select value from subject_list) and c.subject not in ('ocfile', 'expire_nGageMail', 'nGageMail', 'blink_email', 'safe_email','extract') /* and deleted <> '1'*/\n" +
                "\t\tgroup by \n" +
                "\t\t\tc.packetid \n" +
                "\t\t\n" +
                "\t)c;";

    }


}
