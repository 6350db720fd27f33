/*
 * Loads the media messages exchanged between the user and one contact or group from the chat
 * database, oldest first, as a task for an executor. Each row becomes a Galleryclass carrying the
 * packet ID, time, direction, subject, original and resolved media paths, key and thumbnail. For
 * rows with a stored key, the key is RSA-decrypted and the file and thumbnail are decrypted with
 * it. The finished lists reach the Builder's Result callback inside a GalleryResult.
 * GalleryPresenter configures the task through Builder and submits it.
 */
package yw.wemet.ngageapp.n_gallery.viewer;

import android.database.Cursor;
import org.sqlite.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import yw.wemet.ngageapp.InApp.util.Base64;
import yw.wemet.ngageapp.chat_util.Chat_Db_Helper;
import yw.wemet.ngageapp.chats.Galleryclass;
import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.presenter.interactor.UIInteractor;
import yw.wemet.ngageapp.presenter.result.Result;
import yw.wemet.ngageapp.util.PrintUtil;

public class GalleryInteractor implements UIInteractor {
    Galleryclass chatMsg;

    Builder builder;
    public GalleryInteractor(Builder builder) {
        this.builder = builder;
    }

    @Override
    public void run() {
        getAllImages();
    }

    private void getAllImages() {

        Chat_Db_Helper chatDbHelper;
        Cursor cursor_new = null;


        ArrayList<String> tmpFilePaths = new ArrayList<>();
        List<Galleryclass> chatMessages = new ArrayList<>();

        if (this.builder.jid.contains("@conference")) {
            this.builder.jid = this.builder.jid.split("@")[0];
        }

        // Matches both directions of the conversation with four positional arguments, plus the
        // listed image, audio and video subjects, flag 2 and undeleted rows, oldest first.
        String selection = "((c.sender = ? and c.reciever = ?) or (c.sender = ? " +
                "and c.reciever = ?)) and subject IN ( 'image', 'safe_image', 'blink-image'," +
                "'audio', 'attach_audio', 'blink-audio'," +
                "'blink_attach_audio', 'safe_audio', 'safe_attach_audio'," +
                "'video', 'blink-video', 'safe_video' ) and  c.flag = 2 and (deleted = '0') order by time Asc";
        String[] selectionArgs = new String[]{this.builder.username, this.builder.jid, this.builder.jid, this.builder.username};


        // The left join keeps messages that have no thumbnail row; thumbData is then null.
        String query = "SELECT c.*,t.[thumbData] from chats as c left JOIN chatThumb as t ON c.[packetID] = t.[packet_id]  where " + selection;


        try {
            chatDbHelper = new Chat_Db_Helper();
            SQLiteDatabase db = chatDbHelper.getChatDb().getReadableDatabase();
            cursor_new = db.rawQuery(query, selectionArgs);
            // onSuccess is called only when at least one row is found. With no rows, or if any
            // step outside the inner try throws, no callback is made at all.
            if (cursor_new != null && cursor_new.getCount() > 0) {
                cursor_new.moveToFirst();
                while (!cursor_new.isAfterLast()) {

                    chatMsg = new Galleryclass();

                    String sender = cursor_new.getString(cursor_new.getColumnIndex("sender"));
                    String packetID = cursor_new.getString(cursor_new.getColumnIndex("packetID"));
                    String msgId = cursor_new.getString(cursor_new.getColumnIndex("id"));

                    String time = cursor_new.getString(cursor_new.getColumnIndex("time"));
                    int is_encrypted = cursor_new.getInt(cursor_new.getColumnIndex("is_encrypted"));

                    chatMsg.setPacketId(packetID);
                    // time must be numeric; a parse failure ends the whole loop in the outer
                    // catch.
                    chatMsg.setChatTime(Long.parseLong(time));
                    // A case-insensitive comparison with the user's own name decides the direction
                    // flag.
                    boolean ismine = sender.compareToIgnoreCase(this.builder.username) == 0;

                    if (ismine)
                        chatMsg.setMine(true);
                    else
                        chatMsg.setMine(false);


                    String subject = cursor_new.getString(cursor_new.getColumnIndex("subject"));
                    chatMsg.setSubject(subject);

                    String file = "";

                    String grp_sender = cursor_new.getString(cursor_new.getColumnIndex("grp_sender"));
                    boolean isGroup = false;
                    // A non-empty grp_sender marks a group message; the RSA key decryption needs
                    // that flag.
                    if (grp_sender != null && grp_sender.length() > 0) {
                        isGroup = true;
                    }

                    file = cursor_new.getString(cursor_new.getColumnIndex("mediaLocalPath"));
                    chatMsg.setOgMediaPath(file);
                    String key = cursor_new.getString(cursor_new.getColumnIndex("yek"));
                    String thumbData = null;

                    // Rows with no key keep their stored media path. For rows with a key, the file
                    // is decrypted to a temp path and the result replaces the file path.
                    if (key != null && !key.equalsIgnoreCase("")) {
                        String decyrptedKey = CryptoHelper.decryptWithRSA(Base64.decode(key), this.builder.jid, isGroup, is_encrypted);
                        chatMsg.setCryptKey(decyrptedKey);
                        file = CryptoHelper.decryptMyFile(file, decyrptedKey, CryptoHelper.getTempFilePath(file, subject));
                        // the thumbnail below is decrypted with the decrypted key
                        key = decyrptedKey;

                    }
                    // tmpFilePaths and chatMessages stay parallel: entry i of each comes from the
                    // same row.
                    tmpFilePaths.add(file);
                    chatMsg.setMediaPath(file);


                    // The inner try means a thumbnail failure drops only the thumbnail, and the
                    // row is still added.
                    try {
                        thumbData = cursor_new.getString(cursor_new.getColumnIndex("thumbData"));
                        chatMsg.setOgThumbnail(thumbData);

                        if (thumbData != null) {
                            String tmp_dec = null;
                            if (key != null && !key.equalsIgnoreCase(""))
                                tmp_dec = CryptoHelper.decryptString(thumbData, key);

                            // If decryption is not attempted or returns null, the stored thumbnail
                            // string is used as it is.
                            chatMsg.setThumbnail(tmp_dec != null ? tmp_dec : thumbData);
                        }
                    } catch (Exception ex) {
                        PrintUtil.printStackTrace(ex);
                    }

                    chatMessages.add(chatMsg);
                    cursor_new.moveToNext();
                }
                GalleryResult result = new GalleryResult();
                result.setTmpFilePath(tmpFilePaths);
                result.setListChatMessages(chatMessages);
                this.builder.callback.onSuccess(result);
            }
        } catch (Exception ex) {
            PrintUtil.printStackTrace(ex);
        } finally {
            if (cursor_new != null) {
                cursor_new.close();
            }
        }

    }

    /**
     * Collects the query parameters and the callback; getAllImages uses jid, username and
     * callback, so all three must be set before run.
     */
    public static class Builder {
        Result callback;
        String jid, username, packetId;

        public Builder setJid(String jid) {
            this.jid = jid;
            return this;
        }

        public Builder setUsername(String username) {
            this.username = username;
            return this;
        }

        public Builder setResult(Result callback) {
            this.callback = callback;
            return this;
        }

        public Builder setPacketId(String packetId) {
            this.packetId = packetId;
            return this;
        }

        public GalleryInteractor build() {
            return new GalleryInteractor(this);
        }
    }
}
