package com.sollatro.buyue.util;

import java.util.Calendar;
import java.util.Date;

/**
 * Day and month parts of a post's creation date, for the date column of "我的".
 */
public class DateUtils {

    public static boolean isSameDay(Date a, Date b) {
        if (a == null || b == null) {
            return false;
        }
        Calendar ca = Calendar.getInstance();
        ca.setTime(a);
        Calendar cb = Calendar.getInstance();
        cb.setTime(b);
        return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR)
                && ca.get(Calendar.DAY_OF_YEAR) == cb.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * {whether the date is in the current month, the month "1".."12", the day of month "1".."31"};
     * a null date gives {false, "", ""}.
     */
    public static Object[] getDateParts(Date date) {
        if (date == null) {
            return new Object[]{false, "", ""};
        }
        Calendar now = Calendar.getInstance();
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        boolean thisMonth = now.get(Calendar.YEAR) == c.get(Calendar.YEAR)
                && now.get(Calendar.MONTH) == c.get(Calendar.MONTH);
        return new Object[]{thisMonth, String.valueOf(c.get(Calendar.MONTH) + 1),
                String.valueOf(c.get(Calendar.DAY_OF_MONTH))};
    }
}
