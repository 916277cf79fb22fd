/*
 * Holds one reminder's values as a mutable bean whose getters and setters store and return each
 * value unchanged, with no checks or copying, and whose toString joins all nine fields into one
 * line.
 */
package com.lorrelio.fragment_new.bean;

import com.lorrelio.fragment_new.fragment_tx.Tx_Type;

/**
 * 提醒：内容、时间（毫秒）、开关、铃声和类型。
 */
public class TX {
    /**
     * Stays 0 until setId is called, because nothing assigns it when the object is built.
     */
    private int id;
    private String content;
    /**
     * Stored as given: the setter accepts zero or negative values without complaint.
     */
    private long time;
    private String location;
    private String remark;
    /**
     * Defaults to false, so a new reminder reads as switched off until setCheck(true).
     */
    private boolean check;
    private String ringtoneName;
    private String ringtonePath;
    private Tx_Type type;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public String getRingtoneName() {
        return ringtoneName;
    }

    public void setRingtoneName(String ringtoneName) {
        this.ringtoneName = ringtoneName;
    }

    public String getRingtonePath() {
        return ringtonePath;
    }

    public void setRingtonePath(String ringtonePath) {
        this.ringtonePath = ringtonePath;
    }

    public Tx_Type getType() {
        return type;
    }

    public void setType(Tx_Type type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Concatenation prints unset fields as "null" instead of throwing; a fresh TX gives
        // "TX{id=0, content=null, time=0, ...}".
        return "TX{id=" + id + ", content=" + content + ", time=" + time + ", location=" + location
                + ", remark=" + remark + ", check=" + check + ", ringtoneName=" + ringtoneName
                + ", ringtonePath=" + ringtonePath + ", type=" + type + "}";
    }
}
