/*
 * Converts a Gregorian day to its lunar month, day and leap flag once, in the constructor, and
 * spells them out in Chinese when asked.
 */
package com.sollatro.buyue.util;

import com.ibm.icu.util.ChineseCalendar;

import java.util.Calendar;

/**
 * The Chinese lunar date of a Gregorian day, for the editor's date template, e.g. "农历腊月初八".
 * The conversion is ICU's ChineseCalendar.
 */
public class LunarCalendar {
    private static final String[] MONTHS = { "正", "二", "三", "四", "五", "六", "七", "八", "九",
            "十", "冬", "腊" };
    private static final String[] TENS = { "初", "十", "廿", "三" };
    private static final String[] UNITS = { "十", "一", "二", "三", "四", "五", "六", "七", "八", "九" };

    private final int month;
    private final int day;
    private final boolean leap;

    public LunarCalendar(Calendar cal) {
        ChineseCalendar lunar = new ChineseCalendar(cal.getTime());
        // ICU's MONTH counts from 0, so one is added here to index MONTHS as 1 to 12; a leap month
        // keeps the number of the month before it and is told apart only by the flag.
        month = lunar.get(ChineseCalendar.MONTH) + 1;
        day = lunar.get(ChineseCalendar.DAY_OF_MONTH);
        leap = lunar.get(ChineseCalendar.IS_LEAP_MONTH) == 1;
    }

    public String getLunarDate() {
        String d;
        // Lunar days run 1 to 30: day 8 is TENS[0] plus UNITS[8] and day 21 is TENS[2] plus
        // UNITS[1], but 10 and 20 would join a tens word to UNITS[0] wrongly, so they are spelled
        // out.
        if (day == 10) {
            d = "初十";
        } else if (day == 20) {
            d = "二十";
        } else if (day == 30) {
            d = "三十";
        } else {
            d = TENS[day / 10] + UNITS[day % 10];
        }
        return "农历" + (leap ? "闰" : "") + MONTHS[month - 1] + "月" + d;
    }
}
