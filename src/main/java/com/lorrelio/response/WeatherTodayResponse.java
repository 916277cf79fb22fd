/*
 * Holds today's weather summary as fourteen String fields, each with a plain getter and setter
 * that store and return the value unchanged. No field is parsed, trimmed or checked, so a field
 * never set reads as null and an empty string stays empty.
 */
package com.lorrelio.response;

/**
 * Today's weather summary with its advice indexes.
 */
public class WeatherTodayResponse {

    private String city;
    /**
     * Every index field is text, not a number, so a reader that compares or ranks indexes must
     * parse them first and handle text that does not parse.
     */
    private String comfort_index;
    /**
     * A String, not a Date: the class never reads or converts it, so its format is only what was
     * set.
     */
    private String date_y;
    /**
     * Separate from dressing_index: setting one leaves the other unchanged, so the two can
     * disagree.
     */
    private String dressing_advice;
    private String dressing_index;
    private String drying_index;
    private String exercise_index;
    /**
     * Today's temperature text, independent of any forecast day's; nothing in this class ties the
     * two together.
     */
    private String temperature;
    private String travel_index;
    private String uv_index;
    private String wash_index;
    private String weather;
    private String week;
    private String wind;

    /**
     * Like every getter here, returns whatever was last set, including null or an empty string.
     */
    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getComfort_index() {
        return comfort_index;
    }

    public void setComfort_index(String comfort_index) {
        this.comfort_index = comfort_index;
    }

    public String getDate_y() {
        return date_y;
    }

    public void setDate_y(String date_y) {
        this.date_y = date_y;
    }

    public String getDressing_advice() {
        return dressing_advice;
    }

    public void setDressing_advice(String dressing_advice) {
        this.dressing_advice = dressing_advice;
    }

    public String getDressing_index() {
        return dressing_index;
    }

    public void setDressing_index(String dressing_index) {
        this.dressing_index = dressing_index;
    }

    public String getDrying_index() {
        return drying_index;
    }

    public void setDrying_index(String drying_index) {
        this.drying_index = drying_index;
    }

    public String getExercise_index() {
        return exercise_index;
    }

    public void setExercise_index(String exercise_index) {
        this.exercise_index = exercise_index;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getTravel_index() {
        return travel_index;
    }

    public void setTravel_index(String travel_index) {
        this.travel_index = travel_index;
    }

    public String getUv_index() {
        return uv_index;
    }

    public void setUv_index(String uv_index) {
        this.uv_index = uv_index;
    }

    public String getWash_index() {
        return wash_index;
    }

    public void setWash_index(String wash_index) {
        this.wash_index = wash_index;
    }

    public String getWeather() {
        return weather;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getWind() {
        return wind;
    }

    public void setWind(String wind) {
        this.wind = wind;
    }
}
