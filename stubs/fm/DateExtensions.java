// Stand-in for part of the fm core library of the WebRTC call SDK (IceLink/WebSync), which no
// registry serves. Only the members this project calls, written from those callers.
package fm;

import java.util.Date;

/** Date helpers; ticks are 100-nanosecond units since 0001-01-01. */
public class DateExtensions {
    private static final long TICKS_AT_EPOCH = 621355968000000000L;

    public static Date getUtcNow() {
        return new Date();
    }

    public static long getTicks(Date date) {
        return date.getTime() * 10000L + TICKS_AT_EPOCH;
    }
}
