/*
 * Removes chat history from the local SQLite chat store in two steps: it deletes the media files
 * that chat rows point to, then marks the rows as deleted instead of removing them. Public entry
 * points either open their own writable database, which overwrites the shared db and chatDbHelper
 * fields, or take a database from the caller. autoBurn is the main path: it sets the shared
 * context, marks rows on the sent side, the received side or both sides relative to a time, then
 * rebuilds or clears the recent-list entry and tells UpdateManager. deleteMediafiles is the single
 * place where a row's subject and stored path become file paths handed to DeleteMediaManager. Each
 * media lookup runs before the row update that follows it, so it still sees the rows as they were
 * before they were marked.
 */
package yw.wemet.ngageapp.deletemodel;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.sqlite.database.sqlite.SQLiteDatabase;

import yw.wemet.ngageapp.GroupRecentChat;
import yw.wemet.ngageapp.InApp.util.Base64;
import yw.wemet.ngageapp.MediaManager.DeleteMediaManager;
import yw.wemet.ngageapp.RecentChat;
import yw.wemet.ngageapp.chat_util.Chat_Db_Helper;
import yw.wemet.ngageapp.chats.ChatMessages;
import yw.wemet.ngageapp.chats.blink.WebwievBroadcast;
import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.databse.DbQueries;
import yw.wemet.ngageapp.groupChat.GroupChat_DataSource;
import yw.wemet.ngageapp.recent_section.recent_updater.UpdateManager;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;

import static yw.wemet.ngageapp.cryptography.CryptoHelper.decryptString;
import static yw.wemet.ngageapp.service.SmackUtil.seperate;
import static yw.wemet.ngageapp.util.PrintUtil.printStackTrace;
import static yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils.isNullOrEmpty;

/**
 * Used as a process-wide singleton through getInstance; every delete operation goes through the
 * same object and shares its fields.
 */
public class DeleteManager {

    /**
     * Set only by autoBurn. callWebviewBroadcast and the recent-chat rebuild in
     * deleteBurnedMsgsFromRecent read it, so autoBurn must have run at least once before either of
     * them is reached.
     */
    Context context;

    /**
     * Private so that getInstance is the only way to get an instance.
     */
    private DeleteManager() {

    }

    static DeleteManager instance = null;

    /**
     * Creates the instance lazily on the first call and returns that same object on every later
     * call.
     */
    public static DeleteManager getInstance() {

        if (instance == null) {
            instance = new DeleteManager();
        }
        return instance;
    }

    /**
     * SQL fragment pasted into the WHERE clause of every media lookup, so it decides which rows
     * have files to remove. To include a new media subject in clearing and burning, add it here.
     * Subjects that deleteMediafiles recognises but that are missing from this list are never
     * selected by queries that use this fragment.
     */
    String mediasubjects = "subject IN ('image','blink-image','safe_image','audio','blink-audio','safe_audio'," +
            "'attach_audio', 'safe_attach_audio','blink_attach_audio','video','blink-video','safe_video'," +
            "'file','safe_file','blink-file'," +
            "'personal_greetings_other','greetings','personal_greetings','safe_greetings','safe_personal_greetings_other','safe_personal_greetings'," +
            "'personal_stickers_other','stickers','personal_stickers','safe_personal_stickers','safe_personal_stickers_other'," +
            "'collage','photo_active','safe_collage','safe_photo_active','discover_me','safe_discover_me','plus_discover_me')";


    /***************************************************
     * clear conversation
     *******************************************************/
    public boolean deleteAllEntryFromChats(String sender) {

        // Clears one conversation. It opens its own writable database and stores it in the shared
        // db field, deletes the media files for the sender's rows, then marks every row whose
        // sender matches as deleted and sets its message to a single space. Returns true only when
        // at least one row changed. No match, or any exception, gives false.
        boolean response = false;
        try {

            chatDbHelper = new Chat_Db_Helper();
            db = chatDbHelper.getChatDb().getWritableDatabase();

            ContentValues contentValues = new ContentValues();
            contentValues.put("deleted", "1");
            contentValues.put("message", " ");
            // Runs before the update so the media query reads the rows before their messages are
            // blanked.
            deleteAllExtractedMsgs(sender, db);
            // Matches on sender only. Rows this user sent to that sender are left unchanged.
            int i = db.update("chats", contentValues, "sender =?", new String[]{sender});
            if (i > 0) {
                response = true;
            }

        } catch (Exception e) {
            printStackTrace(e);
        }
        return response;
    }

