package com.belnevio.chat.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateUtils2 {

    /** date 为 "yyyy-MM-dd"，判断是否是今天 */
    public static boolean isSameDayAsToday(String date) throws ParseException {
        return DateUtils.isToday(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date).getTime());
    }
}
