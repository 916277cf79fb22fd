/*
 * Holds one forecast day as five String fields with plain getters and setters; nothing is
 * converted, so an unset field reads as null.
 */
package com.lorrelio.response;

/**
 * One forecast day (date as yyyyMMdd).
 */
public class WeatherFutureResponse {

    /**
     * Text rather than a Date; as fixed-width yyyyMMdd, comparing two values as strings still
     * follows day order.
     */
    private String date;
    private String week;
    private String weather;
    private String temperature;
    private String wind;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getWeather() {
        return weather;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getWind() {
        return wind;
    }

    public void setWind(String wind) {
        this.wind = wind;
    }
}
