/*
 * Plain holder for one ringtone entry: an int id, a name, and the Ringtone object, each with a
 * getter and setter.
 */
package com.lorrelio.fragment_new.bean;

import android.media.Ringtone;

/**
 * 铃声：在 RingtoneManager 游标中的位置、标题和铃声本身。
 */
public class MyRingtone {
    private int id;
    private String name;
    private Ringtone ringtone;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Ringtone getRingtone() {
        return ringtone;
    }

    public void setRingtone(Ringtone ringtone) {
        this.ringtone = ringtone;
    }

    @Override
    public String toString() {
        // Shows only id and name, not the Ringtone.
        return "MyRingtone{id=" + id + ", name=" + name + "}";
    }
}
