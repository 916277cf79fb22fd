/*
 * Carries one forecast row's display values through plain getters and setters; the three texts
 * stay null and weatherIcon stays 0 until they are set, and nothing is checked or converted on the
 * way in or out.
 */
package com.lorrelio.model;

/**
 * One forecast row as shown: day label, temperature, weather and its icon.
 */
public class WeatherInfo {

    private String day;
    private String temp;
    private String weather;
    private int weatherIcon;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getTemp() {
        return temp;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }

    public String getWeather() {
        return weather;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    public int getWeatherIcon() {
        return weatherIcon;
    }

    public void setWeatherIcon(int weatherIcon) {
        this.weatherIcon = weatherIcon;
    }
}
