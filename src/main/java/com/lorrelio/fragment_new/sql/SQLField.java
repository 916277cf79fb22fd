package com.lorrelio.fragment_new.sql;

/**
 * 数据库字段
 */
public class SQLField {

    //Note 表名称和表字段
    public final static String NOTE_TableName = "note";//表名称
    /**
     * Year, month and day are created as varchar columns and are read back with getInt.
     */
    public final static String NOTE_year = "year";//事件的年
    public final static String NOTE_month = "month";//事件的月
    public final static String NOTE_day = "day";//事件的日
    public final static String NOTE_time = "time";//事件的时间（时分秒）
    public final static String NOTE_content = "content";//事件的备注内容
    public final static String NOTE_location = "location";//事件的地点

    //TX 表名称和表字段
    public final static String TX_TableName = "tx";//表名称
    public final static String TX_content = "tx_content";//内容
    /**
     * Epoch milliseconds are kept in a varchar column and read with getLong.
     */
    public final static String TX_time = "tx_time";//事件的时间（毫秒数）
    public final static String TX_location = "tx_location";//地点
    public final static String TX_remark = "tx_remark";//备注
    /**
     * Stored as the text "true" or "false".
     */
    public final static String TX_check = "tx_check";//是否被选中
    public final static String TX_RingtoneName = "tx_ring_name";//铃声名称
    public final static String TX_RingtonePath = "tx_ring_path";//铃声路径
    public final static String TX_Type = "type";//提醒的类型


}
