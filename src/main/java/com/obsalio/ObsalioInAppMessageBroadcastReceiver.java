package com.obsalio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the in-app message broadcasts of InAppMessageManager. Subclasses override the empty
 * onInAppMessage* hooks.
 */
public class ObsalioInAppMessageBroadcastReceiver extends BroadcastReceiver {

    /**
     * These strings must match the actions InAppMessageManager sends and the intent filters that
     * subclasses register.
     */
    public static final String ACTION_IN_APP_MESSAGE_SHOWN = "com.obsalio.inapp.intent.SHOWN";
    public static final String ACTION_IN_APP_MESSAGE_DISMISSED = "com.obsalio.inapp.intent.DISMISSED";
    public static final String ACTION_IN_APP_MESSAGE_OPENED = "com.obsalio.inapp.intent.OPENED";
    /**
     * The extra holds the InAppMessage as JSON.
     */
    static final String KEY_IN_APP_MESSAGE = "inappmsgkey";

    @Override
    public void onReceive(Context context, Intent intent) {
        ObsalioDaggerComponent component = Obsalio.getObsalioComponent();
        // Broadcasts can arrive before Obsalio.init() has built the component; they are dropped.
        if (component == null) {
            Obsalio.logger().d("Obsalio component is null.\n Call Obsalio.init() at your application class!");
            return;
        }
        component.inject(this);

        // A missing extra gives a null message to the hooks, since Gson returns null for null
        // input; malformed JSON throws JsonSyntaxException out of onReceive.
        final InAppMessage inAppMessage = GsonUtil.gson().fromJson(intent.getStringExtra(KEY_IN_APP_MESSAGE), InAppMessage.class);
        final String action = intent.getAction();
        // A null action falls through to the unknown-action branch.
        if (ACTION_IN_APP_MESSAGE_SHOWN.equals(action)) {
            onInAppMessageShown(context, inAppMessage);
        } else if (ACTION_IN_APP_MESSAGE_DISMISSED.equals(action)) {
            onInAppMessageDismissed(context, inAppMessage);
        } else if (ACTION_IN_APP_MESSAGE_OPENED.equals(action)) {
            onInAppMessageOpened(context, inAppMessage);
        } else {
            Obsalio.logger().d("Unknown action has been received!");
        }
    }

    /**
     * This method is for overriding with custom implementation!
     * <p>
     * It will be called when an in-app message has been shown.
     */
    protected void onInAppMessageShown(Context context, InAppMessage inAppMessage) {

    }

    /**
     * This method is for overriding with custom implementation!
     * <p>
     * It will be called when an in-app message has been closed without being opened.
     */
    protected void onInAppMessageDismissed(Context context, InAppMessage inAppMessage) {

    }

    /**
     * This method is for overriding with custom implementation!
     * <p>
     * It will be called when an in-app message has been opened (tapped).
     */
    protected void onInAppMessageOpened(Context context, InAppMessage inAppMessage) {

    }
}
