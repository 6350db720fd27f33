/*
 * Supplies CalendarDay, a mutable year, month and day triple that converts to epoch milliseconds
 * at local midnight.
 */
package yw.wemet.ngageapp.date_time_picker.date;

import java.util.Calendar;

/**
 * Month pages of the date picker. Only its day value type is used outside.
 */
public class SimpleMonthAdapter {

    /**
     * One calendar day (month 0-11, as Calendar counts).
     */
    public static class CalendarDay {
        public int year;
        public int month;
        public int day;

        public CalendarDay(int year, int month, int day) {
            this.year = year;
            this.month = month;
            this.day = day;
        }

        /**
         * clear() zeroes the time fields, so the result is midnight in the default time zone.
         * Calendar is lenient, so month 12 rolls into January of the next year.
         */
        public long getTimeInMillis() {
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            calendar.set(year, month, day);
            return calendar.getTimeInMillis();
        }
    }
}
