package com.lorrelio.utilsad;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.lorrelio.base.application.MyApplication;

/**
 * Device facts for requests: user agent, IMEI and IMSI.
 */
public class DeviceUtil {

    /**
     * The system's HTTP user agent, or one built from the Android version and model.
     */
    public static String getUserAgent() {
        String userAgent = System.getProperty("http.agent");
        if (userAgent == null || userAgent.isEmpty()) {
            userAgent = "Dalvik/2.1.0 (Linux; U; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
        }
        return userAgent;
    }

    /**
     * IMEI, or null without READ_PHONE_STATE.
     */
    public static String getImei() {
        try {
            return getTelephonyManager().getDeviceId();
        } catch (SecurityException e) {
            return null;
        }
    }

    /**
     * IMSI, or null without READ_PHONE_STATE.
     */
    public static String getIMSI() {
        try {
            return getTelephonyManager().getSubscriberId();
        } catch (SecurityException e) {
            return null;
        }
    }

    private static TelephonyManager getTelephonyManager() {
        return (TelephonyManager) MyApplication.getContext().getSystemService(Context.TELEPHONY_SERVICE);
    }
}
