/*
 * Parses and compares date strings in the formats yyyy-MM-dd HH:mm:ss and yyyy-MM-dd. Each call
 * builds its own formatter in the default time zone, and formatTime builds on parseToMillis.
 */
package com.belnevio.chat.util;

import com.belnevio.chat.c.time.TimeConstants;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    public static boolean isToday(long millis) {
        // Compares the formatted dates as text, so two instants on the same calendar day in the
        // default time zone match.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        return df.format(new Date(millis)).equals(df.format(new Date()));
    }

    /** date 为 "yyyy-MM-dd"，判断是否是今天 */
    public static boolean isSameDayAsToday(String date) throws ParseException {
        // A malformed date throws ParseException to the caller.
        return isToday(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date).getTime());
    }

    /** "yyyy-MM-dd HH:mm:ss" 转毫秒，解析失败返回 0 */
    public static long parseToMillis(String time) {
        try {
            return new SimpleDateFormat(PATTERN, Locale.CHINA).parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            // A string that cannot be parsed gives 0, the epoch, which formatTime then shows as
            // that day's date.
            return 0;
        }
    }

    public static long toMillis(String time) {
        return parseToMillis(time);
    }

    /** 相对时间：刚刚 / x分钟前 / x小时前 / x天前，超过 30 天显示日期 */
    public static String formatTime(String time) {
        long millis = parseToMillis(time);
        // Example: 90 minutes ago gives 90, so the hour branch returns 1. A future time gives a
        // negative count and returns 刚刚.
        long minutes = (System.currentTimeMillis() - millis) / TimeConstants.MILLIS_PER_MINUTE;
        if (minutes < 1) {
            return "刚刚";
        } else if (minutes < 60) {
            return minutes + "分钟前";
        } else if (minutes < 24 * 60) {
            return minutes / 60 + "小时前";
        } else if (minutes < 30 * 24 * 60) {
            // Whole days only: 2820 minutes, which is 47 hours, returns 1.
            return minutes / (24 * 60) + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(millis));
    }
}
