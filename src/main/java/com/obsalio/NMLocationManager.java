package com.obsalio;

import android.content.Context;
import android.content.Intent;

/**
 * Location and geofence work, done by GMSLocationManager or HMSLocationManager as the module
 * chooses.
 */
interface NMLocationManager {

    /**
     * Gets a location, sends it when location history is on, and with shouldUpdateGeofences
     * registers the config's geofences again.
     */
    void performOperations(Context context, boolean shouldUpdateGeofences);

    /**
     * Handles an intent delivered to ObsalioGeofenceReceiver by the geofence PendingIntent.
     */
    void handleGeofenceTransition(Intent intent);

    /**
     * Obsalio.setActiveGeofenceLimit passes the app's value here unchanged, with no range check of
     * its own.
     */
    void setActiveGeofenceLimit(int limit);
}
