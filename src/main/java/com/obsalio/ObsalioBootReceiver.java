/*
 * Receives broadcasts, injects its location manager from the SDK component, and passes the context
 * to that manager only when the intent is BOOT_COMPLETED.
 */
package com.obsalio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import javax.inject.Inject;

/**
 * Registered geofences do not survive a reboot, so they are registered again on BOOT_COMPLETED.
 */
public class ObsalioBootReceiver extends BroadcastReceiver {

    @Inject
    NMLocationManager NMLocationManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        ObsalioDaggerComponent component = Obsalio.getObsalioComponent();
        // Without a component the field stays null, so the receiver stops before it could use it.
        if (component == null) {
            Obsalio.logger().d("Obsalio component is null.\n Call Obsalio.init() at your application class!");
            return;
        }
        component.inject(this);

        // Injection happens before this check, so other actions are injected and then ignored.
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            NMLocationManager.performOperations(context, true);
        }
    }
}
