// Stand-in for the Firebase Cloud Messaging library (FirebaseMessagingService), written for this
// SDK's build and tests. A plain Service whose callbacks do nothing; a run calls onNewToken and
// onMessageReceived on a created service to deliver a token or a message.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onNewToken(String token) {
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
