/*
 * Builds the SQL text that the gallery uses to list media messages, and pulls the displayable path
 * out of a message's stored payload. A UI filter name such as "sticker" or "picactive" is mapped
 * to a base subject, and the base subject is widened into a group of three subjects: itself plus
 * its "safe_" and "blink-" forms. That group goes into a query that joins chats to chatThumb on
 * packet ID and keeps rows that are not deleted and are public or match the user's private number.
 * Sent and received queries differ only in the sender test against the user's own XMPP ID.
 * retrieveMediaPathFromJson works on rows such queries return, reading the path out of JSON for
 * subjects whose file column holds JSON.
 */
package yw.wemet.ngageapp.n_gallery.fileHelper;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONObject;

import yw.wemet.ngageapp.n_gallery.ui.pojo.FileItem;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

public class FileQueries {

    /**
     * The sender test accepts the full self ID and also its part before "@", so rows stored with
     * either form of the user's ID count as sent. public_status must be '0' or equal MainApp's
     * private number.
     */
    private static String getSentQuery(String filter) {
        return "select * from chats as ch left join chatThumb as th on ch.packetID = th.packet_id where subject in ('" + getListOfSameSubjects(filter) + "') and (sender = '" + UtilFunctions.getSelfXMPPID() + "' OR sender = '" + UtilFunctions.getSelfXMPPID().split("@")[0] + "') and deleted = 0 and (public_status = '0' or public_status = '" + MainApp.getInstance().getPrivateNo() + "')";
    }

    /**
     * The exact negation of the sent test: both forms of the self ID must differ, so every row
     * that passes the other filters falls under exactly one of sent or received.
     */
    private static String getReceivedQuery(String filter) {
        return "select * from chats as ch left join chatThumb as th on ch.packetID = th.packet_id where subject in ('" + getListOfSameSubjects(filter) + "') and (sender != '" + UtilFunctions.getSelfXMPPID() + "' AND sender != '" + UtilFunctions.getSelfXMPPID().split("@")[0] + "') and deleted = 0 and (public_status = '0' or public_status = '" + MainApp.getInstance().getPrivateNo() + "')";
    }

    /**
     * Returns the subjects joined by "','" with no outer quotes, since the callers wrap it in
     * ('...'). For "audio" that gives audio','safe_audio','blink-audio, so the clause reads
     * subject in ('audio','safe_audio','blink-audio').
     */
    private static String getListOfSameSubjects(String filter) {
        ArrayList list = new ArrayList<>();
        // Lower-cased, so "Audio" and "audio" give the same group. A name with no case here leaves
        // the list empty, the join gives an empty string, and the clause becomes subject in ('').
        // A null filter throws NullPointerException.
        switch (filter.toLowerCase()) {
            case "file":
                list.add("file");
                list.add("safe_file");
                list.add("blink-file");
                break;

            case "audio":
                list.add("audio");
                list.add("safe_audio");
                list.add("blink-audio");
                break;

            case "video":
                list.add("video");
                list.add("safe_video");
                list.add("blink-video");
                break;

            case "personal_stickers_other":
                list.add("personal_stickers_other");
                list.add("safe_personal_stickers_other");
                list.add("blink-personal_stickers_other");
                break;

            case "personal_greetings_other":
                list.add("personal_greetings_other");
                list.add("safe_personal_greetings_other");
                list.add("blink-personal_greetings_other");
                break;

            case "image":
                list.add("image");
                list.add("safe_image");
                list.add("blink-image");
                break;

            case "collage":
                list.add("collage");
                list.add("safe_collage");
                list.add("blink-collage");
                break;

            case "photo_active":
                list.add("photo_active");
                list.add("safe_photo_active");
                list.add("blink-photo_active");
                break;
        }

        // TextUtils.join puts the separator only between items, so a single subject would come out
        // with no separator.
        return TextUtils.join("','", list);

    }

    /**
     * Translates the gallery's filter names into base subjects: "sticker" becomes
     * personal_stickers_other, "greeting" becomes personal_greetings_other and "picactive" becomes
     * photo_active. The other names pass through lower-cased. The match ignores case.
     */
    public static String getSubjectWiseSentQuery(String filter) {
        String str = null;
        switch (filter.toLowerCase()) {
            case "file":
                str = getSentQuery("file");
                break;

            case "audio":
                str = getSentQuery(filter.toLowerCase());
                break;

            case "video":
                str = getSentQuery(filter.toLowerCase());
                break;

            case "sticker":
                str = getSentQuery("personal_stickers_other");
                break;

            case "greeting":
                str = getSentQuery("personal_greetings_other");
                break;

            case "image":
                str = getSentQuery(filter.toLowerCase());
                break;

            case "collage":
                str = getSentQuery("collage");
                break;

            case "picactive":
                str = getSentQuery("photo_active");
                break;

        }
        // Stays null for any filter with no case above, such as "crossplatform", so callers
        // receive no query for it.
        return str;
    }

