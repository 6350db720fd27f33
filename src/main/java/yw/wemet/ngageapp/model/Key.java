/*
 * Holds string constants used as asset keys and flags. It also maps a numeric type id string to
 * one of four asset keys.
 */
package yw.wemet.ngageapp.model;

public class Key {

    /**
     * Plain flag name, not an asset-category key.
     */
    public static final String KEY_IS_FROM_DOODLE = "isFromDoodle";

    public static final String KEY_ASSET_EDIT_BUTTON = "1";
    public static final String KEY_ASSET_SEND_BUTTON = "2";
    public static final String KEY_FRAMES = "frng";
    public static final String KEY_DOODLE_BACKGROUND = "dbng";
    public static final String KEY_STICKER = "stng";
    public static final String KEY_MOMENT_TEMPLATE = "mong";
    public static final String KEY_KLIPPY = "klng";
    public static final String KEY_GIFIE = "gify";
    public static final String KEY_GREETING = "grng";
    public static final String KEY_FACE = "fang";
    public static final String KEY_EYE = "eyeng";
    public static final String KEY_NOSE = "nong";
    public static final String KEY_MASKS = "mang";
    public static final String KEY_BODY_PARTS = "bpng";
    public static final String KEY_COLLAGE = "cong";

    public static final String KEY_BODY_ACCESSORIES = "bang";
    public static final String KEY_KOMIME = "bong";
    public static final String KEY_LOCAL_ASSET = "long";
    public static final String KEY_APP_MAKEOVER = "appt";
    public static final String KEY_CHAT_MAKEOVER = "chatt";

    public static final String KEY_BADGES = "bgng";
    public static final String KEY_CHAT = "chatt";
    public static final String KEY_DECORATIONS = "deng";
    public static final String KEY_LABELS="lang";
    public static final String KEY_SPEECHES="spng";
    public static final String KEY_TEXT_BUBBLE="txtng";
    public static final String KEY_FONTS="font";


    /**
     * Type id compared as a string, like the ids getKeyFromTypeId accepts.
     */
    public static final String FONT_TYPE_ID="26";
    public static final String KEY_TYPE_ID = "type_id";



    /**
     * Maps "6" to KEY_DECORATIONS, "14" to KEY_SPEECHES, "13" to KEY_LABELS and "11" to
     * KEY_BADGES. Any other id, such as FONT_TYPE_ID "26", returns null. A null typeId throws
     * NullPointerException, because switching on a null String does.
     */
    public static String getKeyFromTypeId(String typeId) {
        switch (typeId) {
            case "6":
                return KEY_DECORATIONS;
            case "14":
                return KEY_SPEECHES;
            case "13":
                return KEY_LABELS;
            case "11":
                return KEY_BADGES;

        }
        return null;
    }
}
