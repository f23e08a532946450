// Stand-in for the kk.taurus PlayerBase library (not served): formats play times.
package com.kk.taurus.playerbase.utils;

import java.util.Locale;

public final class TimeUtil {

    public static final String TIME_FORMAT_01 = "%02d:%02d";
    public static final String TIME_FORMAT_02 = "%02d:%02d:%02d";

    private TimeUtil() {
    }

    /** mm:ss, or hh:mm:ss for an hour or more. */
    public static String getFormat(long duration) {
        return duration >= 3600 * 1000L ? TIME_FORMAT_02 : TIME_FORMAT_01;
    }

    public static String getTime(String format, long time) {
        long seconds = Math.max(0, time) / 1000;
        if (TIME_FORMAT_02.equals(format)) {
            return String.format(Locale.US, format, seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, format, seconds / 60, seconds % 60);
    }
}
