package yw.wemet.ngageapp.databse.query;

public class UpdateQueryV2122 {
    // Copies every share that has an account type from [ocshares] into [cloud_share_json],
    // packing the contact details of the recipient into a JSON object.
    public static String insertReplaceCloudShareJson() {

        // INSERT OR REPLACE means a row that collides with an existing key in [cloud_share_json]
        // is replaced, so running this again refreshes rows instead of failing. The WHERE clause
        // keeps only shares whose [account_type] is neither null nor empty; shares with no
        // matching contact have a null [account_type] and are skipped. In the JSON, 'f_address'
        // prefers a non-empty email, then a non-empty contact number, and falls back to
        // [reff_code], which is '' when null. 'f_name' falls back to [shate_with] when no user
        // name, contact name or device data is found. Both joins are LEFT JOINs, so a share whose
        // recipient matches no contact or device row still reaches the filter.
        return "INSERT OR REPLACE INTO [cloud_share_json]\n"
                + "    (\n"
                + "    [share_type],\n"
                + "    [path],\n"
                + "    [share_with],\n"
                + "    [owner_share],\n"
                + "    [json_data])\n"
                + "    SELECT\n"
                + "         [share_type],\n"
                + "         [path],\n"
                + "         [shate_with],\n"
                + "         [owner_share],\n"
                + "         JSON_OBJECT ('f_address', COALESCE ([f_address], [reff_code]), 'permission_id', CAST ([permissions] AS [varchar]), 'share_with', [shate_with], 'f_email', IFNULL ([email], ''), 'f_name', IFNULL ([contact_username], [shate_with]), 'f_pubKey', IFNULL ([public_key], ''), 'f_xmpp_id', [xmpp_jid], 'uid', IFNULL ([uid], ''), 'account_type', [account_type])\n"
                + "  FROM   (SELECT\n"
                + "                 COALESCE (NULLIF ([email], ''), NULLIF ([contact_no], '')) AS [f_address],\n"
                + "                 IFNULL ([reff_code], '') AS [reff_code],\n"
                + "                 IFNULL ([permissions], '') [permissions],\n"
                + "                 [shate_with],\n"
                + "                 [email],\n"
                + "                 [public_key],\n"
                + "                 [xmpp_jid],\n"
                + "                 [contact_username],\n"
                + "                 [uid],\n"
                + "                 [share_type],\n"
                + "                 [path],\n"
                + "                 [owner_share],\n"
                + "                 IFNULL ([account_type], '') AS [account_type]\n"
                + "          FROM   [ocshares] [oc]\n"
                + "                 LEFT JOIN (SELECT\n"
                + "                         [xmpp_jid],\n"
                + "                         [email],\n"
                + "                         [contact_no],\n"
                + "                         [nkoza_user],\n"
                + "                         [reff_code],\n"
                + "                         [public_key],\n"
                + "                         [uid],\n"
                + "                         IFNULL (COALESCE (NULLIF ([user_name], ''), NULLIF ([contact_username], '')), NULLIF ([data], '')) AS [contact_username],\n"
                + "                         [block_status]\n"
                + "                  FROM   [ngagecon] [n]\n"
                + "                         LEFT JOIN device_detail d ON [d].[datahash] = [n].[hash]) [n] ON [oc].[shate_with] = [n].[nkoza_user]\n"
                + "          WHERE  IFNULL ([account_type], '') <> '');";
    }
}
