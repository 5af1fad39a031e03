// Stand-in for the Baidu location SDK (com.baidu.location.BDLocation), which cannot be had here:
// a latitude and a longitude, as LocationClient reports them.
package com.baidu.location;

/**
 * A located point.
 */
public class BDLocation {

    private final double latitude;
    private final double longitude;

    public BDLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
