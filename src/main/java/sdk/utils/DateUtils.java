/*
 * Day arithmetic in the device's default time zone.
 */
package sdk.utils;

import java.util.TimeZone;

public class DateUtils {
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /**
     * Calendar days from last to now in the local time zone; 1 or more means now is on a later
     * day, e.g. 23:50 and 00:10 the next day give 1.
     */
    public static int dayDiff(long now, long last) {
        return (int) (localDay(now) - localDay(last));
    }

    private static long localDay(long millis) {
        // The zone offset at that instant, daylight saving included, turns UTC millis into local
        // ones. floorDiv keeps times before 1970 on the right day.
        return Math.floorDiv(millis + TimeZone.getDefault().getOffset(millis), DAY_MILLIS);
    }
}
