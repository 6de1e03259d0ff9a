package com.obsalio;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import javax.inject.Inject;

/**
 * Hands a geofence transition intent from ObsalioGeofenceReceiver to the location manager.
 */
public class ObsalioGeofenceService extends JobIntentService {

    /**
     * Same for every enqueue of this class and different from the other jobs (811, 911).
     */
    static final int JOB_ID = 711;

    @Inject
    NMLocationManager NMLocationManager;

    /**
     * The intent keeps the transition extras the location service put on it.
     */
    static void enqueueWork(Context context, Intent intent) {
        // JobIntentService needs one job ID per service class; reusing another class's ID would
        // mix their work.
        enqueueWork(context, ObsalioGeofenceService.class, JOB_ID, intent);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        // Checked again because the job runs later and apart from the receiver.
        ObsalioDaggerComponent component = Obsalio.getObsalioComponent();
        if (component == null) {
            Obsalio.logger().d("Obsalio component is null.\n Call Obsalio.init() at your application class!");
            return;
        }
        component.inject(this);

        NMLocationManager.handleGeofenceTransition(intent);
    }
}
