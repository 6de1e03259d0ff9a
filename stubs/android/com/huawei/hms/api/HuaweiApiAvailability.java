// Stand-in for the Huawei HMS base library (HuaweiApiAvailability), written for this SDK's build
// and tests. HMS Core counts as available when its package is installed on the device, so a run
// makes a device Huawei-only by installing SERVICES_PACKAGE (e.g. with Robolectric's
// ShadowPackageManager.installPackage).
package com.huawei.hms.api;

import android.content.Context;
import android.content.pm.PackageManager;

public class HuaweiApiAvailability {

    /** Package of HMS Core. */
    public static final String SERVICES_PACKAGE = "com.huawei.hwid";

    private static final int SUCCESS = 0;
    private static final int SERVICE_MISSING = 1;

    private static final HuaweiApiAvailability INSTANCE = new HuaweiApiAvailability();

    private HuaweiApiAvailability() {
    }

    public static HuaweiApiAvailability getInstance() {
        return INSTANCE;
    }

    /** 0 when HMS Core is installed, else 1 (service missing). */
    public int isHuaweiMobileServicesAvailable(Context context) {
        try {
            // Only presence counts here; HMS also reports an outdated or disabled HMS Core.
            context.getPackageManager().getPackageInfo(SERVICES_PACKAGE, 0);
            return SUCCESS;
        } catch (PackageManager.NameNotFoundException e) {
            return SERVICE_MISSING;
        }
    }
}
