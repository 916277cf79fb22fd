package com.lorrelio.model;

/**
 * A sign as listed in the sign dialog: its name and its dates (e.g. 3.21-4.19).
 */
public class XingZuo {

    private final String name;
    private final String time;

    public XingZuo(String name, String time) {
        this.name = name;
        this.time = time;
    }

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }
}
