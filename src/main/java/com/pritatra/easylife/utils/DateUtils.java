package com.pritatra.easylife.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * Formats a time in milliseconds with the given pattern in the device's time zone, e.g.
     * "yyyy-MM-dd HH:mm".
     */
    public static String format(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /**
     * The month of a time, e.g. "2017年08月". The history lists group their rows by this text and
     * show it as the month header.
     */
    public static String formatDate(long time) {
        return format(time, "yyyy年MM月");
    }

    /**
     * The current hour of the day (0-23); the weather request sends it to get the greeting for
     * that time of day.
     */
    public static int getToday() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }
}
