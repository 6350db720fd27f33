/*
 * Loads the most recent call entries from the local chat database and hands them to a callback as
 * an interactor task. run() calls getCallList(), which opens a readable database and runs one
 * joined query over call messages. Each row becomes a RecentChat, with a stored key decrypted by
 * the local RSA private key when one is present. The cursor, database and helper are then closed.
 * run() wraps the list in a CallResult and reports success when the list is non-empty and error
 * otherwise, so setCallback has to be called before run.
 */
package fm.android.conference.webrtc.CallLog.interactor;

import android.database.Cursor;
import org.sqlite.database.sqlite.SQLiteDatabase;

import fm.android.conference.webrtc.CallLog.result.CallResult;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.util.StringUtils;

import yw.wemet.ngageapp.RecentChat;
import yw.wemet.ngageapp.InApp.util.Base64;
import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.friends.ContactDatabase;
import yw.wemet.ngageapp.database.ChatDatabaseHelper;
import yw.wemet.ngageapp.presenter.interactor.Interactor;
import yw.wemet.ngageapp.presenter.interactor.InteractorCallback;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.AppUtils;


public class CallLogInteractor implements Interactor {
    /**
     * Receiver of the result; assigned only through setCallback and read only in run.
     */
    InteractorCallback callback;

    /**
     * Returns at most 20 call entries, newest first. Every exception is caught and printed, so a
     * failed query yields an empty list rather than an exception, and rows mapped before a failure
     * stay in the list.
     */
    public List<RecentChat> getCallList(){
        List<RecentChat> chats = new ArrayList<RecentChat>();
        SQLiteDatabase sqLiteDatabase = null;
        Cursor c = null;
        // Bound to the query's only placeholder, so the jid column picks whichever side of each
        // call is not the local user.
        String currentSenderID = AppUtils.getInstance().getSelfXMPPID();
        String userId ="";
        ChatDatabaseHelper chatDatabaseHelper = new ChatDatabaseHelper(MainApp.getInstance());

        try {

            sqLiteDatabase = chatDatabaseHelper.getReadableDatabase();

            String sqlCommand = "";

            // Each filter tests the contact table (ng) and the recent table (r) separately and
            // lets a null column pass, so rows with no matching contact or recent entry from the
            // left joins are kept.
            String stealthMode = "(ng.StealthMode != 2 or ng.StealthMode is null)";


            // Private status passes when it is 0, the number from getPrivateNo(), or null; that
            // number is concatenated into the SQL text rather than bound.
            String status = "(ng.public_privat_status = 0 OR ng.public_privat_status = "+ MainApp.getInstance().getPrivateNo() +" OR ng.public_privat_status is null)";

            String statusRecent = "(r.public_status = 0 OR r.public_status = "+ MainApp.getInstance().getPrivateNo() +" OR r.public_status is null)";

            // In the recent table the stealth value lives in blink_interval, the same column the
            // select list uses as the StealthMode fallback; value 2 is excluded as in the contact
            // condition.
            String stealthModeRecent = "(r.blink_interval != 2 or r.blink_interval is null)";
            String conditionForPrivate = " and "+ status + " and "+ statusRecent+" ";

            String conditionStealthMode = " and "+ stealthMode + " and "+ stealthModeRecent +" ";
            // A row is dropped when either table holds a non-zero block_status.
            String conditionForBlock = " and (ng.block_status= 0 or ng.block_status is null)" + " and (r.block_status= 0 or r.block_status is null)";

            // Call log entries, excluding deleted, blocked, stealth-only and hidden private contacts
            sqlCommand = "select case when c.sender = ? then c.reciever else c.sender end as " +
                    "jid,c.time,c.sender,c.reciever,c.subject,c.message,c.packetID ,c.read_status,c.deleted," +
                    "c.yek,ng.avatar,ng.uid,ng.xmpp_jid,ng.contact_username,ng.public_key," +
                    "case when ng.[public_privat_status] is null then r.[public_status] else ng.[public_privat_status] end as " +
                    "public_status,case when ng.StealthMode is null then r.[blink_interval] " +
                    "else ng.StealthMode end as StealthMode," +
                    "case when ng.block_status is null then r.[block_status] else ng.[block_status] " +
                    "end as block_status  from chats as c left join ngagecon ng on jid = ng.xmpp_jid " +
                    "left join recent r on r.[packetID] = jid " +
                    "where c.subject in('videocall','audiocall','missedcall','missedaudiocall') " +
                    "and c.deleted =0 "+conditionForBlock+" " + conditionStealthMode + "" + conditionForPrivate +
                    " group by c.message order by cast(c.time as integer) DESC limit 20";

            // The select takes public_status, StealthMode and block_status from the contact table
            // first and falls back to the recent table. "group by c.message" keeps one row per
            // message value before the limit of 20 applies. Example: for a row whose sender equals
            // currentSenderID, jid is the receiver.
            c = sqLiteDatabase.rawQuery(sqlCommand, new String[]{String.valueOf(currentSenderID)});

            // An empty result skips mapping, and the empty list is returned.
            if (c != null && c.getCount() > 0 ) {
                if (!c.isAfterLast()) {
                    c.moveToFirst();
                    while (!c.isAfterLast()) {
                        RecentChat recentChat = new RecentChat();

                        String sender = c.getString(c.getColumnIndex("sender"));
                        String reciever = c.getString(c.getColumnIndex("reciever"));
                        String avatar = c.getString(c.getColumnIndex("avatar"));
                        userId = c.getString(c.getColumnIndex("uid"));
                        String packetID = c.getString(c.getColumnIndex("packetID"));
                        String subject= c.getString(c.getColumnIndex("subject"));
                        // The call time becomes the entry's datetime.
                        String callTime=c.getString(c.getColumnIndex("time"));
                        String readStatus=c.getString(c.getColumnIndex("read_status"));
                        String username = c.getString(c.getColumnIndex("contact_username"));
                        String jid = c.getString(c.getColumnIndex("jid"));
                        String cryptKey = c.getString(c.getColumnIndex("yek"));
                        // A key is decrypted only when the column holds real text: null, the
                        // literal "null" and "0" all mean no key and leave the entry's key unset.
                        // The stored text is Base64-decoded before RSA decryption with the local
                        // private key.
                        if (cryptKey != null && !cryptKey.equals("null") && !cryptKey.equals("0")) {
                            recentChat.setCryptKey(CryptoHelper.decryptWithRSA(
                                    Base64.decode(cryptKey),
                                    CryptoHelper.getPrivateKey()));
                        }

                        String publicKeyOther = c.getString(c.getColumnIndex("public_key"));
                        recentChat.setPublic_key_RSA(publicKeyOther);

                        String publicStatus = c.getString(c.getColumnIndex("public_status"));

                        recentChat.setSender(sender);
                        recentChat.setReciever(reciever);
                        recentChat.setAvatar(avatar);
                        recentChat.setPublicstatus(publicStatus);
                        recentChat.setSubject(subject);
                        recentChat.setChatId(packetID);
                        recentChat.setPacketID(jid);
                        recentChat.setDatetime(callTime);
                        recentChat.setReadStatus(readStatus);
                        recentChat.setJid(jid);
                        recentChat.setUserId(userId);

                        // Without a stored username, the display value falls back to Smack's
                        // parseName, the part of the jid before '@'. For example, "u1@host/res"
                        // gives "u1".
                        if (!yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils.isNullOrEmpty(username)) {
                            // Use the xmpp store contact name.
                            recentChat.setMediaPath(username);
                        } else {
                            recentChat.setMediaPath(StringUtils.parseName(jid));
                        }
                        chats.add(recentChat);

                        // Advancing before the next isAfterLast check ends the loop after the last
                        // row.
                        c.moveToNext();

                    }


                }


            }

        } catch (Exception ex) {
            ex.printStackTrace();

        } finally {
            // These closes run in finally whether or not the query succeeded, and the cursor is
            // closed before the database it reads from.
            if (c != null) {
                c.close();
            }
            if (sqLiteDatabase != null) {
                sqLiteDatabase.close();
            }
            if (chatDatabaseHelper != null) {
                chatDatabaseHelper.close();
            }
        }

        return  chats;
    }
    @Override
    public void run() {
        // The list is loaded and the callback is invoked synchronously, both on the thread that
        // runs this interactor.
        List<RecentChat> recentChats = getCallList();
        CallResult callResult = new CallResult();
        callResult.setList(recentChats);
        // An empty list, including one left by a failed query, goes to onError, still wrapped in a
        // CallResult.
        if (recentChats.size()>0){
            callback.onSuccess(callResult);
        } else {
            callback.onError(callResult);
        }

    }

    public void setCallback(InteractorCallback callback) {
        this.callback = callback;
    }
}
