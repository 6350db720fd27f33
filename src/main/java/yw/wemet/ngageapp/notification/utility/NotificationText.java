/*
 * Builds the user-visible text for chat, group, call and system notifications as plain strings.
 * Most methods only join the sender or group name with a fixed phrase. createTextNotification is
 * the one place with logic: it reads a JSON privacy setting and may replace the given text with a
 * generic message. The one-to-one file, image, video and audio builders all route through it. All
 * methods are static, keep no state and can be called in any order.
 */
package yw.wemet.ngageapp.notification.utility;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.sqlite.database.sqlite.SQLiteDatabase;

import yw.wemet.ngageapp.Constants;
import yw.wemet.ngageapp.chat_util.PrivacyFeature;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;

public class NotificationText {

    public static String createThemeNotification(String fromName){
        return fromName + " changed the chat theme";
    }
    /**
     * Returns displayName unchanged unless privacyAreaFeature holds JSON for a PrivacyFeature that
     * asks for hidden content. In that case it returns the generic "You have received a message".
     * The result depends only on the two arguments.
     */
    public static String createTextNotification(String privacyAreaFeature, String displayName){

        try {
            // A null or empty privacy string skips parsing entirely, so the caller's displayName
            // comes back as is.
            if (!StringUtils.isNullOrEmpty(privacyAreaFeature) ){
                Gson gson = new GsonBuilder().create();
                PrivacyFeature privacyFeatureObj = gson.fromJson(privacyAreaFeature, PrivacyFeature.class);
                    // The safe-chat flag is tested first and only the exact string "1" counts.
                    // When it matches, the blink-time field is never looked at.
                    if(("1").equals(privacyFeatureObj.getSaf_s())){
                        displayName="You have received a message";
                    }else if(!StringUtils.isNullOrEmpty(privacyFeatureObj.getBlnk_tm())){
                        // The blink time is parsed as an integer and only a positive value hides
                        // the text. For example, "30" gives 30 > 0 and the generic message, while
                        // "0" or a negative value keeps displayName.
                        if (Integer.parseInt(privacyFeatureObj.getBlnk_tm())>0){
                            displayName="You have received a message";
                        }
                    }
            }
        } catch (Exception e) {
            // Malformed JSON, a non-numeric blink time such as "abc", or a null parsed object all
            // end here. The exception is printed and whatever displayName holds at that moment is
            // returned.
            e.printStackTrace();
        }

        return displayName;
    }
    public static String createBlinkNotification(String fromName){
        return fromName + " : Sent you a blink message";
    }
   /**
    * The key, type and database arguments are not read here. fromName goes to
    * createTextNotification as its privacy string, so "Sent you a File " comes back unless that
    * string parses to a privacy feature that asks for the generic text. The image, video and audio
    * builders below follow the same pattern with their own phrases.
    */
   public static String createFileSendNotification(String fromName, String key, String type, SQLiteDatabase mSQLiteDatabase){
        return createTextNotification(fromName,"Sent you a File ");
    }
    public static String createImageNotification(String fromName, String key, String type, SQLiteDatabase mSQLiteDatabase){
        return createTextNotification(fromName,"sent you an image");
    }
    public static String createVideoNotification(String fromName, String key, String type, SQLiteDatabase mSQLiteDatabase){
        return createTextNotification(fromName,"sent you a video");
    }
    public static String createVoiceCallNotification(String fromName){
        return "Incoming voice call from " + fromName;
    }
    public static String createVideoCallNotification(String fromName){
        return "Incoming video call from " + fromName;
    }
    public static String createEmoticonNotification(String fromName, String description){
        return fromName + " : " + description;
    }
    public static String createStickerNotification(String fromName){
        return fromName + "  sent you a sticker";
    }
    public static String createGreetingNotification(String fromName){
        return fromName + " sent you a greeting card";
    }
    public static String createLocationNotification(String fromName){
        return fromName + "  shared their location with you";
    }
    public static String createContactNotification(String fromName){
        return fromName + "  shared a contact with you";
    }
    public static String createAudioNotificatioin(String fromName, String key, String type, SQLiteDatabase mSQLiteDatabase){
        return createTextNotification(fromName,"sent you an audio file");
    }
    public static String createArticleNotification(String fromName){
        return fromName + " shared an article with you";
    }
    public static String createThreadNotification(String fromName, String forumName){
        return fromName + " started a new conversation in " + forumName;
    }
    public static String createAddGroupNotification(String fromName, String groupName){
        return fromName + " added you to the group " + groupName;
    }

