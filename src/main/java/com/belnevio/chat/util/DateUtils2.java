package com.belnevio.chat.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils2 {

    /** date 为 "yyyy-MM-dd"，判断是否是今天 */
    public static boolean isSameDayAsToday(String date) throws ParseException {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        return df.format(df.parse(date)).equals(df.format(new Date()));
    }
}
