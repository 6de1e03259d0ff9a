package com.obsalio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the install referrer params the SDK broadcasts once per referrer. Subclasses override
 * the empty onInstallReferrerReceived hook.
 */
public class ObsalioInstallReferrerReceiver extends BroadcastReceiver {

    /**
     * Subclasses must register for this action; broadcasts with any other action are ignored.
     */
    public static final String ACTION_INSTALL_REFERRER_RECEIVE = "com.obsalio.referrer.intent.RECEIVE";

    /**
     * Extra holding the ObsalioReferrerParams as JSON.
     */
    static final String KEY_REFERRER_PARAMS = "key.referrer.params";

    @Override
    public void onReceive(Context context, Intent intent) {
        ObsalioDaggerComponent component = Obsalio.getObsalioComponent();
        if (component == null) {
            Obsalio.logger().d("Obsalio component is null.\n Call Obsalio.init() at your application class!");
            return;
        }
        // Injection needs the component; without it the referrer params never reach the hook.
        component.inject(this);

        if (ACTION_INSTALL_REFERRER_RECEIVE.equals(intent.getAction())) {
            // A missing extra passes null to the hook, since Gson returns null for null input;
            // malformed JSON throws JsonSyntaxException out of onReceive.
            ObsalioReferrerParams referrerParams = GsonUtil.gson().fromJson(intent.getStringExtra(KEY_REFERRER_PARAMS), ObsalioReferrerParams.class);
            onInstallReferrerReceived(context, referrerParams);
        }
    }

    /**
     * This method is for overriding with custom implementation!
     * <p>
     * It will be called when the install referrer carried smart-link params.
     */
    protected void onInstallReferrerReceived(Context context, ObsalioReferrerParams referrerParams) {

    }
}
