/*
 * Injects its location manager from the SDK component and, for the package-replaced action only,
 * runs the location operations with geofence updating on. If init has not run, it logs and returns
 * before any injection.
 */
package com.obsalio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import javax.inject.Inject;

/**
 * Registers the geofences again after the app is updated (ACTION_MY_PACKAGE_REPLACED).
 */
public class NMProviderReceiver extends BroadcastReceiver {

    /**
     * Set by component.inject, so it is null until onReceive has injected it.
     */
    @Inject
    NMLocationManager NMLocationManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        ObsalioDaggerComponent component = Obsalio.getObsalioComponent();
        if (component == null) {
            Obsalio.logger().d("Obsalio component is null.\n Call Obsalio.init() at your application class!");
            return;
        }
        component.inject(this);

        if (Intent.ACTION_MY_PACKAGE_REPLACED.equals(intent.getAction())) {
            NMLocationManager.performOperations(context, true);
        }
    }
}