    public static String createGroupThemeNotification(String fromName, String chatId, String grouName){
        return fromName + " changed the chat theme for " + grouName;
    }
    public static String createGroupPokeNotification(String fromName, String groupId, String groupNAme){
        return fromName + " poked everyone in " + groupNAme;
    }
    /**
     * Produces "fromName @ groupId: grouName"; the displayName argument is not part of the result.
     */
    public static String createGroupTextNotification(String fromName, String displayName, String groupId, String grouName){
        return fromName + " @ " + groupId + ": " + grouName;
    }
    /**
     * This two-argument overload joins the two values with a single space and adds no phrase of
     * its own.
     */
    public static String createGroupPokeNotification(String fromName, String groupName){
        return fromName + " " +groupName;
    }
    public static String createGroupBlinkNotification(String fromName, String displayName, String groupId, String grouName){
        // Only groupId appears in the text; the sender and both names are left out.
        return "You have received a blink message  @ " + groupId;
    }

    public static String createGroupImageNotification(String fromName, String displayName, String grouName){
        return fromName + " sent an image to " + grouName;
    }
    public static String createGroupVoiceNotification(String fromName, String displayName, String grouName){
        return fromName + " sent a voice message to " + grouName;
    }
    public static String createGroupVideoNotification(String fromName, String displayName, String grouName){
        return fromName + " sent a video message to " + grouName;
    }
    public static String createGroupStickerNotification(String fromName, String displayName, String grouName){
        return fromName + " sent a sticker to " + grouName;
    }
    public static String createGroupGreetingNotification(String fromName, String displayName, String grouName){
        return fromName + " sent a greeting card to " + grouName;
    }
    public static String createGroupLocationNotification(String fromName, String displayName, String grouName){
        return fromName + " shared their location with " + grouName;
    }
    public static String createGroupOtherLocationNotification(String fromName, String displayName, String grouName){
        return fromName + " shared a location with " + grouName;
    }
    public static String createGroupContactNotification(String fromName, String displayName, String grouName){
        return fromName + " shared a contact with " + grouName;
    }
    public static String createGroupAudioNotification(String fromName, String displayName, String grouName){
        return fromName + " sent an audio file to " + grouName;
    }
    public static String createGroupArticleNotification(String fromName, String displayName, String grouName){
        return fromName + " shared an article with " + grouName;
    }

    public static String createFriendRequestNotification(String fromName){
        return fromName + " sent you a friend request ";
    }

    public static String createJoinNgageNotification(){
        // Unlike most builders the text starts with the verb and carries no name, only
        // Constants.APP_NAME.
        return "has just joined " + Constants.APP_NAME + ". Why don't you say hi?";
    }

    public static String createGroupCollageNotification(String name, String chatId, String type) {

        // The type argument is placed after " in " and chatId is not read. For example, ("Ann",
        // id, "Friends") gives "Ann You have received a Kollage in Friends".
        return  name+" You have received a Kollage"+" in "+type;
    }
    public static String createGroupKlipyNotification(String name, String chatId,String type) {

        return name+" You have received a Klipy"+" in "+type;
    }

    public static String createCollageNotification(String fromName) {

        return fromName+" You have received a Kollage";
    }


    public static String createKlipyNotification(String fromName) {
        return fromName+" You have received a Klipy";
    }

    public static String createGroupPhotoActiveNotification(String fromName, String grpId, String grupName) {
        return fromName+" You have received a Lifie"+" in "+ grupName;
    }

    public static String createPhotoActiveNotification(String name) {
        return name+" You have received a Lifie";
    }

    public static String createPokeNotification() {
        return "poked you";
    }


    public static String createPrivateChatNotification() {
        // This text starts with a leading space, while createSafeChatNotification returns the same
        // words without it.
        return " You have received a message";
    }
    public static String createPrivateCollageNotification() {
        return  "You have received a Kollage";
    }
    public static String createPrivateKlipyNotification() {
        return "You have received a Klipy";
    }

    public static  String createPrivatePhotoActiveNotification() {
        return "You have received a Lifie";
    }

    public static  String createSafeChatNotification() {
        return "You have received a message";
    }

    public static  String createSafeTextNotification() {
        return "You have received a safe text message";
    }

    public static  String createVoiceNotification() {
        return "sent you a voice message";
    }

}
