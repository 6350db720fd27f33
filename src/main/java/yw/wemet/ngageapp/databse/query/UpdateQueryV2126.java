/*
 * Static builders that return SQLite statement strings for a schema migration; they only build
 * text and never execute anything. createTableICTemp defines ic_temp, insertIntoIcTemp copies
 * every im_chatlist_json row into it, and createTrgDeleteImJsonTrg installs a trigger on deletes
 * from im_chatlist_json. The insert needs ic_temp to exist, so createTableICTemp's statement must
 * run before it.
 */
package yw.wemet.ngageapp.databse.query;

public class UpdateQueryV2126 {

    /**
     * packetID is UNIQUE, so two source rows sharing a packetID make a plain insert fail; uid is
     * filled automatically.
     */
    public static String createTableICTemp(){
        StringBuilder qry = new StringBuilder();
        qry.append("CREATE TABLE [ic_temp](\n")
                .append("  [uid] integer PRIMARY KEY AUTOINCREMENT, \n")
                .append("  [c_id] INT, \n")
                .append("  [sender] TEXT, \n")
                .append("  [reciever] TEXT, \n")
                .append("  [packetID] TEXT UNIQUE, \n")
                .append("  [grp_sender] TEXT, \n")
                .append("  [date] BIGINT, \n")
                .append("  [json_data] TEXT);");
        return qry.toString();
    }

    public static String insertIntoIcTemp(){
        StringBuilder qry = new StringBuilder();
        qry.append("INSERT INTO [ic_temp]([c_id], [sender], [reciever], [packetID], [grp_sender], [date], [json_data])\n")
                .append("SELECT [c_id], [sender], [reciever], [packetID], [grp_sender], cast(date as Integer), [json_data]\n")
                .append("FROM [im_chatlist_json];");
        return qry.toString();
    }



    public static String createTrgDeleteImJsonTrg(){
        StringBuilder qry = new StringBuilder();
        // After each deleted im_chatlist_json row, this strips the listed keys from im_json_table
        // rows matching its c_id and either party. It then resets greet_seen on the chat whose id
        // is the largest remaining c_id involving those partners. JSON_REMOVE needs SQLite's JSON
        // functions, and IF NOT EXISTS lets the statement be rerun.
        qry.append("CREATE TRIGGER IF NOT EXISTS [delete_imjson_trg] AFTER DELETE ON [im_chatlist_json]\n")
                .append("BEGIN\n")
                .append("  UPDATE\n")
                .append("    [im_json_table]\n")
                .append("  SET\n")
                .append("    [json_data] = JSON_REMOVE ([json_data], '$.id', '$.subject', '$.message', '$.subject', '$.PacketID', '$.n_private_status', '$.iv_parameter', '$.isDeleted', '$.flag', '$.isStealthModeOn', '$.public_key_RSA', '$.chatLockStatus', '$.self_privacy_packetid', '$.enc_key', '$.coloumnn1', '$.xmpp_extra', '$.content_privacy_partner', '$.readStatus', '$.deliveryStatus', '$.isProfilePrivacy', '$.chatId', '$.marketingContact', '$.isScrambleChat', '$.co_owner_json', '$.content_privacy_self', '$.uId')\n")
                .append("  WHERE\n")
                .append("    [cid] = [old].[c_id]\n")
                .append("    AND [partnerjid] IN ([old].[sender], [old].[reciever]);\n")
                .append("  UPDATE\n")
                .append("    [chats]\n")
                .append("  SET\n")
                .append("    [greet_seen] = 0\n")
                .append("  WHERE\n")
                .append("    [id] IN (SELECT MAX ([c_id])\n")
                .append("  FROM   [im_chatlist_json]\n")
                .append("  WHERE  [sender] IN (SELECT [partnerjid]\n")
                .append("         FROM   [im_json_table]\n")
                .append("         WHERE  [cid] = [old].[c_id])\n")
                .append("           OR [reciever] IN (SELECT [partnerjid]\n")
                .append("         FROM   [im_json_table]\n")
                .append("         WHERE  [cid] = [old].[c_id])\n")
                .append("  ORDER  BY [date] desc);\n")
                .append("END;");
        return qry.toString();

    }

}
