/*
 * Reports location permission changes through RequestSender only when they differ from the value
 * stored in StateManager, using the codes 3 and 2, so the same status is not sent twice.
 */
package com.obsalio;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

class NMPermUtil {

    static void checkLocationPermission(Context context,
                                        StateManager stateManager,
                                        RequestSender requestSender,
                                        boolean isPeriodic) {
        // Both fine and coarse location must be granted; if either is missing, the else branch
        // runs.
        boolean isLocationPermissionOK =
                ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                                == PackageManager.PERMISSION_GRANTED;

        if (isLocationPermissionOK) {
            int lastPermissionStatus = stateManager.getLocationPermission();
            if (lastPermissionStatus == 3)
                return;

            requestSender.sendRequestEvent(new EventLocationAuth(3));
            // The state is saved after sending, so the next granted check returns early.
            stateManager.setLocationPermission(3);
        } else {
            int lastPermissionStatus = stateManager.getLocationPermission();
            // Skips when 2 is already stored, or when 0 is stored and the check is periodic;
            // stored 0 with isPeriodic false sends 2, while stored 0 with isPeriodic true sends
            // nothing and keeps 0.
            if (lastPermissionStatus != 2 &&
                    (lastPermissionStatus != 0 || !isPeriodic)) {

                requestSender.sendRequestEvent(new EventLocationAuth(2));
                stateManager.setLocationPermission(2);
            }
        }
    }
}
