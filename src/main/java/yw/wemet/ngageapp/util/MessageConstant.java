/*
 * Fixed English notice texts and labels for chat message kinds, declared as compile-time
 * constants, so callers carry their own copies of the text. Blink and safe messages have both a
 * received and a sent text. The other kinds have a received text or a bare label only.
 */
package yw.wemet.ngageapp.util;

public class MessageConstant {
    public static final String GREETING ="Greeting";
    public static final String GREETING_RECV = "Sent you a greeting";
    public static final String BLINK_RECV = "You have received a blink message";
    public static final String BLINK_SENT = "You have sent a blink message";
    public static final String  SAFE_RECV = "You have recieved a safe message";
    public static final String SAFE_SENT= "You have sent a safe message";
    public static final String COLLAGE_RECV = "Sent you a collage";
    public static final String STICKER = "Sticker";
    public static final String PHOTO_ACTIVE_RECV = "Sent you a PhotoActve";
    public static final String STICKER_RECV = "Sent you a sticker";
    public static final String POKE_RECV = "poked you";

}
