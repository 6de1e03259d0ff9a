/*
 * Decides whether to use Google APIs. From Oreo on, a device counts as Huawei-only when Huawei
 * services report success and Google Play services do not.
 */
package com.obsalio;

import android.content.Context;
import android.os.Build;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.huawei.hms.api.HuaweiApiAvailability;

class ObsalioProviderChecker {

    static int status = 0;

    static boolean isGoogleApiAvailable(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return true;
        } else {
            return !isHuaweiAvailable(context);
        }
    }


    // Cached result: 0 = not checked yet, -1 = only Huawei services available, 1 = otherwise
    static final boolean isHuaweiAvailable(Context context) {
        try {
            if (status == 0)
                status = HuaweiApiAvailability.getInstance().isHuaweiMobileServicesAvailable(context) == ConnectionResult.SUCCESS &&
                        GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) != ConnectionResult.SUCCESS
                        ? -1 : 1;
        } catch (Exception e) {
            // A failed check is cached as 1, so it is not retried and Google is assumed.
            status = 1;
        }

        return status == -1;
    }
}