    /**
     * Runs the DbQueries media lookup for the sender. On each row, column 0 holds the subject and
     * column 1 the stored path or JSON, and both go to deleteMediafiles. A failure is logged and
     * not rethrown, so the caller still goes on to update the rows.
     */
    public void deleteAllExtractedMsgs(String sender, SQLiteDatabase db) {
        Cursor cursor = null;
        try {

            cursor = db.rawQuery(DbQueries.deleteAllExtractedMsgs_chatsTable(sender, mediasubjects), null);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    deleteMediafiles(cursor.getString(0), cursor.getString(1));
                }
            }

        } catch (Exception e) {
            printStackTrace(e);
        }
    }


    /**
     * Sends an app broadcast with the WEBVIEW_CALL action, the method name and its data as extras.
     * It uses the context field, so it needs autoBurn to have set it first.
     */
    void callWebviewBroadcast(String methodName, String data) {

        Intent intent = new Intent(WebwievBroadcast.WEBVIEW_CALL);
        intent.putExtra("methodName", methodName);
        intent.putExtra("data", data);
        context.sendBroadcast(intent);

    }

    public void autoBurn(String username, String stime, int flag, SQLiteDatabase db, Context ctx, boolean isBurnWithDelete, String groupChat) {

        // Stored before anything else so the broadcasts and the recent rebuild later in this call
        // have a Context.
        context = ctx;

        try {

            // Passed to deleteBurnedMsgsFromRecent as the local user's name for the recent-table
            // queries.
            String myname = StringUtils.parseName(UtilFunctions.getSelfXMPPID());
            switch (flag) {
                case 0:
                    if (isBurnWithDelete) {
                        updatesentside(username, stime, db);
                        deleteBurnedMsgsFromRecent(username, 0, db, stime, myname, groupChat);
                    } else {
                        updatesentside(username, stime, db, groupChat);
                    }

                    break;
                case 1:
                    if (isBurnWithDelete) {
                        updatereceiverside(username, stime, db);
                        deleteBurnedMsgsFromRecent(username, 1, db, stime, myname, groupChat);
                    } else {
                        updatereceiverside(username, stime, db, groupChat);
                    }

                    break;
                case 2:
                    if (isBurnWithDelete) {
                        updatebothside(username, stime, db);
                        deleteBurnedMsgsFromRecent(username, 2, db, stime, myname, groupChat);
                    } else {
                        updatebothside(username, stime, db, groupChat);
                    }

                    break;
            }
        } catch (Exception e) {
            printStackTrace(e);
        }
    }


    /**
     * Burns messages this user sent to username that have time after stime. It first collects the
     * _id of each row from the DbQueries selection into
     * {"data_list":[{"message_id":id,"sms_uid":""}]}, then marks the matching rows as deleted and
     * clears yek. The web view gets burnSms with that list only if the update changed at least one
     * row. The listed ids come from the separate selection query, not from the update's WHERE
     * clause.
     */
    public void updatesentside(String username, String stime, SQLiteDatabase db, String groupChat) {

        try {
            String id;

            // Keeps the part before the first '@'. For example, "alice@host/res" becomes "alice".
            // An id without '@' is used whole.
            String myname = UtilFunctions.getSelfXMPPID().split("@")[0];

            id = myname;

            Cursor cursor = db.rawQuery(DbQueries.getAllData_to_updatesentside_chats_smsTables(myname, username, stime), null);
            JSONObject deleteConversationBurnedJsonObject = new JSONObject();
            JSONArray idArray = new JSONArray();
            // The null check sits inside the loop condition, so a null cursor just yields an empty
            // data_list.
            while (cursor != null && cursor.moveToNext()) {
                JSONObject calljson = new JSONObject();
                calljson.put("message_id", cursor.getString(cursor.getColumnIndex("_id")));
                calljson.put("sms_uid", "");
                idArray.put(calljson);

            }
            deleteConversationBurnedJsonObject.put("data_list", idArray);

            ContentValues contentValues = new ContentValues();
            contentValues.put("deleted", "1");
            contentValues.put("yek", "");
            // Both sides are cast to integer so times compare as numbers. Compared as text, "900"
            // > "1000"; as integers, 900 < 1000.
            int i = db.update("chats", contentValues, "sender =? AND reciever =? AND "
                            + "deleted = '0' "
                            + " AND cast(time as integer) > cast(? as integer)",
                    new String[]{id, username, stime});
            if (i > 0) {
                callWebviewBroadcast("burnSms", deleteConversationBurnedJsonObject.toString());
            }
        } catch (Exception e) {
            printStackTrace(e);
        }
    }


    public void updatesentside(String username, String stime, SQLiteDatabase db) {

        try {
            String myname = StringUtils.parseName(UtilFunctions.getSelfXMPPID());
            ContentValues contentValues = new ContentValues();
            contentValues.put("deleted", "1");
            contentValues.put("message", "");
            int i = db.update("chats", contentValues, "sender =? AND reciever =? AND "
                            + "read_status = '1' AND "
                            + "deleted = '0' "
                            + " AND cast(time as integer) < cast(? as integer)",
                    new String[]{myname, username, stime});
        } catch (Exception e) {
            printStackTrace(e);
        }
    }

    /**
     * Burn-with-delete variant for received messages. It marks read, undeleted rows from username
     * that are older than stime and clears yek, but leaves the message text as it is. It sends no
     * broadcast.
     */
    public void updatereceiverside(String username, String stime, SQLiteDatabase db) {

        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("deleted", "1");
            contentValues.put("yek", "");
            int x = db.update("chats", contentValues,
                    "sender =? AND read_status = '1' AND "
                            + "deleted = '0' "
                            + " AND cast(time as integer) < cast(? as integer) ",
                    new String[]{username, stime});
        } catch (Exception e) {
            printStackTrace(e);
        }
    }


    /**
     * Burns received messages from username that are newer than stime and not yet deleted. The ids
     * are gathered into the burnSms payload first, then the rows are marked and yek is cleared.
     * The broadcast is sent only when the update changed at least one row.
     */
    public void updatereceiverside(String username, String stime, SQLiteDatabase db, String groupChat) {

        try {

            ContentValues contentValues = new ContentValues();
            contentValues.put("deleted", "1");
            contentValues.put("yek", "");

            Cursor cursor = db.rawQuery(DbQueries.getAllData_to_updatereceiverside_chats_smsTable(username, stime), null);
            JSONObject deleteConversationBurnedJsonObject = new JSONObject();
            JSONArray idArray = new JSONArray();

            while (cursor != null && cursor.moveToNext()) {
                JSONObject calljson = new JSONObject();
                calljson.put("message_id", cursor.getString(cursor.getColumnIndex("_id")));
                calljson.put("sms_uid", "");
                idArray.put(calljson);
            }
            deleteConversationBurnedJsonObject.put("data_list", idArray);

            int x = db.update("chats", contentValues,
                    "sender =? AND deleted = '0' "
                            + " AND cast(time as integer) > cast(? as integer) ",
                    new String[]{username, stime});

            if (x > 0) {
                callWebviewBroadcast("burnSms", deleteConversationBurnedJsonObject.toString());
            }

        } catch (Exception e) {
            printStackTrace(e);
        }
    }

    /**
     * Burns both directions of the conversation newer than stime, whatever their read status. It
     * gathers ids for the burnSms payload, marks the rows and clears yek, and broadcasts only when
     * rows changed. A null groupChat throws at equalsIgnoreCase. The exception is caught and
     * logged, and nothing is updated.
     */
    public void updatebothside(String username, String stime, SQLiteDatabase db, String groupChat) {
        try {

            String myname;

            // For "groupchat" (any letter case) rows are matched by the local part before '@'.
            // Otherwise the full self id, exactly as returned, is matched.
            if (groupChat.equalsIgnoreCase("groupchat")) {

                myname = UtilFunctions.getSelfXMPPID().split("@")[0];
            } else {
                myname = UtilFunctions.getSelfXMPPID();
            }


            Cursor cursor = db.rawQuery(DbQueries.getAllData_to_updatebothside_sms_chatsTables(myname, username, stime), null);
            JSONObject deleteConversationBurnedJsonObject = new JSONObject();
            JSONArray idArray = new JSONArray();
            while (cursor != null && cursor.moveToNext()) {
                JSONObject calljson = new JSONObject();
                calljson.put("message_id", cursor.getString(cursor.getColumnIndex("_id")));
                calljson.put("sms_uid", "");
                idArray.put(calljson);

            }
            deleteConversationBurnedJsonObject.put("data_list", idArray);

            ContentValues contentValues = new ContentValues();
            contentValues.put("deleted", "1");
            contentValues.put("yek", "");

            // The five arguments fill the placeholders in order: (username→myname) OR
            // (myname→username), then stime.
            int x = db.update("chats", contentValues,
                    "((sender =? AND reciever =?) OR "
                            + "(sender =? AND reciever =?)) AND "
                            + "deleted = '0' "
                            + " AND cast(time as integer) > cast(? as integer) ",

                    new String[]{username, myname, myname, username, stime});

            if (x > 0) {
                callWebviewBroadcast("burnSms", deleteConversationBurnedJsonObject.toString());
            }
        } catch (Exception e) {
            printStackTrace(e);
        }
    }

    /**
     * Burn-with-delete variant for both directions. It uses the parseName form of the self id,
     * limits the update to read rows older than stime, and sets the message to a single space
     * instead of clearing yek.
     */
    public void updatebothside(String username, String stime, SQLiteDatabase db) {
        try {
            String myname = StringUtils.parseName(UtilFunctions.getSelfXMPPID());
            ContentValues contentValues = new ContentValues();
            contentValues.put("deleted", "1");
            contentValues.put("message", " ");
            int x = db.update("chats", contentValues,
                    "((sender =? AND reciever =?) OR "
                            + "(sender =? AND reciever =?)) AND "
                            + "read_status = '1' AND "
                            + "deleted = '0' "
                            + " AND cast(time as integer) < cast(? as integer) ",

                    new String[]{username, myname, myname, username, stime});
        } catch (Exception e) {
            printStackTrace(e);
        }
    }

    /************************************************
     * this method deleted all files depend upon flag type
     *
     * @param username
     * @param autodelete_time
     * @param flag
     **************************************************/
    public void deleteAllBurnedMediaMessages(String username, int flag, SQLiteDatabase db, String autodelete_time, String myname) {
        // Deletes the files of burned media rows. Each flag case builds a query for the same side
        // as autoBurn: 0 is sent, 1 is received, 2 is both. Every case requires a media subject,
        // an empty grp_sender, flag '2', not deleted, read, and time after autodelete_time. Rows
        // come back newest first, which only changes the order in which files are removed.
        Cursor cursor = null;

        try {

            String query = null;
            String[] args = null;
            switch (flag) {
                case 0:
                    query = "SELECT subject ,mediaLocalPath FROM chats where " + mediasubjects + " AND "
                            + "grp_sender"
                            + " = ''  AND sender = ?"
                            + " AND reciever = ?"
                            + " AND flag = '2' AND deleted = '0' "
                            + " AND read_status = '1' "
                            + " AND cast(time as integer) > cast(? as integer)" + " order by cast( time" + " as integer) desc";
                    args = new String[]{myname, username, autodelete_time};
                    break;
                case 1:
                    query = "SELECT subject ,mediaLocalPath FROM chats where " + mediasubjects + " AND "
                            + "grp_sender"
                            + " = ''  AND sender = ?"
                            + " AND flag = '2' AND deleted = '0' "
                            + " AND read_status = '1' "
                            + " AND cast(time as integer)  > cast(? as integer)" + " order by cast( time" + " as integer) desc";
                    args = new String[]{username, autodelete_time};

                    break;
                case 2:
                    query = "SELECT subject ,mediaLocalPath FROM chats where " + mediasubjects + " AND "
                            + "grp_sender"
                            + " = ''  AND ((sender = ?"
                            + " AND reciever = ?"
                            + ") OR (sender = ?"
                            + " AND reciever = ?"
                            + ")) AND flag = '2' AND deleted = '0' "
                            + " AND read_status = '1' "
                            + " AND cast(time as integer) > cast(? as integer)" + " order by cast( time" + " as integer) desc";
                    args = new String[]{username, myname, myname, username, autodelete_time};
                    break;
            }

            cursor = db.rawQuery(query, args);
            if (cursor != null && cursor.getCount() > 0) {
                // getCount() > 0 was checked just above, so moveToFirst lands on a row and the
                // do-while handles that first row before advancing.
                cursor.moveToFirst();
                do {
                    deleteMediafiles(cursor.getString(0), cursor.getString(1));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            printStackTrace(e);
        } finally {
            // Closed in finally so the cursor is released even when a query or a file deletion
            // throws.
            if (cursor != null)
                cursor.close();
        }
    }

    /************************************************
     * this method deleted all files
     *
     * @param subject
     * @param data
     **************************************************/
    public void deleteMediafiles(String subject, String data) {

        // Turns one row into file paths and passes them to DeleteMediaManager. The subject is
        // compared without regard to case. Sticker, greeting, photo, discover_me and komime
        // subjects store JSON in data, and path fields are read from it. Any other subject treats
        // data as the path itself. Each image or gif path goes out together with the path returned
        // by CryptoHelper.stripSiccuraExtension. If data is not valid JSON for a JSON subject, the
        // exception is logged and no file is removed.
        try {

            if (subject.equalsIgnoreCase("personal_stickers_other") || subject.equalsIgnoreCase("safe_personal_stickers_other")
                    || subject.equalsIgnoreCase("blink-personal_stickers_other")) {
                JSONObject stickersJsonObject = new JSONObject(data);
                ArrayList<String> dataUrl = new ArrayList<>();

                // The audio path is only collected here. deleteMedia runs only when the sticker or
                // gif branch below matches, so {"audio_path":"a"} on its own deletes nothing.
                if (stickersJsonObject.has("audio_path") && !isNullOrEmpty(stickersJsonObject.getString("audio_path"))) {
                    dataUrl.add(stickersJsonObject.getString("audio_path"));
                }

                // sticker_path takes priority. gif_path is used only when there is no non-empty
                // sticker_path.
                if (stickersJsonObject.has("sticker_path") && !isNullOrEmpty(stickersJsonObject.getString("sticker_path"))) {
                    dataUrl.add(stickersJsonObject.getString("sticker_path"));

                    String[] cryptoPaths = dataUrl.toArray(new String[dataUrl.size()]);
                    DeleteMediaManager.getInstance().deleteMedia(cryptoPaths);
                }
                else if (stickersJsonObject.has("gif_path") && !isNullOrEmpty(stickersJsonObject.getString("gif_path"))) {
                    String gifpath = stickersJsonObject.getString("gif_path");
                    // The gif is sent both as stored and as stripped by stripSiccuraExtension, so
                    // both file names are covered.
                    String encryptedgifpath = CryptoHelper.stripSiccuraExtension(gifpath);

                    dataUrl.add(gifpath);
                    dataUrl.add(encryptedgifpath);

                    String[] cryptoPaths = dataUrl.toArray(new String[dataUrl.size()]);
                    DeleteMediaManager.getInstance().deleteMedia(cryptoPaths);
                }
            } else if (subject.equalsIgnoreCase("personal_greetings_other") || subject.equalsIgnoreCase("safe_personal_greetings_other")
                    || subject.equalsIgnoreCase("blink-personal_greetings_other")) {

                JSONObject stickersJsonObject = new JSONObject(data);
                ArrayList<String> dataUrl = new ArrayList<>();

                // Same pattern as stickers: the audio path is kept only if a greeting_path or
                // gif_path follows.
                if (stickersJsonObject.has("audio_path") && !isNullOrEmpty(stickersJsonObject.getString("audio_path"))) {
                    dataUrl.add(stickersJsonObject.getString("audio_path"));
                }

                if (stickersJsonObject.has("greeting_path") && !isNullOrEmpty(stickersJsonObject.getString("greeting_path"))) {
                    dataUrl.add(stickersJsonObject.getString("greeting_path"));

                    String[] cryptoPaths = dataUrl.toArray(new String[dataUrl.size()]);
                    DeleteMediaManager.getInstance().deleteMedia(cryptoPaths);
                }
                else if (stickersJsonObject.has("gif_path") && !isNullOrEmpty(stickersJsonObject.getString("gif_path"))) {
                    String gifpath = stickersJsonObject.getString("gif_path");
                    String encryptedgifpath = CryptoHelper.stripSiccuraExtension(gifpath);

                    dataUrl.add(gifpath);
                    dataUrl.add(encryptedgifpath);

                    String[] cryptoPaths = dataUrl.toArray(new String[dataUrl.size()]);
                    DeleteMediaManager.getInstance().deleteMedia(cryptoPaths);
                }
            }

            else if (subject.equalsIgnoreCase("photo_active") || subject.equalsIgnoreCase("collage")
                    || subject.equalsIgnoreCase("blink-photo_active") || subject.equalsIgnoreCase("blink-collage")
                    || subject.equalsIgnoreCase("safe_collage") || subject.equalsIgnoreCase("safe_photo_active")) {

                // Photo and collage payloads use the keys audiourl, imageurl and gifurl. imageurl
                // takes priority over gifurl, and the audio is deleted only together with one of
                // them.
                JSONObject photojsonObject = new JSONObject(data);
                ArrayList<String> dataUrl = new ArrayList<>();
                if (photojsonObject.has("audiourl") && !isNullOrEmpty(photojsonObject.getString("audiourl"))) {

                    dataUrl.add(photojsonObject.getString("audiourl"));

                }
                if (photojsonObject.has("imageurl") && !isNullOrEmpty(photojsonObject.getString("imageurl"))) {

                    String imageurl = photojsonObject.getString("imageurl");
                    String encrypted_imageurl = CryptoHelper.stripSiccuraExtension(imageurl);

                    dataUrl.add(imageurl);
                    dataUrl.add(encrypted_imageurl);

                    String[] cryptoPaths = dataUrl.toArray(new String[dataUrl.size()]);

                    DeleteMediaManager.getInstance().deleteMedia(cryptoPaths);
                }
                else if (photojsonObject.has("gifurl") && !isNullOrEmpty(photojsonObject.getString("gifurl"))) {

                    String gifurl = photojsonObject.getString("gifurl");
                    String encrypted_gifurl = CryptoHelper.stripSiccuraExtension(gifurl);

                    dataUrl.add(gifurl);
                    dataUrl.add(encrypted_gifurl);

                    String[] cryptoPaths = dataUrl.toArray(new String[dataUrl.size()]);
                    DeleteMediaManager.getInstance().deleteMedia(cryptoPaths);

                }
            }
            else if (subject.equalsIgnoreCase("discover_me") || subject.equalsIgnoreCase("safe_discover_me")
                    || subject.equalsIgnoreCase("plus_discover_me") || subject.equalsIgnoreCase("blink-discover_me")) {

                JSONObject photojsonObject = new JSONObject(data);
                ArrayList<String> dataUrl = new ArrayList<>();

                // getJSONArray throws when DMItem is missing. That aborts the whole discover_me
                // deletion, including imageurl, through the outer handler.
                JSONArray DMItemArray = photojsonObject.getJSONArray("DMItem");

                // Gif files of the items are collected only when the top-level imageurl is present
                // and non-empty. Without it, nothing is deleted for the row.
                if (photojsonObject.has("imageurl") && !isNullOrEmpty(photojsonObject.getString("imageurl"))) {

                    for (int i = 0; i < DMItemArray.length(); i++) {

                        // Each DMItem element is cast to JSONObject. An element of any other type
                        // throws and stops this row's deletion.
                        JSONObject currentObj = (JSONObject) DMItemArray.get(i);

                        if (currentObj.has("gifurl_local") && !isNullOrEmpty(currentObj.getString("gifurl_local"))) {
                            String gifurllocal = currentObj.getString("gifurl_local");
                            String encrypted_gitlocal = CryptoHelper.stripSiccuraExtension(gifurllocal);

                            dataUrl.add(gifurllocal);
                            dataUrl.add(encrypted_gitlocal);
                        }

                    }

                    String imageurl = photojsonObject.getString("imageurl");
                    String encrypted_imageurl = CryptoHelper.stripSiccuraExtension(imageurl);

                    dataUrl.add(imageurl);
                    dataUrl.add(encrypted_imageurl);

                    String[] cryptoPaths = dataUrl.toArray(new String[dataUrl.size()]);
                    DeleteMediaManager.getInstance().deleteMedia(cryptoPaths);
                }
            }
            else if (subject.equalsIgnoreCase("komime") || subject.equalsIgnoreCase("blink-komime")
                    || subject.equalsIgnoreCase("safe_komime") || subject.equalsIgnoreCase("plus_komime")) {

                // Komime payloads use the same keys and priority as photos: imageurl, then gifurl,
                // with audiourl added to whichever of those runs.
                JSONObject bytKIME = new JSONObject(data);
                ArrayList<String> dataUrl = new ArrayList<>();

                if (bytKIME.has("audiourl") && !isNullOrEmpty(bytKIME.getString("audiourl"))) {
                    dataUrl.add(bytKIME.getString("audiourl"));
                }
                if (bytKIME.has("imageurl") && !isNullOrEmpty(bytKIME.getString("imageurl"))) {

                    String imageurl = bytKIME.getString("imageurl");
                    String encrypted_imageurl = CryptoHelper.stripSiccuraExtension(imageurl);

                    dataUrl.add(imageurl);
                    dataUrl.add(encrypted_imageurl);

                    String[] cryptoPaths = dataUrl.toArray(new String[dataUrl.size()]);

                    DeleteMediaManager.getInstance().deleteMedia(cryptoPaths);
                }
                else if (bytKIME.has("gifurl") && !isNullOrEmpty(bytKIME.getString("gifurl"))) {

                    String gifurl = bytKIME.getString("gifurl");
                    String encrypted_gifurl = CryptoHelper.stripSiccuraExtension(gifurl);

                    dataUrl.add(gifurl);
                    dataUrl.add(encrypted_gifurl);

                    String[] cryptoPaths = dataUrl.toArray(new String[dataUrl.size()]);
                    DeleteMediaManager.getInstance().deleteMedia(cryptoPaths);
                }
            }


            else {

                // Plain media subjects: data is the local path. For example, data "/m/p.jpg" sends
                // ["/m/p.jpg", stripSiccuraExtension("/m/p.jpg")].
                ArrayList<String> dataUrl = new ArrayList<>();

                String encrypted_imageurl = CryptoHelper.stripSiccuraExtension(data);

                dataUrl.add(data);
                dataUrl.add(encrypted_imageurl);

                String[] cryptoPaths = dataUrl.toArray(new String[dataUrl.size()]);

                DeleteMediaManager.getInstance().deleteMedia(cryptoPaths);
            }

        } catch (Exception e) {
            printStackTrace(e);
        }

    }

    /******************************************
     * this method is used to delete auto burned messages from recent table
     *
     * @param threadname
     * @param flag
     * @param db
     * @param autodelete_time
     * @param myname
     ********************************************/
    public void deleteBurnedMsgsFromRecent(String threadname, int flag, SQLiteDatabase db, String autodelete_time, String
            myname, String groupChat) {

        // After a burn-with-delete, refreshes the recent-list entry for threadname. It reads
        // display fields from the first recent row the flag-specific query selects, then looks up
        // the messages that remain. If any remain, the recent row is rewritten from the first of
        // them and pushed to UpdateManager as a group or one-to-one chat. If none remain, the
        // group entry is reset or the one-to-one entry is deleted.
        Cursor cursor = null;
        Cursor allMsgFoundCursor = null;
        try {


            String query = null;

            // flag 0 looks up the recent row by my name and threadname, 1 by threadname as sender,
            // and 2 by packet id with its unread count. Any other value leaves query null.
            if (flag == 0) {
                query = DbQueries.getAllData_BySenderANdReceiver_recentTable(myname, threadname, autodelete_time);
            } else {
                switch (flag) {
                    case 1:
                        query = DbQueries.getAllData_BySender_recentTable(threadname, autodelete_time);
                        break;
                    case 2:
                        query = DbQueries.getAllData_BypacketID_and_unread_count_recentTable(threadname, autodelete_time);
                        break;
                }
            }

            cursor = db.rawQuery(query, null);
            if (cursor != null && cursor.getCount() > 0) {


                // Only the first recent row is used. unread_count, avatar, block status and the
                // column1/column3 values carry over unchanged into the rebuilt entry.
                cursor.moveToFirst();

                // getting the values
                int id = cursor.getInt(cursor.getColumnIndex("flag"));
                int unreadCount = cursor.getInt(cursor.getColumnIndex("unread_count"));
                String filepath = cursor.getString(cursor.getColumnIndex("mediaLocalPath"));
                String avatar = cursor.getString(cursor.getColumnIndex("avatar"));
                int usercontact = cursor.getInt(cursor.getColumnIndex("column1"));
                int block = cursor.getInt(cursor.getColumnIndex(Chat_Db_Helper.BLOCK_STATUS));
                String muteStatus = cursor.getString(cursor.getColumnIndex("column3"));

                // getting all data except the auto burned message
                allMsgFoundCursor = db.rawQuery(DbQueries.deleteBurnedMsgsFromRecent_chats_ngageconTables(myname, threadname), null);

                // A non-empty result means some messages survived the burn, so the entry is
                // rebuilt instead of cleared.
                if (allMsgFoundCursor != null && allMsgFoundCursor.getCount() > 0) {

                    allMsgFoundCursor.moveToFirst();

                    // getting all values for recent table
                    ChatMessages chatMessages = retrieveCursorToMessage(allMsgFoundCursor);
                    // The recent row is rewritten with the first remaining message and the
                    // carried-over fields. Rows whose yek is null use the statement without a
                    // crypt key.
                    String query1;
                    // updating
                    if (chatMessages.getCryptKey() == null) {
                        query1 = DbQueries.insertOrReplace_recentTable(id, threadname, unreadCount,
                                chatMessages, usercontact, avatar, filepath, block, muteStatus);
                    } else {
                        query1 = DbQueries.insertOrReplaceWithCryptKey_recentTable(id, threadname, unreadCount,
                                chatMessages, usercontact, avatar, filepath, block, muteStatus);
                    }
                    db.execSQL(query1);


                    RecentChat rc = new RecentChat();
                    GroupRecentChat groupRecentChat = new GroupRecentChat();


                    // Only the exact string "groupchat", in any letter case, takes the group path.
                    // A null groupChat throws here, and the outer handler logs it.
                    if (groupChat.equalsIgnoreCase("groupchat")) {

                        GroupChat_DataSource dataSource = new GroupChat_DataSource(UtilFunctions.getSelfXMPPID());

                        //  getting group id
                        String grpId = dataSource.getGroupIdFromThreadName(threadname);

                        groupRecentChat.setGrp_id(grpId);

                        // getting group name
                        String grpName = dataSource.getActualGroupNameFromGrpId(grpId);

                        groupRecentChat.setGroupName(grpName);
                        // This datetime is replaced further down by autodelete_time, so
                        // autodelete_time is the value UpdateManager receives.
                        groupRecentChat.setDatetime(chatMessages.getTime());
                        groupRecentChat.setUnreadCounter(String.valueOf(unreadCount));
                        groupRecentChat.setId(String.valueOf(id));
                        if (chatMessages.getCryptKey() == null) {
                            groupRecentChat.setMessage(chatMessages.getMessage());
                        } else {
                            // The group path decrypts the message with the stored key as it is.
                            // The one-to-one path below RSA-decrypts the key first.
                            groupRecentChat.setMessage(decryptString(chatMessages.getMessage(), chatMessages.getCryptKey()));
                        }
                        groupRecentChat.setCryptKey(chatMessages.getCryptKey());
                        groupRecentChat.setSender(chatMessages.getSender());
                        groupRecentChat.setReciever(chatMessages.getReciever());
                        groupRecentChat.setSubject(chatMessages.getSubject());
                        groupRecentChat.setDatetime(autodelete_time);
                        groupRecentChat.setPacketID(threadname);
                        groupRecentChat.setGrpSender(filepath);
                        groupRecentChat.setMediaPath(grpName);
                        groupRecentChat.setAvatar(avatar);

                        UpdateManager.getInstance().updateGroupRecentChat(groupRecentChat);

                    } else {

                        try {
                            // The stored key is Base64-decoded and RSA-decrypted for threadname.
                            // asBlink is true when grp_sender is non-empty. The decrypted key
                            // replaces the stored one and is then used to decrypt the message
                            // text.
                            if (chatMessages.getCryptKey()!= null) {
                                byte[] key = Base64.decode(chatMessages.getCryptKey());
                                boolean asBlink = false;
                                if (chatMessages.getGrpSender() != null && !chatMessages.getGrpSender().equalsIgnoreCase(""))
                                    asBlink = true;
                                chatMessages.setCryptKey(CryptoHelper.decryptWithRSA(key, threadname, asBlink, chatMessages.getIsEncrypted()));
                                rc.setCryptKey(chatMessages.getCryptKey());

                                String decodedMsg = decryptString(chatMessages.getMessage(), chatMessages.getCryptKey());
                                rc.setMessage(decodedMsg);


                            }
                            else {
                                rc.setMessage(chatMessages.getMessage());
                            }
                        }
                        catch (Exception e){
                            printStackTrace(e);
                        }

                        rc.setPacketID(threadname);
                        rc.setDatetime(chatMessages.getTime());
                        rc.setUnreadCounter(String.valueOf(unreadCount));
                        rc.setPublicstatus(chatMessages.getPublicStatus());
                        rc.setSubject(chatMessages.getSubject());
                        rc.setSender(chatMessages.getSender());
                        rc.setDeliveryStatus(chatMessages.getDeliveryStatus());
                        rc.setAvatar(avatar);
                        rc.setMediaPath(filepath);
                        rc.setReciever(chatMessages.getReciever());
                        rc.setMarketingContact("0");
                        UtilFunctions.getInstance();
                        // The user id is looked up from the receiver's part before '@' using the
                        // context field. A null receiver throws here, the outer handler catches
                        // it, and no recent update is sent.
                        rc.setUserId(UtilFunctions.getUserNgageId(context, chatMessages.getReciever().split("@")[0]));
                        UpdateManager.getInstance().updateRecentChat(rc);
                    }


                } else {

                    // No messages remain. A group keeps a placeholder entry with empty text,
                    // subject "text" and datetime "0", so the group stays in the list.
                    if (groupChat.equalsIgnoreCase("groupchat")) {
                        GroupRecentChat rc = new GroupRecentChat();
                        GroupChat_DataSource dataSource = new GroupChat_DataSource(UtilFunctions.getSelfXMPPID());

                        //  getting group id and name
                        String grpId = dataSource.getGroupRoomId(threadname);
                        String grpName = dataSource.getActualGroupNameFromGrpId(grpId);
                        rc.setGrp_id(grpId);
                        rc.setUserId(grpId);
                        rc.setId(grpId);
                        rc.setGroupName(grpName);
                        rc.setMediaPath(grpName);
                        rc.setThread_jid(threadname);
                        rc.setPacketID(threadname);
                        rc.setSender(StringUtils.parseName(UtilFunctions.getSelfXMPPID()));
                        rc.setReciever(threadname);
                        rc.setMessage("");
                        rc.setSubject("text");
                        rc.setDatetime("0");

                        UpdateManager.getInstance().updateGroupRecentChat(rc);

                    } else {
                        // delete from recent table
                        db.execSQL(DbQueries.delete_ByPacketId_recentTable(threadname));

                        RecentChat rc = new RecentChat();
                        rc.setPacketID(threadname);
                        rc.setMessage("");
                        rc.setSubject("text");
                        rc.setDatetime("0");
                        rc.setUnreadCounter("0");
                        rc.setDeliveryStatus("1");
                        rc.setDeleted(true);

                        // The listeners first get an emptied, deleted-marked entry. Then the
                        // thread is removed and the in-memory list is cleared, in that order.
                        UpdateManager.getInstance().updateRecentChat(rc);
                        UpdateManager.getInstance().deleteFromRecent(threadname);
                        UpdateManager.getInstance().clearRecentChatList();
                    }
                }

            }

        } catch (Exception e) {
            printStackTrace(e);
        } finally {
            // Both cursors are closed here whichever branch ran or threw.
            if (cursor != null)
                cursor.close();
            if (allMsgFoundCursor != null)
                allMsgFoundCursor.close();
        }
    }

    /**
     * Copies the current row into a ChatMessages, with yek becoming the crypt key. chatTime is
     * parsed with Long.valueOf from the time column, so a null or non-numeric time throws
     * NumberFormatException and ends the caller's rebuild in its handler.
     */
    private ChatMessages retrieveCursorToMessage(Cursor allMsgFoundCursor) {
        ChatMessages chatMessages = new ChatMessages();
        chatMessages.setId(allMsgFoundCursor.getInt(allMsgFoundCursor.getColumnIndex("id")));
        chatMessages.setSender(allMsgFoundCursor.getString(allMsgFoundCursor.getColumnIndex("sender")));
        chatMessages.setReciever(allMsgFoundCursor.getString(allMsgFoundCursor.getColumnIndex("reciever")));
        chatMessages.setTime(allMsgFoundCursor.getString(allMsgFoundCursor.getColumnIndex("time")));
        chatMessages.setMessage(allMsgFoundCursor.getString(allMsgFoundCursor.getColumnIndex("message")));
        chatMessages.setSubject(allMsgFoundCursor.getString(allMsgFoundCursor.getColumnIndex("subject")));
        chatMessages.setPacketID(allMsgFoundCursor.getString(allMsgFoundCursor.getColumnIndex("packetID")));
        chatMessages.setPublicStatus(allMsgFoundCursor.getString(allMsgFoundCursor.getColumnIndex("public_status")));
        chatMessages.setMediaPath(allMsgFoundCursor.getString(allMsgFoundCursor.getColumnIndex("mediaLocalPath")));
        chatMessages.setReadStatus(allMsgFoundCursor.getString(allMsgFoundCursor.getColumnIndex("read_status")));
        chatMessages.setDeliveryStatus(allMsgFoundCursor.getString(allMsgFoundCursor.getColumnIndex("delivery_status")));
        chatMessages.setChatSequence(allMsgFoundCursor.getString(allMsgFoundCursor.getColumnIndex("sequence_id")));
        chatMessages.setBlinkinterval(allMsgFoundCursor.getString(allMsgFoundCursor.getColumnIndex("blink_interval")));
        chatMessages.setGrpSender(allMsgFoundCursor.getString(allMsgFoundCursor.getColumnIndex("grp_sender")));
        chatMessages.setScheduleStatus(allMsgFoundCursor.getString(allMsgFoundCursor.getColumnIndex("schedule_status")));
        chatMessages.setCryptKey(allMsgFoundCursor.getString(allMsgFoundCursor.getColumnIndex("yek")));
        chatMessages.setchatTime(Long.valueOf(chatMessages.getTime()));
        chatMessages.setIsEncrypted(allMsgFoundCursor.getInt(allMsgFoundCursor.getColumnIndex("is_encrypted") ));
        chatMessages.getE2E().setPublic_key_RSA(allMsgFoundCursor.getString(allMsgFoundCursor.getColumnIndex("public_key")));
        return chatMessages;
    }


    public void clearconversation_for_group(String username) {

        try {
            // Clears a group thread. It opens its own writable database, deletes the media first,
            // marks every row where username is sender or receiver as deleted without blanking its
            // text, and then deletes the recent row whose packetID is username.
            chatDbHelper = new Chat_Db_Helper();
            db = chatDbHelper.getChatDb().getWritableDatabase();

            ContentValues contentValues = new ContentValues();
            contentValues.put("deleted", "1");

            String[] receiverArgs = new String[2];
            receiverArgs[0] = username;
            receiverArgs[1] = username;


            // Runs before the update so the media query still matches the rows before they are
            // marked.
            deleteAllMediaFrmMemory(username, db);
            db.update("chats", contentValues, "sender = ?" + " OR " + "reciever  = ?", receiverArgs);

            String[] argument = new String[1];
            argument[0] = username;

            int i = db.delete("recent", "packetID = ? ", argument);

        } catch (Exception e) {
            printStackTrace(e);
        }

    }

    /*************************************************
     * To delete media from memory in group chat in clear conversation
     *
     * @param username
     * @param db
     *************************************************/
    public void deleteAllMediaFrmMemory(String username, SQLiteDatabase db) {

        // Group variant of the media lookup. The whole query comes from DbQueries with
        // mediasubjects and username, and each returned subject and path goes to deleteMediafiles.
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(DbQueries.getSubject_MediaLocalPath_to_deleteAllMediaFrmMemoryForGrp_chatsTable(mediasubjects, username), null);
            while (cursor != null && cursor.moveToNext()) {
                deleteMediafiles(cursor.getString(0), cursor.getString(1));
            }
        } catch (Exception e) {
            printStackTrace(e);
        }
    }

    /**
     * For every member, deletes that member's media and marks every row the member sent or
     * received as deleted, except rows with subject "theme". An empty list opens the database and
     * changes nothing. A failure on one member stops the loop for the members after it.
     */
    public void clearConversationForEntireGRP(ArrayList<String> members) {

        try {

            chatDbHelper = new Chat_Db_Helper();
            db = chatDbHelper.getChatDb().getWritableDatabase();

            for (int i = 0; i < members.size(); i++) {

                ContentValues contentValues = new ContentValues();
                contentValues.put("deleted", "1");

                // The member is passed both as the member and as the receiver for the DbQueries
                // lookup.
                deleteMediaForEntireGRP(members.get(i), members.get(i), db);

                // Rows with subject "theme" are excluded, so they survive a group clear.
                int j = db.update("chats", contentValues, "(sender"
                        + " =? OR reciever =?)" + " AND subject!=?", new String[]
                        {
                                members.get(i), members.get(i), "theme"
                        });


            }
        } catch (Exception e) {
            printStackTrace(e);
        }
    }

    /**
     * Removes the files of the media rows that the DbQueries lookup selects for this member and
     * receiver. Errors are logged and not rethrown.
     */
    public void deleteMediaForEntireGRP(String members, String receiver, SQLiteDatabase db) {
        Cursor cursor = null;

        try {

            String query = DbQueries.getSubject_MediaLocalPath_to_deleteMediaForEntireGRP_chatsTable(mediasubjects, members, receiver);

            cursor = db.rawQuery(query, null);
            while (cursor != null && cursor.moveToNext()) {
                deleteMediafiles(cursor.getString(0), cursor.getString(1));
            }
        } catch (Exception e) {
            printStackTrace(e);
        }
    }

    /**
     * Delegates directly. threadname is used as the packet id for the lookup.
     */
    public void deleteMedia(SQLiteDatabase db, String threadname) {
        deletespecificMediaFrmMemory(db, threadname);
    }

    /**
     * Deletes the files of the media rows that match packetID. Only files are removed, and the
     * rows are not marked.
     */
    public void deletespecificMediaFrmMemory(SQLiteDatabase db, String packetID) {

        Cursor cursor = null;
        try {

            String query = DbQueries.getSubject_MediaLocalPath_to_deletespecificMediaFrmMemory_ByPacketID_chatsTable
                    (mediasubjects, packetID);

            cursor = db.rawQuery(query, null);

            while (cursor != null && cursor.moveToNext()) {
                deleteMediafiles(cursor.getString(0), cursor.getString(1));
            }
        } catch (Exception e) {
            printStackTrace(e);
        }

    }

    /**
     * Shared by every entry point that opens its own database, and replaced on each such call.
     * Methods that take a SQLiteDatabase parameter use the parameter, not this field.
     */
    SQLiteDatabase db = null;
    Chat_Db_Helper chatDbHelper = null;

    /**
     * Deletes a one-to-one chat in both directions. Media go first, then undeleted rows are
     * marked. Message text is kept.
     */
    public void deleteChat(String sender, String receiver) {
        try {
            chatDbHelper = new Chat_Db_Helper();
            db = chatDbHelper.getChatDb().getWritableDatabase();

            deleteAllMediaFrmMemory(sender, receiver, db);

            // IN (?,?) on both columns matches a→b and b→a. It would also match a→a, but sender !=
            // reciever leaves rows a user sent to themselves unchanged.
            String query = "update chats set deleted='1' where "
                    + "sender != reciever  and sender" +
                    " in (?,?) and reciever in (?,?) and "
                    + "deleted= '0'";
            db.execSQL(query, new Object[]{sender, receiver, sender, receiver});

        } catch (Exception e) {
            printStackTrace(e);
        }
    }

    public void deleteAllMediaFrmMemory(String sender, String receiver, SQLiteDatabase db) {

        Cursor cursor = null;
        try {
             // Removes the files of the media rows that the DbQueries lookup selects for this
             // sender/receiver pair, before deleteChat marks them.
             cursor = db.rawQuery(DbQueries.getSubject_MediaLocalPath_to_deleteAllMediaFrmMemory_chatsTable(mediasubjects, sender, receiver), null);
            while (cursor != null && cursor.moveToNext()) {
                deleteMediafiles(cursor.getString(0), cursor.getString(1));
            }


        } catch (Exception e) {
            printStackTrace(e);
        }

    }

    /*************************************************
     *delete entry for dummy recent column while clear conversation
     * @param sender
     * @param receiver
     **************************************************/

    public void deleterecentchat(String sender, String receiver) {
        // Resets the recent entry instead of deleting it: empty text, subject "text", time "0",
        // zero unread, read and delivery status "1". The pair is matched in either direction, so
        // the entry stays in place but shows no message.
        try {
            chatDbHelper = new Chat_Db_Helper();
            db = chatDbHelper.getChatDb().getWritableDatabase();

            ContentValues contentValues = new ContentValues();
            contentValues.put("message", "");
            contentValues.put("subject", "text");
            contentValues.put("read_status", "1");
            contentValues.put("time", "0");
            contentValues.put("unread_count", 0);
            contentValues.put("delivery_status", "1");

            String where = "(sender=? and reciever=?)" + " or " +
                    "(sender=? and reciever=?)";

            int i = db.update("recent", contentValues, where, new String[]{sender, receiver, receiver, sender});

        } catch (Exception e) {
            printStackTrace(e);
        }
    }

    /*******************************************
     * @param sender
     * @param receiver
     *********************************************/
    public void deletePermanantlyRecentchat(String sender, String receiver) {
        // Deletes the recent row for the pair in either direction and prints the number of rows
        // removed to standard output.
        try {
            chatDbHelper = new Chat_Db_Helper();
            db = chatDbHelper.getChatDb().getWritableDatabase();
            String where = "(sender=? and reciever=?)" + " or " +
                    "(sender=? and reciever=?)";

            int i = db.delete("recent", where, new String[]{sender, receiver, receiver, sender});

            System.out.println("delete count = " + i);


        } catch (Exception e) {
            printStackTrace(e);
        }
    }


    public boolean deleteEntryFromChats(String clientMsgId, SQLiteDatabase db, String statusForUnsentMsg) {

        // Marks one message as deleted and read and clears yek. It matches packetID, or the
        // message text when statusForUnsentMsg is "1". clientMsgId fills whichever column is used.
        // A null status throws, and the method returns false.
        boolean response = false;
        try {

            ContentValues contentValues = new ContentValues();
            contentValues.put("deleted", "1");
            contentValues.put("read_status", "1");
            contentValues.put("yek", "");

            String where = "packetID =?";
            if (statusForUnsentMsg.equals("1")) {
                where = "message =?";
            }

            int i = db.update("chats", contentValues, where, new String[]{clientMsgId});
            if (i > 0) {
                response = true;
            }

        } catch (Exception e) {
            printStackTrace(e);
        }
        return response;
    }

    public boolean deleteAllEntryFromChats(String sender, SQLiteDatabase db) {

        // Overload on a caller-supplied database. It marks only the mail and SMS style subjects
        // from the sender and clears yek. No media files are touched and the message text is kept.
        boolean response = false;
        try {

            ContentValues contentValues = new ContentValues();
            contentValues.put("deleted", "1");
            contentValues.put("yek", "");

            int i = db.update("chats", contentValues,
                    "sender =?"
                            + " and (subject='nGageMail'"
                            + " or subject='expire_nGageMail'"
                            + " or subject='blink_email'"
                            + " or subject='sms_ex'"
                            + " or subject='blink_sms')",
                    new String[]{sender});
            if (i > 0) {
                response = true;
            }

        } catch (Exception e) {
            printStackTrace(e);
        }
        return response;
    }

    /********************************************
     * this method delted all the media from memory
     *
     * @param packetId
     * @param db
     *********************************************/
    public void deleteExtractedMsgs(String packetId, SQLiteDatabase db) {
        // Deletes the file for the first row the packet-id lookup returns. Any further rows are
        // not processed. The cursor is not closed here.
        Cursor cursor = null;
        try {
            String str = DbQueries.getSubject_MediaLocalPath_to_deleteExtractedMsgs_ByPacketId_chatsTable(packetId);

            cursor = db.rawQuery(str, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                deleteMediafiles(cursor.getString(0), cursor.getString(1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /********************************************
     * this method delted all the media from memory
     *
     * @param groupSender
     * @param packetId
     *********************************************/
    public boolean extractGroupMessage(String groupSender, String packetId) {

        if (groupSender.contains("@")) {
            groupSender = seperate(groupSender, "@", 0);
        }

        // Opens its own database, deletes the packet's media, then marks the row with this
        // packetID as deleted and blanks its message. Returns true when a row changed.
        boolean response = false;
        try {

            chatDbHelper = new Chat_Db_Helper();
            db = chatDbHelper.getChatDb().getWritableDatabase();

            ContentValues contentValues = new ContentValues();
            contentValues.put("deleted", "1");
            contentValues.put("message", " ");

            deleteExtractedMsgs(packetId, db);
            int i = db.update("chats", contentValues,
                    "packetID =?", new String[]{packetId});
            if (i > 0) {
                response = true;
            }

        } catch (Exception e) {
            printStackTrace(e);
        }
        return response;
    }

    /********************************************
     * @param groupSender
     * @param sender
     *********************************************/
    public boolean extractAllMessage(String groupSender, String sender) {

        // A groupSender that contains '@' is reduced with seperate before it is used to match
        // grp_sender, both in the media lookup and in the update.
        if (groupSender.contains("@")) {
            groupSender = seperate(groupSender, "@", 0);
        }

        boolean response = false;
        try {

            // Opens its own database, deletes the media of the matching rows, then marks every row
            // with this sender and grp_sender as deleted and blanks its message. Returns true when
            // any row changed.
            chatDbHelper = new Chat_Db_Helper();
            db = chatDbHelper.getChatDb().getWritableDatabase();

            ContentValues contentValues = new ContentValues();
            contentValues.put("deleted", "1");
            contentValues.put("message", " ");

            deleteAllExtractedGroupMessages(groupSender, sender, db);
            int i = db.update("chats", contentValues,
                    "sender =? AND grp_sender =?", new String[]{sender, groupSender});

            if (i > 0) {
                response = true;
            }

        } catch (Exception e) {
            printStackTrace(e);
        }
        return response;
    }

    /********************************************
     * @param groupSender
     * @param sender
     *********************************************/
    public void deleteAllExtractedGroupMessages(String groupSender, String sender, SQLiteDatabase db) {
        // Goes through every media row for this group sender and sender. The do-while is valid
        // because getCount() > 0 was checked before moveToFirst.
        Cursor cursor = null;
        try {

            cursor = db.rawQuery(DbQueries.getSubject_MediaLocalPath_to_deleteAllExtractedGroupMessages_chatsTable(mediasubjects, groupSender, sender), null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    deleteMediafiles(cursor.getString(0), cursor.getString(1));
                } while (cursor.moveToNext());

            }
        } catch (Exception e) {
            printStackTrace(e);
        }
    }

    /*********************************************
     * this method deleted all the media from memory
     **********************************************/
    public void deleteMediaMessages() {

        // The database is opened outside the try, so a failure to open it reaches the caller. This
        // method removes files for every row the lookup returns but never marks any row as
        // deleted.
        chatDbHelper = new Chat_Db_Helper();
        db = chatDbHelper.getChatDb().getWritableDatabase();

        Cursor cursor = null;
        try {

            String str = DbQueries.getSubject_MediaLocalPath_to_deleteMediaMessages_chatsTable(mediasubjects);

            cursor = db.rawQuery(str, null);
            while (cursor != null && cursor.moveToNext()) {
                deleteMediafiles(cursor.getString(0), cursor.getString(1));
            }
        } catch (Exception e) {
            printStackTrace(e);
        }
    }


}
