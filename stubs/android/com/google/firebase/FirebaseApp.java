// Stand-in for the Firebase core library (FirebaseApp), written for this SDK's build and tests.
// It holds the default app as a plain object that keeps the application context;
// the messaging and installations stand-ins read their per-device ids through it.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

    public static final String DEFAULT_APP_NAME = "[DEFAULT]";

    private static FirebaseApp defaultApp;

    private final String name;
    private final Context applicationContext;

    private FirebaseApp(String name, Context applicationContext) {
        this.name = name;
        this.applicationContext = applicationContext;
    }

    /**
     * Makes the default app. A later call replaces it, so a run that starts over with a new
     * Application gets an app holding that Application.
     */
    public static FirebaseApp initializeApp(Context context) {
        // Replaced on every call here, unlike Firebase, which returns the existing default app.
        defaultApp = new FirebaseApp(DEFAULT_APP_NAME, context.getApplicationContext());
        return defaultApp;
    }

    public static FirebaseApp getInstance() {
        if (defaultApp == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process. "
                    + "Call FirebaseApp.initializeApp(Context) first.");
        }
        return defaultApp;
    }

    public String getName() {
        return name;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}
