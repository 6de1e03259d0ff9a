/*
 * Fetches a Huawei push token on a background thread and hands it with the sender id to
 * PushManager, reporting empty tokens and exceptions as log events.
 */
package com.obsalio;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.hms.aaid.HmsInstanceId;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
class HMSTokenRegistrar implements NMTokenRegistrar {

    StateManager stateManager;
    PushManager pushManager;
    RequestSender requestSender;

    @Inject
    HMSTokenRegistrar(StateManager stateManager, PushManager pushManager, RequestSender requestSender) {
        this.stateManager = stateManager;
        this.pushManager = pushManager;
        this.requestSender = requestSender;
    }

    @Override
    public void registerToken(final Context context, final Intent intent) {

        // Stops when the SDK has not been initialized; otherwise the component's inject runs on
        // this instance before the thread starts.
        ObsalioDaggerComponent component = Obsalio.getObsalioComponent();
        if(component == null){
            Obsalio.logger().d("Obsalio component is null.\n Call Obsalio.init() at your application class!");
            return;
        }
        component.inject(this);

        // getToken blocks, so it runs off the caller's thread; each call starts a new thread.
        new Thread() {
            @Override
            public void run() {
                try {
                    String senderId = stateManager.getPushSenderId();
                    HmsInstanceId instance = HmsInstanceId.getInstance(context);
                    // Uses the stored push sender id and the "HCM" scope; an empty token is
                    // reported instead of being passed on.
                    String token = instance.getToken(senderId, "HCM");
                    if (!TextUtils.isEmpty(token)) {
                        pushManager.handlePushToken(context, senderId, token);
                    }else {
                        requestSender.sendRequestEvent(new ObsalioLogEvent("token", "HMSTokenRegistrar - registerToken - Token cannot be retrieved. :: Token is empty"));
                    }

                } catch (Exception e) {
                    Obsalio.logger().e("Huawei Token cannot be retrieved.", e);
                    requestSender.sendRequestEvent(new ObsalioLogEvent("token", "HMSTokenRegistrar - registerToken - Token cannot be retrieved. Reason :: " + e.getLocalizedMessage()));

                }
            }
        }.start();

    }
}
