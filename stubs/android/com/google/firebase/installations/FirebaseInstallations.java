// Stand-in for the Firebase Installations library (FirebaseInstallations), written for this SDK's
// build and tests. Each FirebaseApp gets an installation id, created once and kept in the app's
// SharedPreferences under the app's name; the installation token is made from that id.
package com.google.firebase.installations;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.UUID;

public class FirebaseInstallations {

    private static final String PREFS_NAME = "stand_in_firebase_installations";

    private final FirebaseApp app;

    private FirebaseInstallations(FirebaseApp app) {
        this.app = app;
    }

    /**
     * A new object on each call here; Firebase keeps one instance per app.
     */
    public static FirebaseInstallations getInstance(FirebaseApp app) {
        return new FirebaseInstallations(app);
    }

    /**
     * An already completed task holding the token of this installation. The stand-in's tokens do
     * not expire, so forceRefresh gives the same token.
     */
    public Task<InstallationTokenResult> getToken(boolean forceRefresh) {
        return Tasks.forResult(new InstallationTokenResult("fis-" + installationId()));
    }

    private String installationId() {
        SharedPreferences prefs = app.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String key = "id_" + app.getName();
        String id = prefs.getString(key, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(key, id).apply();
        }
        return id;
    }
}
