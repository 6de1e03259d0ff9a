// Stand-in for the Huawei HMS Location library (FusedLocationProviderClient), written for this
// SDK's build and tests. It works on the device's own LocationManager: the last location is the
// most recent last known location of the enabled providers, and updates come from a
// LocationListener registered on each enabled provider but the passive one.
package com.huawei.hms.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.huawei.hmf.tasks.Task;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("MissingPermission")
public class FusedLocationProviderClient {

    private final LocationManager locationManager;
    private final Map<LocationCallback, List<LocationListener>> listeners = new HashMap<>();

    FusedLocationProviderClient(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** Succeeds with null when no provider has a location; fails without location permission. */
    public Task<Location> getLastLocation() {
        try {
            Location last = null;
            for (String provider : locationManager.getProviders(true)) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (last == null || location.getTime() > last.getTime())) {
                    last = location;
                }
            }
            return Task.forResult(last);
        } catch (SecurityException e) {
            return Task.forException(e);
        }
    }

    /**
     * Each location an enabled provider reports reaches the callback on the looper's thread. The
     * passive provider is left out: it only repeats the other providers' locations.
     */
    public Task<Void> requestLocationUpdates(LocationRequest request, final LocationCallback callback, Looper looper) {
        try {
            List<LocationListener> registered = new ArrayList<>();
            for (String provider : locationManager.getProviders(true)) {
                if (LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                    continue;
                }
                LocationListener listener = new LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        callback.onLocationResult(new LocationResult(location));
                    }
                };
                locationManager.requestLocationUpdates(provider, request.getInterval(), 0f, listener, looper);
                registered.add(listener);
            }
            listeners.put(callback, registered);
            return Task.forResult(null);
        } catch (SecurityException e) {
            return Task.forException(e);
        }
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        List<LocationListener> registered = listeners.remove(callback);
        if (registered != null) {
            for (LocationListener listener : registered) {
                locationManager.removeUpdates(listener);
            }
        }
        return Task.forResult(null);
    }
}
