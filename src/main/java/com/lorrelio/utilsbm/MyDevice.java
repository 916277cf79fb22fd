/*
 * Builds a record of the device's identity and hardware, extending the Bmob SDK's BmobObject so
 * the record can be stored through that SDK. The no-argument constructor fills every field once,
 * and only getters are exposed, so values are fixed when the object is created.
 */
package com.lorrelio.utilsbm;

import android.provider.Settings;

import cn.bmob.v3.BmobObject;

import com.lorrelio.base.application.MyApplication;
import com.lorrelio.utilsad.DeviceUtil;

public class MyDevice extends BmobObject {
    private String imei;
    private String imsi;
    private String android_id;
    private String sdkName;
    private Integer sdkCode;
    private String brand;
    private String model;
    private String userAgent;
    private String screen;
    private Integer cpuCore;
    private String buildFileInfo;

    /**
     * Collects the data as soon as the object is built. MyApplication's context must already be
     * set, because init reads the Android ID through it.
     */
    public MyDevice() {
        init();
    }

    /**
     * OS, hardware and build values come from DeviceUtilBmob, and IMEI and IMSI from DeviceUtil.
     * The Android ID is read through the application-wide content resolver. Any of these may be
     * null if the helper returns null.
     */
    private void init() {
        sdkName = DeviceUtilBmob.getSystemVersionName();
        sdkCode = DeviceUtilBmob.getSystemVersionCode();
        brand = DeviceUtilBmob.getBrand();
        model = DeviceUtilBmob.getModel();
        userAgent = DeviceUtilBmob.getUserAgent();
        screen = DeviceUtilBmob.getScreen();
        cpuCore = DeviceUtilBmob.getCpuCore();
        buildFileInfo = DeviceUtilBmob.getBuildFileContent();
        imei = DeviceUtil.getImei();
        imsi = DeviceUtil.getIMSI();
        android_id  =  Settings.System.getString(MyApplication.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getImei() {
        return imei;
    }

    public String getImsi() {
        return imsi;
    }

    public String getAndroid_id() {
        return android_id;
    }

    public String getSdkName() {
        return sdkName;
    }

    public Integer getSdkCode() {
        return sdkCode;
    }

    public String getBrand() {
        return brand;
    }

    public String getModel() {
        return model;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public String getScreen() {
        return screen;
    }

    public Integer getCpuCore() {
        return cpuCore;
    }

    public String getBuildFileInfo() {
        return buildFileInfo;
    }
}
