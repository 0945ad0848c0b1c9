/*
 * Holds millisecond multiples for a second, minute, hour and day as int constants, plus a
 * source-only marker annotation.
 */
package com.belnevio.chat.c.time;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class TimeConstants {
    public static final int MILLISECOND = 1;
    public static final int MILLIS_PER_SECOND  = 1000;
    public static final int MILLIS_PER_MINUTE  = 60*1000;
    public static final int MILLIS_PER_HOUR    = 60*60*1000;
    /**
     * 86,400,000 milliseconds, which still fits in an int.
     */
    public static final int MILLIS_PER_DAY     = 24*60*60*1000;

    @Retention(RetentionPolicy.SOURCE)
    public @interface Marker{}
}
