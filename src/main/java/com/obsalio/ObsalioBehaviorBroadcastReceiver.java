/*
 * Runs the periodic behavior update. An alarm set by newAlarm or rescheduleAlarm broadcasts
 * ACTION_PERIODIC_ALARM to this app's package, and onReceive then injects its fields from the
 * global Dagger component and calls applyBehaviorChanges. Both static methods build the same
 * intent, so a PendingIntent made with an earlier request code matches the earlier one, and
 * FLAG_UPDATE_CURRENT reuses it. Both return the request code so the caller can keep it, and
 * rescheduleAlarm reads the stored code back from StateManager.
 */
package com.obsalio;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.Random;

import javax.inject.Inject;

public class ObsalioBehaviorBroadcastReceiver extends BroadcastReceiver {

    /**
     * Set only by daggerComponent.inject(this) in onReceive; it is null until that call.
     */
    @Inject
    BehaviorManager behaviorManager;

    public static final String ACTION_PERIODIC_ALARM = "com.obsalio.receiver.intent.ALARM";

    @Override
    public void onReceive(Context context, Intent intent) {
        final ObsalioDaggerComponent daggerComponent = Obsalio.getObsalioComponent();
        // Without the component there is nothing to inject, so this broadcast is dropped and
        // nothing runs until the next alarm fires.
        if (daggerComponent == null) {
            Obsalio.logger().d("Obsalio component is null.\n Call Obsalio.init() at your application class!");
            return;
        }

        daggerComponent.inject(this);

        final String action = intent.getAction();
        if (action != null) {
            if (action.equals(ACTION_PERIODIC_ALARM)) {
                behaviorManager.applyBehaviorChanges();
            }
        }
    }

    /**
     * Schedules a repeating alarm and returns its random request code. The first run is 15 minutes
     * from now. Later runs follow the cache expiration interval in seconds, for example
     * 3600 s becomes 3,600,000 ms.
     */
    static int newAlarm(Context context) {
        final Intent intent = new Intent(ACTION_PERIODIC_ALARM);
        // Restricts delivery to receivers in this app's package.
        intent.setPackage(context.getPackageName());
        final AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        final int requestCode = new Random().nextInt();
        final PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis() + AlarmManager.INTERVAL_FIFTEEN_MINUTES,
                Obsalio.getObsalioComponent().stateManager().getAppConfig().getCacheExpirationInterval() * 1000, pendingIntent);
        return requestCode;
    }

    /**
     * Reuses the stored request code when there is one, so the PendingIntent matches the existing
     * alarm and setRepeating replaces that alarm instead of adding a second. With no stored code,
     * a random code is drawn and a new alarm is set. Unlike newAlarm, this method takes the
     * interval from the given appConfig.
     */
    static int rescheduleAlarm(Context context, AppConfig appConfig) {
        final StateManager stateManager = Obsalio.getObsalioComponent().stateManager();
        final String alarmRequestCodeString = stateManager.getAlarmRequestCode();
        int requestCode;
        if (TextUtils.isEmpty(alarmRequestCodeString)) {
            requestCode = new Random().nextInt();
        } else {
            requestCode = Integer.valueOf(alarmRequestCodeString);
        }

        Intent intent = new Intent(ACTION_PERIODIC_ALARM);
        intent.setPackage(context.getPackageName());

        final PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        alarmManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis() + AlarmManager.INTERVAL_FIFTEEN_MINUTES,
                appConfig.getCacheExpirationInterval() * 1000, pendingIntent);
        return requestCode;
    }
}
