// Stand-in for the Firebase Cloud Messaging library (FirebaseMessaging), written for this SDK's
// build and tests. It needs the default FirebaseApp, and its token is made from a random id that
// is created once and kept in the app's SharedPreferences, so it stays the same on this device.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.UUID;

public class FirebaseMessaging {

    private static final String PREFS_NAME = "stand_in_firebase_messaging";
    private static final String KEY_DEVICE_ID = "device_id";

    private final FirebaseApp app;

    private FirebaseMessaging(FirebaseApp app) {
        this.app = app;
    }

    /** Throws IllegalStateException while no default FirebaseApp was initialized. */
    public static FirebaseMessaging getInstance() {
        // A new object on each call here; Firebase keeps one per default app.
        return new FirebaseMessaging(FirebaseApp.getInstance());
    }

    /** An already completed task holding the token of this device. */
    public Task<String> getToken() {
        return Tasks.forResult("fcm-" + deviceId(app.getApplicationContext()));
    }

    private static String deviceId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_DEVICE_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_DEVICE_ID, id).apply();
        }
        return id;
    }
}
