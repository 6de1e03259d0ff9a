/*
 * Fetches a push token from Firebase and passes it, together with the push sender ID from
 * StateManager, to PushManager.handlePushToken. When StateManager holds a secondary FirebaseApp,
 * the token is that app's installation token; otherwise it is the default FirebaseMessaging
 * registration token. Both paths finish asynchronously in completion listeners. Failures are
 * logged and also sent as ObsalioLogEvent through RequestSender.
 */
package com.obsalio;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.installations.InstallationTokenResult;
import com.google.firebase.messaging.FirebaseMessaging;

import javax.inject.Inject;
import javax.inject.Singleton;

/*
 *  This class is used for getting Firebase(FCM) registration token.
 */
@Singleton
class FirebaseTokenRegistrar implements NMTokenRegistrar {
    /**
     * Assigned only by the constructor. registerToken reads all three inside asynchronous
     * callbacks, after it has returned.
     */
    StateManager stateManager;
    PushManager pushManager;
    RequestSender requestSender;

    @Inject
    FirebaseTokenRegistrar(StateManager stateManager, PushManager pushManager, RequestSender requestSender) {
        this.stateManager = stateManager;
        this.pushManager = pushManager;
        this.requestSender = requestSender;
    }

    /**
     * The intent is never read. The context is final because the anonymous listeners capture it
     * and pass it on to handlePushToken when the task completes.
     */
    @Override
    public void registerToken(final Context context, Intent intent) {
        // The component exists only after Obsalio.init(); without it the token request is skipped,
        // logged at debug level.
        ObsalioDaggerComponent component = Obsalio.getObsalioComponent();
        if (component == null) {
            Obsalio.logger().d("Obsalio component is null.\n Call Obsalio.init() at your application class!");
            return;
        }
        component.inject(this);
        if (stateManager.getSecondaryFirebaseApp() != null) {
            FirebaseApp secondaryApp = stateManager.getSecondaryFirebaseApp();
            FirebaseInstallations firebaseInstallations = FirebaseInstallations.getInstance(secondaryApp);
            // A null instance ends the call silently, without a log line or an event.
            if (firebaseInstallations == null) {
                return;
            }
            // getToken(false) asks for the current installation token without forcing a refresh.
            firebaseInstallations
                    .getToken(false)
                    .addOnCompleteListener(new OnCompleteListener<InstallationTokenResult>() {
                        @Override
                        public void onComplete(Task<InstallationTokenResult> task) {
                            if (!task.isSuccessful()) {
                                String msg = "FirebaseTokenRegistrar  - Firebase Token for secondary app cannot be retrieved.";
                                // The reason is appended only when an exception exists and its
                                // message is non-empty; otherwise the fixed text is sent.
                                if (task.getException() != null && !TextUtils.isEmpty(task.getException().getMessage())) {
                                    msg = "FirebaseTokenRegistrar  - Firebase Token for secondary app cannot be retrieved. Reason -> " + task.getException().getMessage();
                                }
                                Obsalio.logger().e(msg, task.getException());
                                requestSender.sendRequestEvent(new ObsalioLogEvent("token", msg));
                                return;
                            }
                            String token = task.getResult().getToken();
                            // The sender ID is read when the task completes, not when
                            // registerToken was called, so it reflects StateManager at that later
                            // moment.
                            String senderId = stateManager.getPushSenderId();
                            pushManager.handlePushToken(context, senderId, token);
                        }
                    });
        } else {
            try {
                // FirebaseMessaging.getInstance() throws IllegalStateException when no default
                // FirebaseApp is initialized. That failure happens synchronously here, unlike
                // failures of the returned task.
                FirebaseMessaging.getInstance().getToken()
                        .addOnCompleteListener(new OnCompleteListener<String>() {
                            @Override
                            public void onComplete(Task<String> task) {
                                if (!task.isSuccessful()) {
                                    String msg = "FirebaseTokenRegistrar - Firebase Token cannot be retrieved.";
                                    if (task.getException() != null && !TextUtils.isEmpty(task.getException().getMessage())) {
                                        msg = "FirebaseTokenRegistrar - Firebase Token cannot be retrieved. Reason -> " + task.getException().getMessage();
                                    }
                                    requestSender.sendRequestEvent(new ObsalioLogEvent("token", msg));
                                    Obsalio.logger().e(msg, task.getException());
                                    return;
                                }

                                // Get new FCM registration token
                                String token = task.getResult();
                                String senderId = stateManager.getPushSenderId();
                                pushManager.handlePushToken(context, senderId, token);
                            }
                        });
            } catch (IllegalStateException e) {
                // token could not be requested; report the reason as a log event
                requestSender.sendRequestEvent(new ObsalioLogEvent("token", "FirebaseTokenRegistrar - Firebase token cannot be retrieved. Reason :: " + e.getLocalizedMessage()));
            }
        }

    }
}
