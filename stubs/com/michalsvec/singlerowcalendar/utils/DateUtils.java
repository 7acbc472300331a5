// Stand-in for SingleRowCalendar's DateUtils (com.michalsvec.singlerowcalendar, not served by any
// registry), written from the project's callers: date helpers in the default locale and time zone.
package com.michalsvec.singlerowcalendar.utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class DateUtils {

    private DateUtils() {
    }

    /** Day of the month, two digits ("05"). */
    public static String getDayNumber(Date date) {
        return new SimpleDateFormat("dd", Locale.getDefault()).format(date);
    }

    /** The month's abbreviated name in the default locale ("Jan" in English). */
    public static String getMonth3LettersName(Date date) {
        return new SimpleDateFormat("MMM", Locale.getDefault()).format(date);
    }

    /** The {@code count} days before today at this time of day, newest first (yesterday first). */
    public static List<Date> getPastDates(int count) {
        List<Date> dates = new ArrayList<>(Math.max(0, count));
        Calendar calendar = Calendar.getInstance();
        for (int i = 0; i < count; i++) {
            calendar.add(Calendar.DAY_OF_MONTH, -1);
            dates.add(calendar.getTime());
        }
        return dates;
    }
}
