// Stand-in for the Firebase core library (FirebaseApp), written for this SDK's build and tests.
// It holds the default app and named apps as plain objects that keep the application context;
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
        defaultApp = new FirebaseApp(DEFAULT_APP_NAME, context.getApplicationContext());
        return defaultApp;
    }

    /** Makes a named (secondary) app; it is not kept here, the caller holds it. */
    public static FirebaseApp initializeApp(Context context, String name) {
        return new FirebaseApp(name, context.getApplicationContext());
    }

    public static FirebaseApp getInstance() {
        if (defaultApp == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process. "
                    + "Call FirebaseApp.initializeApp(Context) first.");
        }
        return defaultApp;
    }

    /** Deleting the default app makes getInstance() throw again until the next initializeApp. */
    public void delete() {
        if (defaultApp == this) {
            defaultApp = null;
        }
    }

    public String getName() {
        return name;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}
