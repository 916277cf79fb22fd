/*
 * Wraps one Baidu LocationClient per instance. Callers register listeners, set an option (for
 * example the one from getDefaultLocationClientOption) and call start; fixes then reach the
 * listeners until stop is called. Null listeners and options are refused: unregister ignores them
 * and the other two return false. start and stop check isStarted first, so repeated calls have no
 * effect.
 */
package com.lorrelio.base;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * Wraps the Baidu location client: listeners, options, start and stop.
 */
public class LocationService {

    private final LocationClient client;

    public LocationService(Context context) {
        client = new LocationClient(context);
    }

    public boolean registerListener(BDAbstractLocationListener listener) {
        if (listener == null) {
            return false;
        }
        client.registerLocationListener(listener);
        return true;
    }

    public void unregisterListener(BDAbstractLocationListener listener) {
        if (listener != null) {
            client.unRegisterLocationListener(listener);
        }
    }

    public boolean setLocationOption(LocationClientOption option) {
        if (option == null) {
            return false;
        }
        client.setLocOption(option);
        return true;
    }

    /**
     * 默认定位参数：百度经纬度坐标，需要地址，每 3 秒定位一次
     */
    public LocationClientOption getDefaultLocationClientOption() {
        LocationClientOption option = new LocationClientOption();
        // bd09ll is Baidu's own latitude and longitude coordinate system.
        option.setCoorType("bd09ll");
        // Interval in milliseconds, so fixes repeat every 3 seconds while the client runs.
        option.setScanSpan(3000);
        // Without this the fixes carry no city or district text.
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        return option;
    }

    public void start() {
        if (!client.isStarted()) {
            client.start();
        }
    }

    public void stop() {
        if (client.isStarted()) {
            client.stop();
        }
    }
}
