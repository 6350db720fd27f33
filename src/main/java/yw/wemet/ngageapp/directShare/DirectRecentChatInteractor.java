/*
 * Reads the most recent one-to-one chats from the chat database, decrypts each last message,
 * builds RecentChat rows and hands the list to the presenter set on it. run does all of this
 * synchronously on the caller's thread: one SQL query, then a cursor loop that maps columns onto
 * RecentChat, then the list goes to UpdateManager and to presenter.updateList. setPresenter must
 * be called before run.
 */
package yw.wemet.ngageapp.directShare;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import yw.wemet.ngageapp.InApp.util.Base64;
import yw.wemet.ngageapp.RecentChat;
import yw.wemet.ngageapp.chat_util.Chat_Db_Helper;
import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.friends.DatabaseHandler;
import yw.wemet.ngageapp.presenter.interactor.UIInteractor;
import yw.wemet.ngageapp.recent_section.recent_updater.UpdateManager;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;

public class DirectRecentChatInteractor implements UIInteractor {

    /**
     * Receives the result at the end of getRecentChat; if it is null at that point the call throws
     * after the cursor has already been closed.
     */
    DirectSharePresenter presenter;

    public void setPresenter(DirectSharePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        getRecentChat();
    }

    private void getRecentChat() {
		List<RecentChat> list = new ArrayList<RecentChat>();

        Chat_Db_Helper dbHelper = new Chat_Db_Helper();

		Cursor timecursor = null;
		try {

            // Joins each recent row to its chat by chatId and left-joins the feature and contact
            // tables, so chats with no contact or feature row still appear. The filters keep rows
            // with column1 and block_status 0, no group sender, and a public status of 0 or the
            // getPrivateNo value. Grouping then leaves one row per packetID, newest time first, at
            // most 8.
            timecursor = dbHelper.getChatDb().getReadableDatabase().rawQuery("select distinct re.[chatId], re.*, ch.[delivery_status],re.[delivery_status] as d, pr.[scramble_status], ng.[contact_username], ng.[avatar] as pic, ng.[contact_type], pr.[screenshot_status], ng.public_key" +
                    " from  [chats] as ch " +
                    "INNER JOIN [recent] as re on re.[chatId] = ch.[packetID] " +
                    " LEFT JOIN [premium_feature] as pr on pr.[jid] = re.[packetID] " +
                    " LEFT JOIN [ngagecon] as ng on lower(ng.[xmpp_jid]) = re.[packetID] " +
                    " where re.column1 = 0 and re.block_status=0 and (re.public_status=0 OR re.public_status="+MainApp.getInstance().getPrivateNo()+") and (re.blink_interval IS NOT 2  or re.blink_interval IS NULL) " +
                    " and (re.[grp_sender] = '' OR re.[grp_sender] is null) " +
                    " and (ng.[public_privat_status] = '0' OR ng.[public_privat_status] is null OR ng.[public_privat_status] = "+MainApp.getInstance().getPrivateNo()+") " +
                    " and (ng.[block_status] = 0 OR ng.[block_status] is null ) " +
                    " and (ng.[StealthMode] != 2 OR ng.[StealthMode] is null) " +
                    "and (re.[packetID] = ch.[sender] or re.[packetID] = ch.[reciever])  " +
                    "group by re.[packetID] order by re.time DESC limit 8;", null);

            // An empty result skips the loop and leaves the list empty; moveToFirst is needed
            // because a fresh cursor sits before its first row.
            if (timecursor != null && timecursor.getCount() > 0 && !timecursor.isAfterLast()) {
                timecursor.moveToFirst();
                while (!timecursor.isAfterLast()) {
                    RecentChat recent = new RecentChat();

                    String id = timecursor.getString(timecursor.getColumnIndex("id"));
                    String flag = timecursor.getString(timecursor.getColumnIndex("flag"));
                    String grpSenderJid = timecursor.getString(timecursor.getColumnIndex("grp_sender"));
                    String sender = timecursor.getString(timecursor.getColumnIndex("sender"));
                    String reciever = timecursor.getString(timecursor.getColumnIndex("reciever"));

                    String pub_key = timecursor.getString(timecursor.getColumnIndex("public_key"));
                    // Rows with a group sender are skipped and never added, but the query already
                    // filters them out, so the else branch handles every row it returns.
                    if (grpSenderJid != null && grpSenderJid.length() > 0) {
                        // group chats are not listed here
                        int unread_count = timecursor.getInt(timecursor.getColumnIndex("unread_count"));
                    } else {
                        recent.setPublic_key_RSA(pub_key);
                        recent.setSender(sender);

                        // The RecentChat id is taken from the flag column.
                        recent.setId(flag);
                        recent.setReciever(reciever);
                        String subject = timecursor.getString(timecursor.getColumnIndex("subject"));
                        recent.setSubject(subject);
                        String packetID = timecursor.getString(timecursor.getColumnIndex("packetID"));
                        recent.setPacketID(packetID);
                        recent.setChatId(timecursor.getString(timecursor.getColumnIndex("chatId")));
                        recent.setDatetime(timecursor.getString(timecursor.getColumnIndex("time")));
                        recent.setDeliveryStatus(timecursor.getString(timecursor.getColumnIndex("delivery_status")));
                        String column2 = timecursor.getString(timecursor.getColumnIndex("column2"));
                        String message = timecursor.getString(timecursor.getColumnIndex("message"));

                        try {
                            // A missing key column (null, the text "null" or "0") means the
                            // message is decrypted with getSecurityAndoid's decrypt. Otherwise
                            // column2 holds a Base64 key encrypted with RSA; it is unwrapped with
                            // the private key found by this user's own mobile number and then
                            // decrypts the message.
                            if (column2 == null || column2.equals("null") || column2.equals("0"))
                                message = UtilFunctions.getInstance().getSecurityAndoid().decrypt(message);
                            else {
                                String secretKeyByte = CryptoHelper.decryptWithRSA(Base64.decode(column2),
                                        CryptoHelper.getPrivateKey(UtilFunctions.getInstance().getSelfMobileNo(MainApp.getInstance())));
                                message = CryptoHelper.decryptString(message, secretKeyByte);
                            }
                        } catch (Exception e) {
                            // On any decryption failure the exception is only logged, and message
                            // keeps the stored, undecrypted text.
                            PrintUtil.printStackTrace(e);
                        }

                        // A subject containing "safe" replaces the preview with a fixed label, so
                        // the decrypted text is not shown.
                        if (subject != null && subject.contains("safe")) {
                            recent.setMessage("Safe Chat");
                        } else {
                            recent.setMessage(message);
                        }


                        recent.setReadStatus(timecursor.getString(timecursor.getColumnIndex("read_status")));
                        recent.setPublicstatus(timecursor.getString(timecursor.getColumnIndex("public_status")));

                        String contactUsername = timecursor.getString(timecursor.getColumnIndex("contact_username"));
                        // The display name falls back in order: contact username, then the row's
                        // mediaLocalPath, then the name parsed from packetID.
                        if (contactUsername != null && !contactUsername.equalsIgnoreCase("")) {
                            recent.setMediaPath(contactUsername);
                        } else {
                            recent.setMediaPath(timecursor.getString(timecursor.getColumnIndex("mediaLocalPath")));
                        }

                        if (StringUtils.isNullOrEmpty(recent.getMediaPath())) {
                            recent.setMediaPath(StringUtils.parseName(packetID));
                        }

                        recent.setAvatar(timecursor.getString(timecursor.getColumnIndex("pic")));

                        String safechat = timecursor.getString(timecursor.getColumnIndex(DatabaseHandler.COL_FEATURE_SCRAMBLECHAT_STATUS));
                        // Only "1", in any letter case, turns the scramble flag on; null or any
                        // other value turns it off.
                        if (safechat != null && safechat.equalsIgnoreCase("1")) {
                            recent.setScrambleChat(true);
                        } else {
                            recent.setScrambleChat(false);
                        }

                        recent.setUnreadCounter(String.valueOf(timecursor.getInt(timecursor.getColumnIndex("unread_count"))));

                        String contact_type = timecursor.getString(timecursor.getColumnIndex("contact_type"));
                        // A null contact type leaves the RecentChat default untouched.
                        if (contact_type != null) {
                            recent.setMarketingContact(contact_type);
                        }

                        recent.setScreenShot(timecursor.getString(timecursor.getColumnIndex(DatabaseHandler.COL_FEATURE_SCREENSHOT_STATUS)));

                        // Rows where sender and receiver match, ignoring case, are left out. A
                        // null sender throws here and ends the loop through the outer catch,
                        // keeping the rows added so far.
                        if (!sender.equalsIgnoreCase(reciever))
                            list.add(recent);

                    }
                    timecursor.moveToNext();
                }
            }
		} catch (Exception e) {

			PrintUtil.printStackTrace(e);

		} finally {

			// Closing in finally releases the cursor whether the loop finished or threw.
			if (timecursor != null) {
				timecursor.close();
				timecursor = null;
			}
		}

        // Reached even after a caught exception, so the presenter gets the rows collected so far,
        // possibly none; the same list is passed to UpdateManager first.
        UpdateManager.getInstance().setlistSoftReference(list);
        presenter.updateList(list);
    }
}
