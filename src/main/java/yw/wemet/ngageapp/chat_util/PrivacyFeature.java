/*
 * Gson fills these fields by matching their names to the JSON keys, so a renamed field stays null.
 * Every value, the times included, is kept as the string it arrived as.
 */
package yw.wemet.ngageapp.chat_util;

/**
 * The privacy settings a message carries (read from its JSON with Gson): saf_s "1" when the
 * message is marked safe, blnk_tm the blink time and expr_tm the moment (epoch milliseconds) the
 * message expires.
 */
public class PrivacyFeature {

    private String saf_s;
    private String blnk_tm;
    private String expr_tm;

    public String getSaf_s() {
        return saf_s;
    }

    public String getBlnk_tm() {
        return blnk_tm;
    }

    public String getExpr_tm() {
        return expr_tm;
    }
}
