/*
 * Groups the three parts of a weather reply; each getter returns the stored object or list as is,
 * so a part never set is null.
 */
package com.lorrelio.response;

import java.util.List;

/**
 * The weather reply: the live reading (sk), today's summary and the forecast days.
 */
public class WeatherResponse {

    private WeatherSkResponse sk;
    private WeatherTodayResponse today;
    /**
     * Stored by reference, so changes made through the list getFuture returns show in this object.
     */
    private List<WeatherFutureResponse> future;

    public WeatherSkResponse getSk() {
        return sk;
    }

    public void setSk(WeatherSkResponse sk) {
        this.sk = sk;
    }

    public WeatherTodayResponse getToday() {
        return today;
    }

    public void setToday(WeatherTodayResponse today) {
        this.today = today;
    }

    public List<WeatherFutureResponse> getFuture() {
        return future;
    }

    public void setFuture(List<WeatherFutureResponse> future) {
        this.future = future;
    }
}
