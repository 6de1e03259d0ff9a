package com.obsalio.example;

import android.app.Application;

import com.google.firebase.FirebaseApp;
import com.obsalio.Obsalio;

/**
 * The example app: it starts Firebase and the SDK when the app starts, as an app using the SDK
 * does in its Application.
 */
public class ExampleApplication extends Application {

    /**
     * Fixed values for the example; an app passes its own sender id and API key to Obsalio.init.
     */
    static final String SENDER_ID = "example-sender-id";
    static final String API_KEY = "example-api-key";

    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseApp.initializeApp(this);
        Obsalio.init(this, SENDER_ID, API_KEY);
    }
}
