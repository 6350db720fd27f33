/*
 * Declares the callbacks for scrambled chat content, one per message kind across plain, safe and
 * blink variants, conferences and new events. All methods return void, and the interface fixes no
 * call order.
 */
package yw.wemet.ngageapp.chats.chat_handler;

public interface ScrambleChatHandler {

    /**
     * Has the same signature as ChatHandler.handleGif, so a class implementing both interfaces
     * provides a single method for both.
     */
    void handleGif();

    void handleScrambleAudioConference();

    void scrambleChat();

    void scrambleAudio();

    void scramblePrism();

    void scrambleVideo();

    void scrambleImage();

    void scrambleContact();

    void scrambleFile();

    void scramblePoke();

    void scrambleLocation();

    void scrambleArticle();

    void scrambleOtherLocation();

    void scrambleStickers();

    void scrambleGreetings();

    void scrambleBanner();

    /**
     * Like scrambleExtract below, one of the only two members here that take an argument, in this
     * case the notification string.
     */
    void scrambleNotification(String notification);

    /**
     * Receives the message body as a string.
     */
    void scrambleExtract(String body);

    void handleScrambleBlinkImage();

    void handleScrambleBlinkVideo();

    void handleScrambleBlinkAudio();

    void handleScrambleBlinkContact();

    void handleScrambleBlinkCurrentLocation();

    void handleScrambleBlinkFile();

    void handleScrambleBlinkOtherLocation();

    void handleScrambleBlinkTextChat();

    void handleScrambleBlinkStickers();

    void handleScrambleBlinkGreetings();

    void handleScrambleVideoConference();

    void handleScrambleNewEvent();

    void handleScrambleSafeTextChat();

    void handleScrambleSafeAudio();

    void handleScrambleSafeGreetings();

    void handleScrambleSafeVideo();

    void handleScrambleSafeImageChat();

    void handleScrambleSafeContact();

    void handleScrambleSafeFile();

    void handleScrambleSafePoke();

    void handleScrambleSafeCurrentLocation();

    void handleScrambleSafeOtherLocation();

    void handleScrambleSafeStickers();
}
