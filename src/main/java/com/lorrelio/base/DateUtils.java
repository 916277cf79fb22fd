/*
 * Static date helpers built on Calendar and shared SimpleDateFormat instances, using the device's
 * default time zone and locale. Weekday lookups take Calendar.DAY_OF_WEEK, which runs from 1 for
 * Sunday to 7 for Saturday, and subtract one to index the name arrays. toChinese writes 0..99 in
 * Chinese numerals from the DIGITS table.
 */
package com.lorrelio.base;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date helpers: the date formats the app uses, weekday names, night test and Chinese numerals.
 */
public class DateUtils {

    /**
     * SimpleDateFormat keeps state while it formats, so these shared instances should be used from
     * one thread at a time.
     */
    public static SimpleDateFormat dateFormatyyyy_MM_dd = new SimpleDateFormat("yyyy-MM-dd");
    public static SimpleDateFormat dateFormatyyyyMMdd = new SimpleDateFormat("yyyyMMdd");
    public static SimpleDateFormat dateFormatyyyyMMdd_ch = new SimpleDateFormat("yyyy年MM月dd日");

    // Indexed by Calendar.DAY_OF_WEEK - 1 (Sunday first)
    private static final String[] WEEK_NAMES = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
    /**
     * Same Sunday-first indexing as WEEK_NAMES.
     */
    private static final String[] WEEK_CHARS = {"日", "一", "二", "三", "四", "五", "六"};
    /**
     * Indexed by the digit's value, 0 to 9.
     */
    private static final String[] DIGITS = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};

    /**
     * 今天，yyyy-MM-dd
     */
    public static String getCurDate() {
        return dateFormatyyyy_MM_dd.format(new Date());
    }

    /**
     * 今天、明天、后天，yyyyMMdd
     */
    public static String[] getTomorrowAfter() {
        Calendar c = Calendar.getInstance();
        String[] days = new String[3];
        for (int i = 0; i < days.length; i++) {
            // Formats before adding a day, so days[0] is today. DAY_OF_MONTH rolls over months and
            // years, so the day after the 31st of December falls in January of the next year.
            days[i] = dateFormatyyyyMMdd.format(c.getTime());
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }

    /**
     * 星期一 … 星期日
     */
    public static String getWeekOfDate(Date date) {
        // For example, a Sunday gives DAY_OF_WEEK 1, which is index 0, 星期日.
        return WEEK_NAMES[dayOfWeek(date) - 1];
    }

    /**
     * 一 … 六, 日
     */
    public static String getWeekOfDate3(Date date) {
        return WEEK_CHARS[dayOfWeek(date) - 1];
    }

    public static int getYear(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c.get(Calendar.YEAR);
    }

    /**
     * 是否黑夜：0:00–5:59 或 18:00 起
     */
    public static boolean isHeiye(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        // Hours 6 to 17 count as day and every other hour counts as night.
        return hour < 6 || hour >= 18;
    }

    /**
     * A whole number 0..99 in Chinese numerals (1 一, 10 十, 12 十二, 20 二十, 51 五十一);
     * other values are returned as given.
     */
    public static String toChinese(String number) {
        // Surrounding spaces are allowed. Text that is not a whole number throws
        // NumberFormatException.
        int n = Integer.parseInt(number.trim());
        if (n < 0 || n > 99) {
            return number;
        }
        if (n < 10) {
            return DIGITS[n];
        }
        int tens = n / 10;
        int ones = n % 10;
        // Tens digit 1 drops its numeral, and ones digit 0 is omitted. For example, 12 gives "" +
        // 十 + 二, which is 十二, and 20 gives 二 + 十 + "", which is 二十.
        return (tens == 1 ? "" : DIGITS[tens]) + "十" + (ones == 0 ? "" : DIGITS[ones]);
    }

    private static int dayOfWeek(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c.get(Calendar.DAY_OF_WEEK);
    }
}
