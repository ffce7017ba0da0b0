package com.altarix.littlecaesars.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Turns the delivery slot texts the back end sends into the short forms the slot pickers show.
 */
public class CommonUtil {
    /**
     * Pattern of a slot's day, e.g. "05-Mar-2024".
     */
    private static final String SLOT_DAY_PATTERN = "dd-MMM-yyyy";
    /**
     * Pattern of a slot's start and end time, e.g. "05-Mar-2024 10:00:00 GMT" (the one checkout
     * parses them with).
     */
    private static final String SLOT_TIME_PATTERN = "dd-MMM-yyyy HH:mm:ss z";

    /**
     * "05-Mar-2024" becomes "Tue, 05 Mar"; text in another form is shown as it is.
     */
    public static String dateFormat(String day) {
        try {
            // The text is parsed in English so "Mar" is read on any device. The output uses the
            // device locale, so the day and month names follow the device language.
            return new SimpleDateFormat("EEE, dd MMM").format(new SimpleDateFormat(SLOT_DAY_PATTERN, Locale.ENGLISH).parse(day));
        } catch (ParseException e) {
            return day;
        }
    }

    /**
     * "05-Mar-2024 10:00:00 GMT" becomes "10:00 AM", in the slot's own time zone; text in another
     * form is shown as it is.
     */
    public static String formatTime(String time) {
        try {
            SimpleDateFormat in = new SimpleDateFormat(SLOT_TIME_PATTERN, Locale.ENGLISH);
            // The AM/PM marker follows the device locale.
            SimpleDateFormat out = new SimpleDateFormat("hh:mm a");
            Date date = in.parse(time);
            // Parsing the "z" part sets in's zone to the one in the text. Formatting in that zone
            // shows the slot's own clock: "10:00:00 GMT" gives "10:00 AM" whatever the device's
            // zone.
            out.setTimeZone(in.getTimeZone());
            return out.format(date);
        } catch (ParseException e) {
            return time;
        }
    }
}
