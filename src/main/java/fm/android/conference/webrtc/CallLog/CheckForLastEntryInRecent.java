/*
 * Rebuilds or removes a contact's row in the "recent" table, using the chat message returned by
 * SqlQueries.getSecondLastMessageFromChatsOnJidForCallLog for that contact. updateRecentChat runs
 * that query on the caller's database. When a row comes back, retrieveCursorToMessage turns it
 * into a ChatMessages, decrypting its text and fetching its thumbnail through getThumbnailwithDb.
 * The message is then re-encrypted and written with INSERT OR REPLACE, and updateRecent builds the
 * in-memory RecentChat that is handed to RecentChatManager. When no row comes back, the contact's
 * recent row is deleted from both the table and the manager.
 */
package fm.android.conference.webrtc.CallLog;

import android.content.Context;
import android.database.Cursor;
import org.sqlite.database.sqlite.SQLiteDatabase;
import android.graphics.Color;

import yw.wemet.ngageapp.RecentChat;
import yw.wemet.ngageapp.chats.ChatMessages;
import yw.wemet.ngageapp.database.ChatDatabaseHelper;
import yw.wemet.ngageapp.recent_section.manager.RecentChatManager;
import yw.wemet.ngageapp.privacysettings.Privacy;
import yw.wemet.ngageapp.privacysettings.PrivacySetting;
import yw.wemet.ngageapp.util.AppUtils;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.SqlQueries;

public class CheckForLastEntryInRecent {

    /**
     * Lazily created by getInstance on its first call and reused by every later call.
     */
    static CheckForLastEntryInRecent getSecondLastEntry;
    /**
     * Replaced by a new helper on every getThumbnailwithDb call, so it only ever holds the most
     * recent one.
     */
    ChatDatabaseHelper dbHelper;

    public static CheckForLastEntryInRecent getInstance() {

        if (getSecondLastEntry == null) {
            getSecondLastEntry = new CheckForLastEntryInRecent();
        }

        return getSecondLastEntry;
    }

    /**
     * The caller must already have positioned the cursor on a row; every column is looked up by
     * name. The time column is parsed with Long.valueOf, so a non-numeric time throws
     * NumberFormatException; updateRecentChat catches it, and then no recent update happens.
     */
    private ChatMessages retrieveCursorToMessage(Cursor cursor, SQLiteDatabase db1, Context context) {
        final ChatMessages m = new ChatMessages();

        m.setId(cursor.getInt(cursor.getColumnIndex("id")));
        m.setSender(cursor.getString(cursor.getColumnIndex("sender")));
        m.setReciever(cursor.getString(cursor.getColumnIndex("reciever")));
        m.setTime(cursor.getString(cursor.getColumnIndex("time")));
        m.setMessage(AppUtils.getInstance().getSecurityAndoid()
                .decrypt(cursor.getString(cursor.getColumnIndex("message"))));
        m.setSubject(cursor.getString(cursor.getColumnIndex("subject")));
        m.setPacketID(cursor.getString(cursor.getColumnIndex("packetID")));
        m.setPublicStatus(cursor.getString(cursor.getColumnIndex("public_status")));
        m.setMediaPath(cursor.getString(cursor.getColumnIndex("mediaLocalPath")));
        m.setReadStatus(cursor.getString(cursor.getColumnIndex("read_status")));
        m.setDeliveryStatus(cursor.getString(cursor.getColumnIndex("delivery_status")));
        m.setChatSequence(cursor.getString(cursor.getColumnIndex("sequence_id")));
        m.setBlinkinterval(cursor.getString(cursor.getColumnIndex("blink_interval")));
        m.setGrpSender(cursor.getString(cursor.getColumnIndex("grp_sender")));
        m.setScheduleStatus(cursor.getString(cursor.getColumnIndex("schedule_status")));
        m.setThumbnail(getThumbnailwithDb(m.getPacketID(), db1, context));
        m.setchatTime(Long.valueOf(m.getTime()));

        return m;
    }


