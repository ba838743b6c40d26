/*
 * Static date helper that computes a year-only age using the default-time-zone calendar.
 */
package com.fenvidor.focus.server.utils;

import java.util.Calendar;
import java.util.Date;

public class TimeUtils {

    /**
     * Age as the current year minus the birth year, month and day ignored: the same rule as the
     * age filters of the criteria queries (YEAR(now) - YEAR(date_of_birth)), so rows those
     * queries select by age are grouped under the same age here. A null date gives -1.
     */
    public static int getAge(Date date_of_birth) {
        if (date_of_birth == null) {
            return -1;
        }
        Calendar birth = Calendar.getInstance();
        birth.setTime(date_of_birth);
        // For example, a birth date in December of last year gives 1 even on the first of January.
        // Both years come from calendars in the JVM default time zone.
        return Calendar.getInstance().get(Calendar.YEAR) - birth.get(Calendar.YEAR);
    }
}