    /**
     * Same name mapping as the sent variant, building the received query instead. Unknown names
     * also give null here.
     */
    public static String getSubjectWiseReceivedQuery(String filter) {
        String str = null;
        switch (filter.toLowerCase()) {
            case "file":
                str = getReceivedQuery("file");
                break;

            case "audio":
                str = getReceivedQuery(filter.toLowerCase());
                break;

            case "video":
                str = getReceivedQuery(filter.toLowerCase());
                break;

            case "sticker":
                str = getReceivedQuery("personal_stickers_other");
                break;

            case "greeting":
                str = getReceivedQuery("personal_greetings_other");
                break;

            case "image":
                str = getReceivedQuery(filter.toLowerCase());
                break;

            case "collage":
                str = getReceivedQuery("collage");
                break;

            case "picactive":
                str = getReceivedQuery("photo_active");
                break;

        }
        return str;
    }

    /**
     * Starts from the raw file value and replaces it only when the subject names a JSON payload.
     * Any failure, such as a file value that is not JSON or a missing key, is logged, and the
     * value assigned so far is returned, which is the raw file value.
     */
    public static String retrieveMediaPathFromJson(FileItem e) {
        String convertedString = e.getFile();
        try {
            if (e.getSubject() != null) {
                // Subject matching here ignores case and covers the plain, "safe_" and "blink-"
                // forms of each type. Image, video, audio and file subjects match none of these
                // branches and keep the raw file value.
                if (e.getSubject().equalsIgnoreCase("personal_stickers_other") || e.getSubject().equalsIgnoreCase("safe_personal_stickers_other") || e.getSubject().equalsIgnoreCase("blink-personal_stickers_other")) {
                    JSONObject obj = new JSONObject(e.getFile());
                    // A non-empty sticker_path wins. An empty or absent one falls back to
                    // gif_path. If neither applies, the raw JSON text is returned as the path.
                    if (obj.has("sticker_path") && !obj.getString("sticker_path").equalsIgnoreCase("")) {
                        convertedString = obj.getString("sticker_path");
                    } else if (obj.has("gif_path")) {
                        convertedString = obj.getString("gif_path");
                    }
                } else if (e.getSubject().equalsIgnoreCase("collage") || e.getSubject().equalsIgnoreCase("safe_collage") || e.getSubject().equalsIgnoreCase("blink-collage")) {
                    JSONObject obj = new JSONObject(e.getFile());
                    // Collage and photo_active payloads share the keys imageurl and gifurl, using
                    // the same non-empty-first rule as stickers.
                    if (obj.has("imageurl") && !obj.getString("imageurl").equalsIgnoreCase("")) {
                        convertedString = obj.getString("imageurl");
                    } else if (obj.has("gifurl")) {
                        convertedString = obj.getString("gifurl");
                    }
                } else if (e.getSubject().equalsIgnoreCase("photo_active") || e.getSubject().equalsIgnoreCase("safe_photo_active") || e.getSubject().equalsIgnoreCase("blink-photo_active")) {
                    JSONObject obj = new JSONObject(e.getFile());
                    if (obj.has("imageurl") && !obj.getString("imageurl").equalsIgnoreCase("")) {
                        convertedString = obj.getString("imageurl");
                    } else if (obj.has("gifurl")) {
                        convertedString = obj.getString("gifurl");
                    }
                } else if (e.getSubject().equalsIgnoreCase("personal_greetings_other") || e.getSubject().equalsIgnoreCase("safe_personal_greetings_other") || e.getSubject().equalsIgnoreCase("blink-personal_greetings_other")) {
                    JSONObject obj = new JSONObject(e.getFile());
                    // Greetings have no fallback key. getString throws JSONException when
                    // greeting_path is absent, and the catch below then returns the raw file
                    // value.
                    convertedString = obj.getString("greeting_path");
                }
            }

        } catch (Exception ex) {
            PrintUtil.printStackTrace(ex);
        }
        return convertedString;
    }
}
