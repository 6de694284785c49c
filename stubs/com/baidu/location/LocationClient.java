// Stand-in for Baidu's LocationClient: Android's last known fix, geocoded by android.location.Geocoder, reported once on the main thread unless stopped before.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final Context context;
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option == null ? new LocationClientOption() : option;
    }

    /**
     * The fix is read and geocoded synchronously on the calling thread before one result is
     * posted, whereas Baidu's client does its locating in its own service without blocking the
     * caller.
     */
    public void start() {
        started = true;
        final BDLocation result = new BDLocation();
        Location fix = lastKnownLocation();
        if (fix != null && (option.needAddress || option.needLocationDescribe)) {
            Address address = geocode(fix);
            if (address != null) {
                if (option.needAddress) {
                    result.city = address.getLocality();
                    result.district = address.getSubLocality();
                }
                if (option.needLocationDescribe) {
                    String place = address.getFeatureName() != null
                            ? address.getFeatureName() : address.getThoroughfare();
                    result.locationDescribe = place == null ? null : "在" + place + "附近";
                }
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(result);
                }
            }
        });
    }

    public void stop() {
        started = false;
    }

    private Location lastKnownLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location newest = null;
        for (String provider : manager.getAllProviders()) {
            try {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            } catch (SecurityException e) {
                // No permission for this provider: skip it.
            }
        }
        return newest;
    }

    private Address geocode(Location location) {
        try {
            List<Address> addresses = new Geocoder(context)
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            return addresses == null || addresses.isEmpty() ? null : addresses.get(0);
        } catch (IOException e) {
            return null;
        }
    }
}
