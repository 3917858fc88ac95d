/*
 * Static helpers that format, parse and convert clock times and dates as strings. Most build a new
 * SimpleDateFormat on each call in the default locale and time zone, while toGmt reuses two static
 * formatters. Times given as bare hh:mm strings carry no date, so parsing puts them all on the
 * same base day, which shapes the results of minutesBetween, minutesBetweenHm and
 * addMinutesToTime.
 */
package tv.nornevan.format;

import android.text.format.DateFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class DateUtils {

    /**
     * Integer division cast to int: 125000 divided by 1000 gives 125, and any fraction is dropped.
     */
    public static int divide(long milliseconds, int i) {
        int total = (int) (milliseconds / i);
        return total;
    }

    /**
     * Both times land on the same base day and the absolute difference is taken, so argument order
     * does not matter: "09:00 PM" and "10:30 PM" give 90, and "11:30 PM" and "12:15 AM" give 1395,
     * not 45.
     */
    public static long minutesBetween(String startTime, String endTime) throws ParseException {

        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm aa");

        Date start = sdf.parse(startTime);
        Date end = sdf.parse(endTime);

        long timeDiff = start.getTime() - end.getTime();
        return TimeUnit.MILLISECONDS.toMinutes(Math.abs(timeDiff));
    }

    public static String getCurrentTime() {
        return (String) DateFormat.format("hh:mm aaa", Calendar.getInstance().getTime());
    }

    /**
     * Takes a count of seconds and truncates any fraction. At 3600 or more the result is HH:MM:SS,
     * so 3725 gives 01:02:05; below that it is MM:SS, so 125 gives 02:05.
     */
    public static String formatDuration(float mediaProgressValue) {
        String timeFormat = "";

        if ((int) mediaProgressValue / 60 > 59) {
            int hours = (int) mediaProgressValue / 3600;
            int minutes = (int) mediaProgressValue % 3600 / 60;
            int seconds = (int) mediaProgressValue % 60;
            timeFormat = String.format("%02d:%02d:%02d", hours, minutes, seconds);
        } else {
            int minutes = (int) mediaProgressValue / 60;
            int seconds = (int) mediaProgressValue % 60;
            timeFormat = String.format("%02d:%02d", minutes, seconds);
        }
        return timeFormat;
    }

    public static String formatNow(String patten) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat(patten);
        String now = sdf.format(cal.getTime());

        return now;
    }

    /**
     * Works on the time of day only, so passing midnight wraps: "11:30 PM" plus 45 gives "12:15
     * AM". Negative minutes subtract.
     */
    public static String addMinutesToTime(String startTime, int durationMinutes) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm aa");
        Date d = sdf.parse(startTime);
        Calendar cal = Calendar.getInstance();
        cal.setTime(d);
        cal.add(Calendar.MINUTE, durationMinutes);
        String newTime = sdf.format(cal.getTime());
        return newTime;
    }

    /**
     * Like minutesBetween but for times without an AM/PM marker: "02:00" and "03:15" give 75.
     */
    public static long minutesBetweenHm(String startTime, String endTime) throws ParseException {

        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm");

        Date start = sdf.parse(startTime);
        Date end = sdf.parse(endTime);

        long timeDiff = start.getTime() - end.getTime();
        return TimeUnit.MILLISECONDS.toMinutes(Math.abs(timeDiff));
    }

    public static String getDayOfWeekShort() {
        SimpleDateFormat sdf = new SimpleDateFormat("EEE", Locale.ENGLISH);
        Date today = new Date();
        String dayOfWeek = sdf.format(today);
        return dayOfWeek;
    }

    /**
     * Takes and returns MMMM dd,yyyy; Calendar rolls the month and year back as needed, so the
     * first of a month gives the last day of the month before.
     */
    public static String getPreviousDay(String today) throws ParseException {
        SimpleDateFormat format1 = new SimpleDateFormat("MMMM dd,yyyy");
        Date theDate = format1.parse(today);

        Calendar cal = Calendar.getInstance();
        cal.setTime(theDate);
        cal.add(Calendar.DAY_OF_MONTH, -1);

        String myDate = format1.format(cal.getTime());
        return myDate;
    }

    public static String getCompactDate() {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String date = sdf.format(cal.getTime());

        return date;
    }

    /**
     * "02:15 PM" becomes "14:15"; input without the AM/PM marker throws ParseException.
     */
    public static String convert12To24(String time) throws ParseException {

        String format24 = "HH:mm";
        String format12 = "hh:mm a";

        SimpleDateFormat format1 = new SimpleDateFormat(format12);
        SimpleDateFormat format2 = new SimpleDateFormat(format24);
        Date currentTime = format1.parse(time);

        return (format2.format(currentTime));
    }

    public static String getFormattedDate() {
        //Jan 01, 1900 format
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH);
        String date = sdf.format(cal.getTime());
        return date;
    }

    /**
     * Shared by every toGmt call: format12 parses in the device zone and format24 is set to GMT
     * before formatting.
     */
    private static final SimpleDateFormat format12 = new SimpleDateFormat("hh:mm a");
    private static final SimpleDateFormat format24 = new SimpleDateFormat("H:mm");


    /**
     * Converts a 12-hour local time to a 24-hour GMT time with no leading zero on the hour, so
     * "09:05 AM" on a device set to GMT gives "9:05".
     */
    public static String toGmt(String time) throws ParseException {
        format24.setTimeZone(TimeZone.getTimeZone("GMT"));

        return format24.format(format12.parse(time));
    }

    public static String getMonthDay() {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd", Locale.ENGLISH);
        String date = sdf.format(cal.getTime());

        return date;
    }

    /**
     * Turns a 24-hour HH:mm string into hh:mm with an AM/PM marker, so "14:05" gives "02:05 PM";
     * input that fails to parse is returned unchanged.
     */
    public static String to12Hour(String dateTime) {
        SimpleDateFormat inSdf = new SimpleDateFormat("HH:mm", Locale.ENGLISH);

        String time = null;
        try {
            Date d = inSdf.parse(dateTime);
            time = (String) DateFormat.format("hh:mm aaa", d);
        } catch (ParseException e) {
            e.printStackTrace();
            time = dateTime;
        }


        return time;
    }

    /**
     * Whole hours of the device's current UTC offset with the sign dropped, so +05:30 and -05:30
     * both give "5".
     */
    public static String getTimezoneOffsetHours() {
        /* 1. Get the default TimeZone */
        TimeZone timeZone = TimeZone.getDefault();

        /* 2. Get Current Calendar by passing this TimeZone */
        Calendar calendar = GregorianCalendar.getInstance(timeZone);

        /* 3. Calculate Milliseconds for calculating Hours, minutes, etc... */
        int offsetInMillis = timeZone.getOffset(calendar.getTimeInMillis());

        /* 4. Calculate TimeZone Offsets/Differences */
        String offset = String.valueOf(Math.abs(offsetInMillis / 3600000));

        return offset;
    }

    /**
     * Minutes part of the same offset with the sign dropped: -05:30 is -19800000 ms, which is -330
     * minutes, remainder -30, result "30".
     */
    public static String getTimezoneOffsetMinutes() {
        /* 1. Get the default TimeZone */
        TimeZone timeZone = TimeZone.getDefault();

        /* 2. Get Current Calendar by passing this TimeZone */
        Calendar calendar = GregorianCalendar.getInstance(timeZone);

        /* 3. Calculate Milliseconds for calculating Hours, minutes, etc... */
        int offsetInMillis = timeZone.getOffset(calendar.getTimeInMillis());

        /* 4. Calculate TimeZone Offsets/Differences */
        String offset = String.valueOf(Math.abs((offsetInMillis / 60000) % 60));

        return offset;
    }

    public static String getCurrentTime12() {
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm aa");
        String time = sdf.format(Calendar.getInstance().getTime());
        return time;
    }

    /**
     * Rounds the current time to a half hour, down when at most 7 minutes past it and up
     * otherwise: 10:37 gives 10:30 and 10:38 gives 11:00. Seconds are kept but the format does not
     * show them.
     */
    public static String getNearestHalfHour() {
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm aa");

        // up to this many minutes past a half hour round down, otherwise up
        int MAX_ROUND_OFF = 7;
        Date now = new Date();

        Calendar cal = Calendar.getInstance();
        cal.setTime(now);
        int minute = cal.get(Calendar.MINUTE);
        int rem = minute % 30;
        cal.add(Calendar.MINUTE, rem <= MAX_ROUND_OFF ? -rem : 30 - rem);
        String time = sdf.format(cal.getTime());
        return time;
    }

    public static String getDayOfWeekFull() {
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE");
        Date d = new Date();
        String dayOfTheWeek = sdf.format(d);
        return dayOfTheWeek;
    }

    public static String getCurrentDateSlashes() {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
        String date = sdf.format(cal.getTime());

        return date;
    }


}
