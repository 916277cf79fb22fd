/*
 * Collects device facts through static reads of Build, Runtime, the app's display metrics and
 * /system/build.prop, with getUserAgent taken from DeviceUtil. Each call reads afresh and nothing
 * is cached; getScreen reads its metrics through MyApplication's context.
 */
package com.lorrelio.utilsbm;

import android.os.Build;
import android.util.DisplayMetrics;

import com.lorrelio.base.application.MyApplication;
import com.lorrelio.utilsad.DeviceUtil;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Device facts MyDevice records: system version, brand, model, screen, CPU cores, build.prop.
 */
public class DeviceUtilBmob {

    public static String getSystemVersionName() {
        return Build.VERSION.RELEASE;
    }

    public static Integer getSystemVersionCode() {
        // The API level as an int, boxed to Integer.
        return Build.VERSION.SDK_INT;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getUserAgent() {
        return DeviceUtil.getUserAgent();
    }

    /**
     * 屏幕像素，宽*高
     */
    public static String getScreen() {
        DisplayMetrics dm = MyApplication.getContext().getResources().getDisplayMetrics();
        // Example: a 1080 by 1920 display gives "1080*1920"; both values follow the current
        // orientation.
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    public static Integer getCpuCore() {
        // Processors available to the VM at this moment, which can be fewer than the cores the
        // device has.
        return Runtime.getRuntime().availableProcessors();
    }

    /**
     * The text of /system/build.prop, "" when unreadable.
     */
    public static String getBuildFileContent() {
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/system/build.prop"));
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine drops line ends, so each line gets '\n' back; the text ends with one
                // whenever any line was read.
                sb.append(line).append('\n');
            }
        } catch (IOException e) {
            // Any read error, including a missing or unreadable file, drops the lines read so far;
            // finally still closes the reader first.
            return "";
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
        return sb.toString();
    }
}
