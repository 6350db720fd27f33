/*
 * Plain holder with public fields and no behaviour; every value, including numbers, dates and
 * flags, is kept as text, so readers must parse or compare strings themselves.
 */
package yw.wemet.ngageapp.location;

/**
 * One row of geo_info_table: a fence's dates, its times per weekday ("start||end" pairs), the check
 * interval in minutes, the ids that tie it to its bound and its owner, and whether it also runs on
 * low battery ("1").
 */
public class GeoFenceModalClass {
    public String COL_GEO_INFO_ID;
    public String COL_START_DATE;
    public String COL_END_DATE;
    public String COL_MONDAY;
    public String COL_TUESDAY;
    public String COL_WEDNSEDAY;
    public String COL_THURSDAY;
    public String COL_FRIDAY;
    public String COL_SATURDAY;
    public String COL_SUNDAY;
    /**
     * Minutes held as text; nothing here checks that it is numeric or positive.
     */
    public String COL_INTERVAL;
    public String COL_FENCE_ID;
    public String COL_GEO_ID;
    public String COL_BOUND_ID;
    public String FENCE_BOUNDRY;
    public String COL_APP_ID;
    public String COL_DEVICE_ID;
    public String NO_OF_FENCES;
    public String P_NGAGE_ID;
    public String C_NGAGE_ID;
    public String C_USERNAME;
    /**
     * Compared as text, so only the exact string "1" means the fence also runs on low battery.
     */
    public String BATTERY;

}
