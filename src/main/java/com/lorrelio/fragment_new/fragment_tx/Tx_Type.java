package com.lorrelio.fragment_new.fragment_tx;

/**
 * 提醒的类型
 *
 */
public enum  Tx_Type {
    /**
     * Each reminder fragment passes one of these constants to queryTX to choose which rows it
     * shows.
     */
    Birthday, // 生日
    Note,   // 备忘录
    Commemoration // 纪念日
    ;
}
