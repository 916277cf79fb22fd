// Stand-in for the Baidu location SDK (com.baidu.location), which no registry serves: a plain location device reporting a fix taken from a setting.
package com.baidu.location;

/**
 * Receives the fixes of a LocationClient.
 */
public abstract class BDAbstractLocationListener {

    public abstract void onReceiveLocation(BDLocation location);
}
