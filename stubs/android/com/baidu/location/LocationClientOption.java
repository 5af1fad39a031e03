// Stand-in for the Baidu location SDK (com.baidu.location.LocationClientOption), which cannot be
// had here. Callers only construct it and hand it to LocationClient, so it has just the
// no-argument constructor.
package com.baidu.location;

/**
 * Location settings; callers only create one.
 */
public class LocationClientOption {
    public LocationClientOption() {
    }
}
