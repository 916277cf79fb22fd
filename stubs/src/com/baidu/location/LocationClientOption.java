// Stand-in for the Baidu location SDK (com.baidu.location), which no registry serves: a plain location device reporting a fix taken from a setting.
package com.baidu.location;

/**
 * Options of a LocationClient; only the scan span changes what the stand-in does.
 */
public class LocationClientOption {

    private String coorType;
    private int scanSpan;
    private boolean isNeedAddress;
    private boolean openGps;

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    /** 定位间隔（毫秒），小于 1000 只定位一次 */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public int getScanSpan() {
        return scanSpan;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }
}
