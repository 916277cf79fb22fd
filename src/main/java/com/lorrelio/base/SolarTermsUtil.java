package com.lorrelio.base;

import java.util.Calendar;

/**
 * The solar term (节气) a date falls in, through cn.6tail:lunar.
 */
public class SolarTermsUtil {

    private final Calendar calendar;

    public SolarTermsUtil(Calendar calendar) {
        this.calendar = calendar;
    }

    /**
     * 最近一个在当天或之前开始的节气，如 冬至
     */
    public String getSolartermsName() {
        return com.nlf.calendar.Solar.fromDate(calendar.getTime()).getLunar().getPrevJieQi(true).getName();
    }
}
