/*
 * Sends the battery percentage as an ObsalioEventBatteryLevel when a low-battery broadcast
 * arrives; other actions are ignored.
 */
package com.obsalio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.obsalio.events.ObsalioEventBatteryLevel;

class ObsalioBatteryReceiver extends BroadcastReceiver{

    @Override
    public void onReceive(Context context, Intent intent) {
        if(Intent.ACTION_BATTERY_LOW.equals(intent.getAction())) {
            // Any failure, such as a null sticky intent, is swallowed and no event is sent.
            try {
                // Registering a null receiver only returns the current sticky battery intent,
                // without leaving a registration behind.
                Intent batteryStatus = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
                // Level times 100 over scale, then rounded: level 31 with scale 200 gives 15.5,
                // sent as 16.
                float batteryLevel = (float)batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
                        * 100 / (float)batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1) ;
                Obsalio.sendEvent(new ObsalioEventBatteryLevel(Math.round(batteryLevel)));
            } catch (Exception ignored) {}
        }
    }
}
