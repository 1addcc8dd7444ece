/*
 * Returns System.nanoTime, whose values only mean something as the difference between two calls in
 * one process.
 */
package exposure.util;

/**
 * The clock for report timestamps and flush durations, in nanoseconds.
 */
public class TimeUtils {
    public static long nanoTime() {
        return System.nanoTime();
    }
}
