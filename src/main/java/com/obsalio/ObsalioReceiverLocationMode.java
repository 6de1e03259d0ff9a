/*
 * Listens for the location-mode broadcast and, once the SDK's component exists, injects the
 * location manager and asks it to run its operations again.
 */
package com.obsalio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import javax.inject.Inject;

/**
 * Registers the geofences again when the device's location mode changes, as turning location off
 * can drop them.
 */
public class ObsalioReceiverLocationMode extends BroadcastReceiver {

    @Inject
    NMLocationManager NMLocationManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        ObsalioDaggerComponent component = Obsalio.getObsalioComponent();
        // Before Obsalio.init has run, the component is null, so the broadcast is logged and
        // dropped, not queued.
        if (component == null) {
            Obsalio.logger().d("Obsalio component is null.\n Call Obsalio.init() at your application class!");
            return;
        }
        component.inject(this);

        // Other actions are ignored, even after injection has run.
        if (LocationManager.MODE_CHANGED_ACTION.equals(intent.getAction())) {
            NMLocationManager.performOperations(context, true);
        }
    }
}
