// Stand-in for the Huawei HMS Location library (LocationServices), written for this SDK's build
// and tests. Hands out the location client, which works on the device's LocationManager, and the
// one geofence service of the application.
package com.huawei.hms.location;

import android.content.Context;

import java.util.Map;
import java.util.WeakHashMap;

public class LocationServices {

    private static final Map<Context, GeofenceService> GEOFENCE_SERVICES = new WeakHashMap<>();

    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }

    /** The same service for every context of one application, so its geofences are kept there. */
    public static synchronized GeofenceService getGeofenceService(Context context) {
        Context applicationContext = context.getApplicationContext();
        GeofenceService service = GEOFENCE_SERVICES.get(applicationContext);
        if (service == null) {
            service = new GeofenceService();
            GEOFENCE_SERVICES.put(applicationContext, service);
        }
        return service;
    }
}
