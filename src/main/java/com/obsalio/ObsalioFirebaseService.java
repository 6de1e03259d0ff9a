/*
 * Feeds Firebase Cloud Messaging callbacks into the push manager. A refreshed token goes to
 * handlePushToken with the stored sender id, and each data message becomes a Bundle for
 * handlePushMessage. Every callback first runs injectedToDagger, so the injected fields are read
 * only after it returns true. When the state manager holds a secondary Firebase app, the token
 * passed on is that app's installation token, fetched asynchronously. A failed fetch is reported
 * as a log event through the component's request sender.
 */
package com.obsalio;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.installations.InstallationTokenResult;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import javax.inject.Inject;

/**
 * Receives FCM tokens and messages and hands them to the push manager once the Obsalio component
 * has injected the fields; without the component or Google APIs every callback does nothing.
 */
public class ObsalioFirebaseService extends FirebaseMessagingService {

    /**
     * Set by injectedToDagger on every callback and read later by the asynchronous token failure
     * listener.
     */
    ObsalioDaggerComponent obsalioComponent;

    @Inject
    StateManager stateManager;

    @Inject
    PushManager pushManager;

    @Override
    public void onCreate() {
        super.onCreate();

        // On devices without Google APIs the service stops itself at once; the HMS service stops
        // on the opposite condition, so at most one of the two keeps running.
        if (!ObsalioProviderChecker.isGoogleApiAvailable(this)) {
            stopSelf();
        }
    }

    @Override
    public void onNewToken(String newToken) {
        super.onNewToken(newToken);
        if (injectedToDagger() && ObsalioProviderChecker.isGoogleApiAvailable(this)) {
            // Read before the asynchronous call, so the listener uses the sender id that was
            // current when the new token arrived.
            final String senderId = stateManager.getPushSenderId();
            if (stateManager.getSecondaryFirebaseApp() != null) {
                // getToken(false) returns the installation token without forcing a refresh; on
                // this path the token passed to onNewToken is not used.
                FirebaseInstallations.getInstance(stateManager.getSecondaryFirebaseApp()).getToken(false).addOnCompleteListener(
                        new OnCompleteListener<InstallationTokenResult>() {
                            @Override
                            public void onComplete(Task<InstallationTokenResult> task) {
                                if (task.isSuccessful()) {
                                    pushManager.handlePushToken(getBaseContext(), senderId, task.getResult().getToken());
                                } else {
                                    String errorMessage = "ObsalioFirebaseService - Retrieve token from secondary firebase app failed!.";
                                    // The reason is appended only when there is an exception and
                                    // its message is non-empty.
                                    if (task.getException() != null && !TextUtils.isEmpty(task.getException().getMessage())) {
                                        errorMessage += " Reason :: " + task.getException().getMessage();
                                    }
                                    // obsalioComponent was set by injectedToDagger() just before,
                                    // so it is non-null here.
                                    obsalioComponent.requestSender().sendRequestEvent(
                                            new ObsalioLogEvent("token", errorMessage)
                                    );
                                }
                            }
                        }
                );
            } else {
                pushManager.handlePushToken(getBaseContext(), senderId, newToken);
            }
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        // Checked before injection, so a message without data is only logged and never reaches the
        // push manager.
        if (remoteMessage.getData() == null) {
            Obsalio.logger().d("Received push data is null!");
            return;
        }

        if (injectedToDagger() && ObsalioProviderChecker.isGoogleApiAvailable(this)) {
            Bundle bundle = new Bundle();
            // Each entry keeps its key and string value; the sender id from getFrom is passed
            // alongside the Bundle.
            for (String key : remoteMessage.getData().keySet()) {
                bundle.putString(key, remoteMessage.getData().get(key));
            }
            pushManager.handlePushMessage(getApplicationContext(), remoteMessage.getFrom(), bundle);
        }
    }

    /**
     * Fetches the component on every call, so a service created before Obsalio.init() starts
     * handling events once init has run; returns false and injects nothing while it is still null.
     */
    boolean injectedToDagger() {
        obsalioComponent = Obsalio.getObsalioComponent();
        if (obsalioComponent == null) {
            Obsalio.logger().d("Obsalio component is null.\n Call Obsalio.init() at your application class!");
            return false;
        }
        obsalioComponent.inject(this);
        return true;
    }
}
