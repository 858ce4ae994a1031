/*
 * Formats dates, decimals and month numbers into display text, mostly with Locale.CHINA patterns,
 * and turns timestamps into relative labels such as yesterday or minutes ago. Each call builds its
 * own SimpleDateFormat, so no formatter is shared between threads. parseDateTime falls back to the
 * epoch, and both relative formatters map a zero timestamp to "-", so unparseable text ends up
 * displayed as "-".
 */
package com.sollatro.buyue.util;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class FormatUtils {

    public static int normalizeMonth(int month) {
        int result = month;

        // -1 means any month and passes through, as do 1 to 12; anything else, such as 0 or 13,
        // becomes 1.
        if (month == -1 // 任意月
                || (month >= 1 && month <= 12) // 1月到12月
                ) {
            result = month;
        } else {
            result = 1;
        }

        return result;
    }

    public static String formatDecimal(Object origin) {
        DecimalFormat decimalFormat = new DecimalFormat("##0.00");
        // Rounds to two places and keeps at least one integer digit: 3.14159 gives "3.14" and 0.5
        // gives "0.50"; a non-Number argument makes DecimalFormat throw.
        return decimalFormat.format(origin);
    }

    public static String formatDateTime(Date datetime) {
        // A null date formats the current time instead of failing; the three formatters below do
        // the same.
        if (null == datetime) {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(datetime);
    }

    public static String formatChineseDate(Date datetime) {
        if (null == datetime) {
            return new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).format(new Date());
        }
        return new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).format(datetime);
    }

    public static String formatChineseYearMonth(Date datetime) {
        if (null == datetime) {
            return new SimpleDateFormat("yyyy年MM月", Locale.CHINA).format(new Date());
        }
        return new SimpleDateFormat("yyyy年MM月", Locale.CHINA).format(datetime);
    }

    public static String formatDate(Date datetime) {
        if (null == datetime) {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(datetime);
    }

    public static String formatFloat(float number) {
        return String.valueOf(Math.round(100f * number) / 100f);
    }

    public static Date parseDateTime(String datetime) {
        Date result;
        try {
            // No locale is passed here, so the device default locale is used, unlike the
            // formatters above.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            result = format.parse(datetime);
        } catch (ParseException e) {
            e.printStackTrace();
            result = new Date(0);
        }

        return result;
    }

    /**
     * 相对化时间格式化
     *
     * @param date
     * @return
     */
    public static String formatRelativeTime(Date date) {
        String result = "-";
        if (null != date && date.getTime() != 0) {

            // 时间戳
            long time = date.getTime();
            // 当前时间
            Date nowDate = new Date();
            long now = nowDate.getTime();
            // 相距时间，毫秒
            long delta = now - time;

            // A date at or after now, including a future one, is reported as "刚刚" (just now).
            if (delta <= 0) {
                return "刚刚";
            }

            Calendar calendarNow = Calendar.getInstance();
            Calendar calendarDate = Calendar.getInstance();

            calendarDate.setTime(date);

            // Clearing hour, minute, second and millisecond on both calendars makes deltaDays count
            // calendar days rather than 24-hour spans.
            calendarNow.set(Calendar.HOUR_OF_DAY, 0);
            calendarNow.set(Calendar.MINUTE, 0);
            calendarNow.set(Calendar.SECOND, 0);
            calendarNow.set(Calendar.MILLISECOND, 0);
            calendarDate.set(Calendar.HOUR_OF_DAY, 0);
            calendarDate.set(Calendar.MINUTE, 0);
            calendarDate.set(Calendar.SECOND, 0);
            calendarDate.set(Calendar.MILLISECOND, 0);

            long deltaIncDays = (calendarDate.getTimeInMillis() - calendarNow.getTimeInMillis());
            // Integer division by 86400000, the milliseconds in a day, turns the midnight-based
            // difference into whole days, with earlier days giving negative counts.
            int deltaDays = (int) (deltaIncDays / 86400000);

            String prefix = "";
            int iCurrYear = calendarNow.get(Calendar.YEAR);
            int iDateYear = calendarDate.get(Calendar.YEAR);

            // A year prefix is added only for dates outside the current year, and only on the
            // month-and-day branch.
            prefix = iCurrYear == iDateYear ? "" : iDateYear + "年";

            if (deltaDays >= -1 && deltaDays <= 2) {
                switch (deltaDays) {
                    case -1:
                        return "昨天";
                    case 0:
                        // Same-day labels step by elapsed milliseconds: 1500 gives just now, 45000
                        // gives "45秒前", 150000 gives "2分钟前" and 7200000 gives "2小时前".
                        return delta < 2000 ? "刚刚"
                                : (delta < 60000 ? delta / 1000 + "秒前"
                                : (delta < 3600000 ? delta / 60000 + "分钟前"
                                : (delta < 86400000 ? delta / 3600000 + "小时前"
                                : "今天")));
                    case 1:
                        return "明天";
                    case 2:
                        return "后天";
                    default:
                        return "-";
                }
            } else {
                // Dates outside the window from yesterday to the day after tomorrow fall back to
                // month and day.
                return prefix + new SimpleDateFormat("M月d日").format(date);
            }
        }
        return result;
    }

    /**
     * 相对化时间格式化（日期）
     *
     * @param date
     * @return
     */
    public static String formatRelativeDay(Date date) {
        String result = "-";
        if (null != date && date.getTime() != 0) {
            // 时间戳
            long time = date.getTime();
            // 当前时间
            Date nowDate = new Date();
            long now = nowDate.getTime();
            // 相距时间，毫秒
            long delta = now - time;

            // Unlike formatRelativeTime, a date at or after now gives "-" here rather than just
            // now.
            if (delta <= 0) {
                return result;
            }

            Calendar calendarNow = Calendar.getInstance();
            Calendar calendarDate = Calendar.getInstance();

            calendarDate.setTime(date);

            calendarNow.set(Calendar.HOUR_OF_DAY, 0);
            calendarNow.set(Calendar.MINUTE, 0);
            calendarNow.set(Calendar.SECOND, 0);
            calendarDate.set(Calendar.HOUR_OF_DAY, 0);
            calendarDate.set(Calendar.MINUTE, 0);
            calendarDate.set(Calendar.SECOND, 0);

            long deltaIncDays = (calendarDate.getTimeInMillis() - calendarNow.getTimeInMillis());
            int deltaDays = (int) (deltaIncDays / 86400000);

            String prefix = "";
            int iCurrYear = calendarNow.get(Calendar.YEAR);
            int iDateYear = calendarDate.get(Calendar.YEAR);

            prefix = iCurrYear == iDateYear ? "" : iDateYear + "年";

            if (deltaDays >= -1 && deltaDays <= 2) {
                switch (deltaDays) {
                    case -1:
                        return "昨天";
                    case 0:
                        // Only the calendar day matters here, so any earlier time today is "今天"
                        // (today).
                        return "今天";
                    case 1:
                        return "明天";
                    case 2:
                        return "后天";
                    default:
                        return "-";
                }
            } else {
                return prefix + new SimpleDateFormat("M月d日").format(date);
            }
        }
        return result;
    }

    public static String formatDayAndTime(Date date) {
        // Appends a 24-hour clock time to the day label, for example "昨天 14:05".
        return formatRelativeDay(date) + " " + new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
    }

    public static String firstNonEmpty(String origin, String alter) {
        // TextUtils.isEmpty treats null and "" as empty, so whitespace-only text is still chosen
        // over alter.
        return !TextUtils.isEmpty(origin) ? origin : alter;
    }

}
