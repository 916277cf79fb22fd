/*
 * Serializable record of one diary entry: year, month and day as separate ints, plus time, content
 * and location as strings and an int id. Because every field is an int or a String, the whole
 * object can be serialized, which lets it travel as an Intent extra.
 */
package com.lorrelio.fragment_new.bean;

import java.io.Serializable;

/**
 * 日记：一条记事（日期、时间、内容、地点），作为 "note" extra 在界面间传递。
 */
public class Note implements Serializable {
    private int id;
    private int year;
    private int month;
    private int day;
    private String time;
    private String content;
    private String location;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    @Override
    public String toString() {
        // The date parts are joined with dashes and no zero padding, so a single-digit month or
        // day prints as one digit.
        return "Note{id=" + id + ", date=" + year + "-" + month + "-" + day + ", time=" + time
                + ", content=" + content + ", location=" + location + "}";
    }
}
