/*
 * Formats epoch-millisecond timestamps with shared formatters in the JVM default time zone:
 * getShortTime gives 24-hour time such as "14:05", and getWeekdayName gives the full English day
 * name.
 */
package tv.nornevan.model.epg;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class EPGUtil {

    private static final String TAG = "EPGUtil";

    private static final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.ENGLISH);

    private static final SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE", Locale.US);

    public static String getShortTime(long time) {
        return simpleDateFormat.format(time);
    }

    public static String getWeekdayName(long time) {
        return dayFormat.format(time);
    }
}
