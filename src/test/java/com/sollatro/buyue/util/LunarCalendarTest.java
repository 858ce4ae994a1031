/*
 * Converts Gregorian days to lunar dates with LunarCalendar.getLunarDate. The cases are the lunar
 * new year and its eve, a day in a leap second month, and two festival days.
 */
package com.sollatro.buyue.util;

import org.junit.Test;

import java.util.GregorianCalendar;

import static org.junit.Assert.assertEquals;

public class LunarCalendarTest {

    private static String lunar(int year, int month, int day) {
        // Calendar months start at 0, so month 2 is passed as 1, which is February.
        return new LunarCalendar(new GregorianCalendar(year, month - 1, day)).getLunarDate();
    }

    @Test
    public void gregorianDaysGiveTheirLunarDates() {
        assertEquals("农历正月初一", lunar(2024, 2, 10));
        assertEquals("农历腊月三十", lunar(2024, 2, 9));
        assertEquals("农历闰二月初一", lunar(2023, 3, 22));
        assertEquals("农历八月十五", lunar(2024, 9, 17));
        assertEquals("农历五月初五", lunar(2025, 5, 31));
    }
}
