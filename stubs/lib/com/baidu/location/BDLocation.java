// Stand-in for Baidu location SDK's BDLocation (not served; the real SDK is native).
package com.baidu.location;

public class BDLocation {

    private final int locType;
    private final String city;

    BDLocation(int locType, String city) {
        this.locType = locType;
        this.city = city;
    }

    public int getLocType() {
        return locType;
    }

    public String getCity() {
        return city;
    }
}
