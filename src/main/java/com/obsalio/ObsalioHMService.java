/*
 * Huawei Push Kit counterpart of the Firebase service, for devices without Google APIs. It hands
 * refreshed tokens and data messages to the push manager, parsing the message's JSON data string
 * into a Bundle of string values. Each callback injects the fields through the Obsalio component
 * first, and does nothing when the component is missing or Google APIs are present.
 */
package com.obsalio;

import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;

import java.util.Set;

import javax.inject.Inject;

public class ObsalioHMService extends HmsMessageService {

    @Inject
    StateManager stateManager;

    @Inject
    PushManager pushManager;

    @Override
    public void onCreate() {
        super.onCreate();

        // Stops itself where Google APIs exist, leaving push handling to the Firebase service
        // there.
        if (ObsalioProviderChecker.isGoogleApiAvailable(this)) {
            stopSelf();
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        if (remoteMessage.getData() == null) {
            Obsalio.logger().d("Received push data is null!");
            return;
        }

        // Availability is checked again on each message, not only in onCreate.
        if (injectedToDagger() && !ObsalioProviderChecker.isGoogleApiAvailable(this)) {
            try {
                String dataJSONString = remoteMessage.getData();
                Bundle bundle = new Bundle();
                // HMS delivers data as a single JSON string rather than a map, so it is parsed
                // first; any exception from parsing or from the push manager is caught below, and
                // the message is logged and dropped.
                JsonElement element = new JsonParser().parse(dataJSONString);
                JsonObject dataJson = new Gson().fromJson(element, JsonObject.class);
                Set<String> keys = dataJson.keySet();

                // For example, data {"a":1,"b":{"c":2}} gives a="1" and b="{\"c\":2}" in the
                // Bundle.
                for (String key : keys) {
                    // A primitive is copied as its plain string, as FCM values are; an object or
                    // array as its JSON text.
                    JsonElement value = dataJson.get(key);
                    bundle.putString(key, value.isJsonPrimitive() ? value.getAsString() : value.toString());
                }

                pushManager.handlePushMessage(getApplicationContext(), remoteMessage.getFrom(), bundle);
            } catch (Exception e) {
                Obsalio.logger().e("Invalid push data received!!", e);
            }
        }
    }

    @Override
    public void onNewToken(String newToken) {
        super.onNewToken(newToken);
        if (injectedToDagger() && !ObsalioProviderChecker.isGoogleApiAvailable(this)) {
            String senderId = stateManager.getPushSenderId();
            pushManager.handlePushToken(getBaseContext(), senderId, newToken);
        }

    }

    /**
     * Unlike the Firebase service, the component is kept in a local variable, not a field, since
     * no asynchronous listener here needs it later.
     */
    boolean injectedToDagger() {
        ObsalioDaggerComponent daggerComponent = Obsalio.getObsalioComponent();
        if (daggerComponent == null) {
            Obsalio.logger().d("Obsalio component is null.\n Call Obsalio.init() at your application class!");
            return false;
        }
        daggerComponent.inject(this);
        return true;
    }
}
