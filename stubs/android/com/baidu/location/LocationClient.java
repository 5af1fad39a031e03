// Stand-in for the Baidu location SDK (com.baidu.location.LocationClient), which cannot be had
// here, and no device can either: start() hands on to Android's own LocationManager and reports
// the host's last known location (the newest over its enabled providers) to the listener on the
// main thread. With no known location, or no location permission, it reports nothing.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

/**
 * The location client: locates once when started.
 */
public class LocationClient {

    private final Context context;
    private BDLocationListener listener;

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The option sets nothing that a single last-known fix reads. */
    public void setLocOption(LocationClientOption option) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        this.listener = listener;
    }

    public void start() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location known = manager.getLastKnownLocation(provider);
                if (known != null && (newest == null || known.getTime() > newest.getTime())) {
                    newest = known;
                }
            }
        } catch (SecurityException e) {
            return;
        }
        if (newest == null || listener == null) {
            return;
        }
        final BDLocation location = new BDLocation(newest.getLatitude(), newest.getLongitude());
        final BDLocationListener to = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                to.onReceiveLocation(location);
            }
        });
    }
}
