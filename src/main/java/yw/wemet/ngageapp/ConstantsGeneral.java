/*
 * Holds string constants whose names mark them as table (the _TABLE ones) and column identifiers,
 * grouped under login, seeds, location and type, donations and causes. The values are the literal
 * identifiers, so changing a value changes what is referenced while the Java name stays the same.
 */
package yw.wemet.ngageapp;

public class ConstantsGeneral {
    public static final String LOGIN_TABLE = "login";
    public static final String COLUMN_LOGIN_USERID = "login_userid";
    public static final String COLUMN_LOGIN_PSEUDONAME = "login_pseudoname";
    public static final String COLUMN_LOGIN_PASSWORD = "login_password";
    public static final String COLUMN_LOGIN_NAME = "login_name";
    /**
     * The value is in mixed case, unlike the snake_case values around it.
     */
    public static final String COLUMN_QR_CODE_SELF= "ColumnQrCodeSelf";


    public static final String MYSEEDS_TABLE = "myseeds";
    public static final String MYSEEDSTWO_TABLE = "myseedstwo";
    public static final String SEEDPOINTS = "seedpoint";
    public static final String SEEDTYPE = "seedtype";
    public static final String TOTAL_SEED_POINTS = "total_seed_points";


    /**
     * The values are spelled seedEarnart_id, seedEarnpoint and so on, which differs from the Java
     * names; only the value counts.
     */
    public static final String SEEDS_EARENED_ID = "seedEarnart_id";
    public static final String SEED_EARENED_TITLE = "seedEarnart_title";
    public static final String SEEDS_EARNED_POINT = "seedEarnpoint";
    public static final String SEEDS_EARN_DATE = "seedEarndate";
    public static final String SEEDSEARNED_TYPE = "seedEarntype";


    public static final String LOCATION_TABLE = "loctable";
    public static final String LOCATION = "location";
    public static final String TYPE = "type";
    public static final String TYPE_TABLE = "typetable";




    /**
     * The value starts with donation_cause_ although it sits among the donation entries.
     */
    public static final String DONATION_CAUSE_DONATION = "donation_cause_costdonation";
    public static final String TOTAL_PTS = "total_pts";
    public static final String DONATED_TABLE = "donated_table";
    public static final String DONATED_IMAGES = "donated_image";
    public static final String DONATED_TITLES = "donated_title";
    public static final String DONATED_TOTAL_POINTS = "donated_total_points";


    public static final String CAUSER_USER_POINTS = "cause_user_points";
    public static final String CAUSES_TABLE = "causes";
    public static final String CAUSE_IMAGE = "cause_image";
    public static final String CAUSE_TITLE = "cause_title";
    public static final String CAUSE_LOCATION = "cause_location";
    public static final String CAUSE_DESCRIPTION = "cause_description";
    /**
     * The value is causer_id, not cause_id, so the name cannot be used to rebuild the string.
     */
    public static final String CAUSE_ID = "causer_id";
    public static final String CAUSE_TYPE = "cause_type";
    public static final String CAUSE_COSTDONATIONE = "cause_costdonation";
    public static final String CAUSE_COUNT_GIFT = "cause_count_gift";
    public static final String CAUSE_DATE_GIFT = "cause_date_gift";


}
