// Stand-in for the Huawei HMS Location library (GeofenceService), written for this SDK's build and
// tests. It keeps the registered geofences per PendingIntent; LocationServices hands out one
// service per application, so a run reads what is registered with
// LocationServices.getGeofenceService(context).getGeofences().
package com.huawei.hms.location;

import android.app.PendingIntent;

import com.huawei.hmf.tasks.Task;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GeofenceService {

    private final Map<PendingIntent, List<Geofence>> geofencesByIntent = new LinkedHashMap<>();

    GeofenceService() {
    }

    /** Adds the request's geofences under the PendingIntent; one with an id already there replaces it. */
    public Task<Void> createGeofenceList(GeofenceRequest request, PendingIntent pendingIntent) {
        // Never checks location permission here, unlike the library, whose task fails without it.
        List<Geofence> registered = geofencesByIntent.get(pendingIntent);
        if (registered == null) {
            registered = new ArrayList<>();
            geofencesByIntent.put(pendingIntent, registered);
        }
        for (Geofence geofence : request.getGeofences()) {
            Iterator<Geofence> iterator = registered.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getUniqueId().equals(geofence.getUniqueId())) {
                    iterator.remove();
                }
            }
            registered.add(geofence);
        }
        return Task.forResult(null);
    }

    /** Removes every geofence registered with the PendingIntent. */
    public Task<Void> deleteGeofenceList(PendingIntent pendingIntent) {
        geofencesByIntent.remove(pendingIntent);
        return Task.forResult(null);
    }

    /** Every registered geofence, in the order registered, over all PendingIntents. */
    public List<Geofence> getGeofences() {
        List<Geofence> all = new ArrayList<>();
        for (List<Geofence> registered : geofencesByIntent.values()) {
            all.addAll(registered);
        }
        return all;
    }
}
