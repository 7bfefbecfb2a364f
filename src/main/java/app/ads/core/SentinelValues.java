/*
 * Holds -1 as the marker for unset int and float values; both fields are mutable statics.
 */
package app.ads.core;

public final class SentinelValues {
    public static int unsetIntValue = -1;
    public static float unsetFloatValue = -1.0f;
}
