package com.lorrelio.base;

import java.util.Date;

/**
 * Lunar date texts (e.g. 冬月廿九) through cn.6tail:lunar; its classes are named in full as this
 * class shares the name of com.nlf.calendar.Lunar.
 */
public class Lunar {

    /**
     * 农历月日，如 冬月廿九
     */
    public static String getCurLunarStr(Date date) {
        com.nlf.calendar.Lunar lunar = com.nlf.calendar.Lunar.fromDate(date);
        return lunar.getMonthInChinese() + "月" + lunar.getDayInChinese();
    }

    /**
     * 今天的农历月日
     */
    public static String getCurLunarStr2() {
        return getCurLunarStr(new Date());
    }
}
