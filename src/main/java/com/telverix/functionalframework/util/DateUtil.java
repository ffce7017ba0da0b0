package com.telverix.functionalframework.util;

import java.util.Calendar;
import java.util.Date;

/**
 * Day arithmetic for delivery slots, in the device's time zone.
 */
public class DateUtil {

    private DateUtil() {
    }

    /**
     * @return the same day at 00:00:00.000
     */
    public static Date getDateWithOutHours(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Only the time fields are reset, so the date stays the same day in the device's time
        // zone.
        startOfDay(calendar);
        return calendar.getTime();
    }

    /**
     * @return the start (00:00) of the day that lies the given number of days after today, in
     * epoch milliseconds
     */
    public static long dateAfterToday(int days) {
        Calendar calendar = Calendar.getInstance();
        // Reset to midnight before adding, so the result is midnight of the target day. 0 gives
        // today, negative values give earlier days, and month ends roll over.
        startOfDay(calendar);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTimeInMillis();
    }

    private static void startOfDay(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }
}
