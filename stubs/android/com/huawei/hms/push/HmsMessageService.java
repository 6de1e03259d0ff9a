// Stand-in for the Huawei HMS Push library (HmsMessageService), written for this SDK's build and
// tests. A plain Service whose callbacks do nothing; a run calls onNewToken and onMessageReceived
// on a created service to deliver a token or a message.
package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HmsMessageService extends Service {

    public void onNewToken(String token) {
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