    /**
     * Runs its own query through a ChatDatabaseHelper built from the context and returns thumbData
     * from the first matching chatThumb row. It returns null when nothing matches or the query
     * throws. A null packetID goes through String.valueOf and is bound as the text "null".
     */
    public String getThumbnailwithDb(String packetID, SQLiteDatabase db1, Context context) {
        String thumbnail = null;
        dbHelper = new ChatDatabaseHelper(context);
        String sql = "select thumbData from chatThumb where packet_id = ?";
        Cursor cursor = null;
        try {
            cursor = dbHelper.getReadableDatabase().rawQuery(sql, new String[]{String.valueOf(packetID)});
            if (cursor != null && cursor.moveToNext()) {
                thumbnail = cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return thumbnail;

    }

    /**
     * The from value is the contact used for both the profile-photo privacy lookup and the
     * scramble-chat lookup.
     */
    public RecentChat updateRecent(ChatMessages meseg, String from, Context context) {
        RecentChat recent = new RecentChat();
        recent.setId(String.valueOf(meseg.getId()));
        recent.setSender(meseg.getSender());
        recent.setReciever(meseg.getReciever());
        recent.setDatetime(meseg.getTime());
        // The check matches "safe" anywhere in the subject, case-sensitively; the real text is
        // replaced by the label only in the RecentChat, not in the message itself.
        if (meseg.getSubject() != null && meseg.getSubject().contains("safe")) {
            recent.setMessage("Safe Chat");
        } else {
            recent.setMessage(meseg.getMessage());
        }
        recent.setSubject(meseg.getSubject());
        recent.setChatId(meseg.getPacketID());
        recent.setPublicstatus(meseg.getPublicStatus());
        recent.setReadStatus(meseg.getReadStatus());
        meseg.setDeliveryStatus(meseg.getDeliveryStatus());

        // a profile photo privacy level of NOBODY marks the chat as profile-private
        Privacy mPrivacy = PrivacySetting.getInstance(context).getPrivacy(PrivacySetting.Type.PROFILEPHOTO,
                from);
        if (Privacy.NOBODY == mPrivacy) {
            recent.setProfilePrivacy(true);
        } else {
            recent.setProfilePrivacy(false);
        }

        // With a theme loaded, the color is set only when the theme's list text color is
        // non-empty, and otherwise stays unset. A random color is used only when no theme exists.
        // Color.parseColor throws on an unparsable string.
        if (NgageApplication.getInstance().getThemeClass() != null) {
            if (NgageApplication.getInstance().getThemeClass() != null && NgageApplication.getInstance().getThemeClass().getList_prof_txtclr() != null && !NgageApplication.getInstance().getThemeClass().getList_prof_txtclr().equalsIgnoreCase(""))
                recent.setRandomColor(Color.parseColor(NgageApplication.getInstance().getThemeClass().getList_prof_txtclr()));
        } else {
            recent.setRandomColor(context.getResources().getColor(AppUtils.getInstance().getRandomColor(null)));
        }

        recent.setScrambleChat(AppUtils.getInstance().isScrambleChat(context, from));

        return recent;
    }

    /**
     * The call either upserts one recent row plus its in-memory entry, or deletes both, depending
     * on whether the query returns a message.
     */
    public void updateRecentChat(String contact_no, Context context, SQLiteDatabase db) {
        String lastMsg = SqlQueries.getSecondLastMessageFromChatsOnJidForCallLog(contact_no);
        try {

            Cursor cursor = db.rawQuery(lastMsg, null);
            // An empty result means there is no message to show, so the else branch removes the
            // contact from recent.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();

                ChatMessages mMessageslast = retrieveCursorToMessage(cursor, db, context);

                String sql = "INSERT OR REPLACE INTO [recent] ( flag, packetID, sender, reciever, time, message, subject, mediaLocalPath, read_status, unread_count, delivery_status, avatar, chatId, grp_sender, public_status, column1, blink_interval, " +
                        ChatDatabaseHelper.EXTRA_COLUMN + ", column2, column3) ";
                // The 20 values line up with the 20 columns. flag, unread_count, column1 and the
                // extra column get 0. mediaLocalPath, avatar, column2 and column3 get the text
                // 'null'. The packetID column gets the contact number, while chatId gets the
                // message's own packetID.
                sql += "  VALUES (" +
                        "  " + 0 + ", ?, ?, ?, ?, ?, ?, 'null', ?, 0, ?, 'null', ?, ?, ?, 0, ?, 0, 'null', 'null'          );";

                // values are bound as text; a null value is stored as the text "null"
                db.execSQL(sql, new Object[]{
                        String.valueOf(contact_no),
                        String.valueOf(mMessageslast.getSender()),
                        String.valueOf(mMessageslast.getReciever()),
                        String.valueOf(mMessageslast.getTime()),
                        String.valueOf(AppUtils.getInstance().getSecurityAndoid().encrypt(mMessageslast.getMessage())),
                        String.valueOf(mMessageslast.getSubject()),
                        String.valueOf(mMessageslast.getReadStatus()),
                        String.valueOf(mMessageslast.getDeliveryStatus()),
                        String.valueOf(mMessageslast.getPacketID()),
                        String.valueOf(mMessageslast.getGrpSender()),
                        String.valueOf(mMessageslast.getPublicStatus()),
                        String.valueOf(mMessageslast.getBlinkinterval())});

                // Mirrors the stored row in memory: no media path or avatar, the contact number as
                // packetID, and an unread count of "0".
                RecentChat recent = updateRecent(mMessageslast, contact_no, context);
                recent.setMediaPath(null);
                recent.setPacketID(contact_no);
                recent.setAvatar(null);
                recent.setUnreadCounter(String.valueOf(0));
                RecentChatManager.getInstance().updateRecentChat(recent);


            } else {
                // The table row is deleted first, then the manager's entry, and then the manager's
                // list is cleared.
                String deleteRecent = SqlQueries.deleteFromRecentOnJid(contact_no);
                db.execSQL(deleteRecent);
                RecentChatManager.getInstance().deleteFromRecent(contact_no);
                RecentChatManager.getInstance().clearRecentChatList();
            }

        } catch (Exception e) {
            // An exception thrown after execSQL leaves the table already changed but
            // RecentChatManager not updated.
            e.printStackTrace();
        }
    }

}
