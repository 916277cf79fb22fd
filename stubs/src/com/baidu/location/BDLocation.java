// Stand-in for the Baidu location SDK (com.baidu.location), which no registry serves: a plain location device reporting a fix taken from a setting.
package com.baidu.location;

/**
 * One location fix: city, district and the kind of fix.
 */
public class BDLocation {

    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    private String city;
    private String district;
    private int locType;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public int getLocType() {
        return locType;
    }

    public void setLocType(int locType) {
        this.locType = locType;
    }
}
