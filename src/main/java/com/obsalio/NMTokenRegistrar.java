package com.obsalio;

import android.content.Context;
import android.content.Intent;

/**
 * Gets the push token of the device's push service and hands it to PushManager.
 */
interface NMTokenRegistrar {

    void registerToken(Context context, Intent intent);
}
