package com.altarix.littlecaesars.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Date helpers for banner windows, order dates and return periods.
 */
public class DateUtil {
    /**
     * Pattern of the "date time" strings the banners carry, e.g. "2024-03-05 10:00:00".
     */
    private static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * The current time in the given SimpleDateFormat pattern.
     */
    public static String getCurrDate(String pattern) {
        // New formatter each call, as SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat(pattern).format(new Date());
    }

    /**
     * Parses a "yyyy-MM-dd HH:mm:ss" string; null when it does not parse.
     */
    public static Date dateFormate(String dateTime) {
        try {
            // Lenient by default, so a month of 13 rolls over into the next year. A null string
            // throws instead of giving null.
            return new SimpleDateFormat(DATE_TIME_PATTERN).parse(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Whole days from the first date to the second; negative when the second is earlier.
     */
    public static long dayDiff(Date from, Date to) {
        // Truncates toward zero: 47 hours give 1 day, minus 47 hours give -1.
        return TimeUnit.MILLISECONDS.toDays(to.getTime() - from.getTime());
    }
}
