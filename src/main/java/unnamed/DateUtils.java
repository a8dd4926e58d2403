/*
 * Formats and parses dates with a new SimpleDateFormat per call, in the default locale and time
 * zone, so no formatter is shared between threads.
 */
package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

    public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm";
    public static final String DATE_FORMAT_DATE = "yyyy-MM-dd";
    public static final String DATE_FORMAT_TIME = "HH:mm";

    public static String format(long time, String pattern) {
        // The time is in epoch milliseconds and is shown in the device's zone.
        return new SimpleDateFormat(pattern).format(new Date(time));
    }

    /**
     * Lenient, so "24:00" is the next day's midnight. Returns null for text that does not parse.
     */
    public static Date parseDate(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String today() {
        // Uses the device clock and zone, so the value changes at local midnight.
        return format(System.currentTimeMillis(), DATE_FORMAT_DATE);
    }
}
