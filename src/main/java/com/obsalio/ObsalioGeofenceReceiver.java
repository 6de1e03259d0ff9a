package com.obsalio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import javax.inject.Inject;

/**
 * Target of the location managers' geofence PendingIntent. The transition is handed as it came to
 * ObsalioGeofenceService, which handles it off the main thread.
 */
public class ObsalioGeofenceReceiver extends BroadcastReceiver {

    @Inject
    NMLocationManager NMLocationManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        ObsalioDaggerComponent component = Obsalio.getObsalioComponent();
        if (component == null) {
            Obsalio.logger().d("Obsalio component is null.\n Call Obsalio.init() at your application class!");
            return;
        }
        // Injection needs the component; without it the transition is dropped and not queued.
        component.inject(this);

        // onReceive runs on the main thread under a short time limit, so the work is queued for
        // the service.
        ObsalioGeofenceService.enqueueWork(context, intent);
    }
}
