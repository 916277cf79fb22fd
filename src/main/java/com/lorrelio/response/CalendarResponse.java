package com.lorrelio.response;

import java.util.Date;

/**
 * A day's 宜 (suit) and 忌 (avoid) from the calendar API, with the day asked for.
 */
public class CalendarResponse {

    private String avoid;
    private String suit;
    private Date date;

    public String getAvoid() {
        return avoid;
    }

    public void setAvoid(String avoid) {
        this.avoid = avoid;
    }

    public String getSuit() {
        return suit;
    }

    public void setSuit(String suit) {
        this.suit = suit;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }
}
