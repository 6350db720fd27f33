/*
 * Declares the callbacks an implementor supplies for each chat message kind: plain, safe, blink
 * and extract variants, calls, conferences, locations, greetings and stickers, plus chat and group
 * chat setup. Every method returns void, so each handler acts through the implementor's own state
 * rather than through a result. The interface fixes no order among the calls.
 */
package yw.wemet.ngageapp.chats.chat_handler;

public interface ChatHandler {
    void initChat();

    /**
     * ScrambleChatHandler declares the same handleGif signature, so a class implementing both
     * interfaces satisfies both with one method.
     */
    void handleGif();

    void handleAudio();

    void handleVideo();

    void handleImageChat();

    void handleFile();

    void handleContacts();

    void handleMissedAudioCall();

    void handleMissedVideoCall();

    void handleSafePoke();

    void handleNewEvents();

    void handlePersonalGreetings();

    void handlePersonalSticker();

    void handlePoke();

    void handlePrismActivation();

    void handleSafeAudioChat();

    void handleSafeAttachAudioChat();

    void handlesafeVideoChat();

    void handleSafeImageChat();

    void handleSafeContact();

    void handleSafeFile();

    void handlePrismReport();

    void handleScheduleTextChat();

    void handleSafeCollage();

    void handleSafeCurrentLocation();

    void handleSafeDiscoverMe();

    void handleSafeGreetings();

    void handleSafeKomime();

    void handleSafeOtherLocation();

    void handleSafePhotoActive();

    void handleSafeStickers();

    void handleSafeTextChat();

    void handleTextChat();

    void handleAudioCall();

    void handleVideoCall();

    void handleAttachAudio();

    void handleBrokenMessage();

    void handleLocation();

    void handleArticle();

    void handleBanner();

    void handleCollage();

    void handleExtractConversation();

    void handleDiscoverMe();

    void handleGreetings();

    void handleKomime();

    /**
     * One of only two members that take an argument, here the notification text; every other
     * handler takes none.
     */
    void handleNotification(String notification);

    void handleChatTheme();

    void handlePhotoActive();

    void handleAudioConference();

    void handleVideoConference();

    void handleBlinkAudio();

    void handleBlinkVideo();

    void handleBlinkImageChat();

    void handleBlinkTextChat();

    void handleBlinkFile();

    void handleBlinkContact();

    void handleBlinkAttachAudio();

    void handleBlinkCurrentLocation();

    void handleBlinkOtherLocation();

    void handleBlinkCollage();

    void handleBlinkSticker();

    void handleBlinkGreetings();

    void handleBlinkKomime();

    void handleBlinkDiscoverMe();

    void handleBlinkPhotoActive();

    /**
     * The all and scramble variants below are separate callbacks, so an implementor must supply
     * each one even if they share logic.
     */
    void handleAllExtractConversation();

    void handleScrambleExtractConversation();

    void handleScrambleExtractAllConversation();

    /**
     * Takes the notification body as a string, like handleNotification, but is declared among the
     * extract handlers.
     */
    void handleExtractNotification(String notificationBody);

    void initGroupChat();
}
