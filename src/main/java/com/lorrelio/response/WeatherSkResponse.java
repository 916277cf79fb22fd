/*
 * Holds the live reading as five String fields with plain getters and setters; all stay null until
 * set and none is parsed or checked.
 */
package com.lorrelio.response;

/**
 * The live weather reading (实况).
 */
public class WeatherSkResponse {

    /**
     * Humidity and temperature are text, so any arithmetic needs parsing first.
     */
    private String humidity;
    private String temp;
    private String time;
    /**
     * The underscore carries into the accessor names (getWind_direction, setWind_strength), so
     * renaming a field renames its accessors too.
     */
    private String wind_direction;
    private String wind_strength;

    public String getHumidity() {
        return humidity;
    }

    public void setHumidity(String humidity) {
        this.humidity = humidity;
    }

    public String getTemp() {
        return temp;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getWind_direction() {
        return wind_direction;
    }

    public void setWind_direction(String wind_direction) {
        this.wind_direction = wind_direction;
    }

    public String getWind_strength() {
        return wind_strength;
    }

    public void setWind_strength(String wind_strength) {
        this.wind_strength = wind_strength;
    }
}
