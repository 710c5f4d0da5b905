/*
 * Converts between Calendar objects and "dd-MM-yyyy" strings and compares two such strings. The
 * comparison parses both strings through getDateFromString, so it inherits that method's parsing
 * and failure behaviour.
 */
package it.zendetro.mappedelconsumo.utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtility {

    public DateUtility() {
    }

    /**
     * Clears the time fields first so that a parse failure still returns a usable calendar. In
     * that case the calendar keeps today's date instead of the requested one, and the exception is
     * only printed.
     */
    public static Calendar getDateFromString(String stringDate) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.HOUR, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        String pattern = "dd-MM-yyyy";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        Date date;
        try {
            // SimpleDateFormat is lenient by default, so an out-of-range day or month rolls over
            // into the next month or year instead of failing.
            date = simpleDateFormat.parse(stringDate);
            calendar.setTime(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return calendar;
    }

    public static String getStringDate(Calendar calendar) {
        String pattern = "dd-MM-yyyy";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);

        return simpleDateFormat.format(calendar.getTime());
    }

    /**
     * Formats the current moment, so only today's day, month and year show in the result.
     */
    public static String getStringDate() {
        Calendar calendar = Calendar.getInstance();
        String pattern = "dd-MM-yyyy";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);

        return simpleDateFormat.format(calendar.getTime());
    }

    /**
     * Returns true only when the first date is strictly later, so equal dates give false. Because
     * parse failures fall back to today, an unreadable string is compared as today.
     */
    public static boolean isFirstDateMajor(String firstDate, String secondDate) {
        Calendar firstCalendar = getDateFromString(firstDate);
        Calendar secondCalendar = getDateFromString(secondDate);

        return firstCalendar.compareTo(secondCalendar) > 0;
    }


}
