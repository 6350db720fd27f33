package yw.wemet.ngageapp.util;

/**
 * The name the call and forward screens use for TimeUtil; it adds the two time formats they pass
 * to getHoursMinutes for received messages.
 */
public class TimeUtils extends TimeUtil {

    /**
     * Format of a received message's time.
     */
    public static final int timeFormat = RECV;
    /**
     * Format of an incoming call's time in the call log.
     */
    public static final int INCOMING_TIME_FORMAT = RECV;
}
