// Stand-in for the Baidu location SDK (com.baidu.location.BDLocationListener), which cannot be had
// here: what LocationClient calls with each location.
package com.baidu.location;

/**
 * Receives the located point.
 */
public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
