package com.obsalio;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Shared work of the install referrer readers (GCMInstallReferrer, HMSInstallReferrer): the
 * already-handled check, the referrer's parameters, the event, and the broadcast to the app.
 * Created after Obsalio.init, as it takes the state manager from the component.
 */
abstract class NMInstallReferrer {

    final StateManager stateManager;

    NMInstallReferrer() {
        // Before Obsalio.init the component is null, and this line throws NullPointerException.
        stateManager = Obsalio.getObsalioComponent().stateManager();
    }

    abstract void trackInstallReferrerEvent(Context context);

    /**
     * True when this referrer URL and click time are the ones stored for the last handled
     * referrer, so it is handled only once.
     */
    boolean shouldSkipInstallReferrer(String referrer, String clickTime) {
        // TextUtils.equals treats two nulls as equal. A null referrer with nothing stored
        // therefore counts as already handled.
        return TextUtils.equals(referrer, stateManager.getReferrerUrl())
                && TextUtils.equals(clickTime, stateManager.getReferrerClickTime());
    }

    /**
     * The referrer is a query string, such as "nm_fid=1&nm_campid=2". Names and values are
     * URL-decoded as Uri decodes them ('+' reads as a space). Returns null when it has no
     * parameter.
     */
    Map<String, String> retrieveReferrerParams(String referrer) {
        // encodedQuery takes the string as it is; decoding happens when values are read. For
        // example, "nm_campid=a%20b" yields "a b".
        Uri uri = new Uri.Builder().encodedQuery(referrer).build();
        Map<String, String> params = new HashMap<>();
        // An empty referrer or an empty pair ("a=1&&b=2") reads as a parameter with an empty name.
        for (String name : uri.getQueryParameterNames()) {
            if (!name.isEmpty()) {
                // For a repeated name only the first value is kept: "a=1&a=2" gives "1".
                params.put(name, uri.getQueryParameter(name));
            }
        }
        // Callers get null rather than an empty map and must check for it.
        return params.isEmpty() ? null : params;
    }

    /**
     * Copies the nm_* parameters onto the event; a missing one stays null.
     */
    void completeEvent(Map<String, String> referrerParams, NMInstallReferrerEvent event) {
        // referrerParams must not be null. Pass only a map that retrieveReferrerParams returned as
        // non-null.
        event.setFid(referrerParams.get(NMConstans.KEY_FID));
        event.setCampaignId(referrerParams.get(NMConstans.KEY_CAMPAIGN_ID));
        event.setCampaignName(referrerParams.get(NMConstans.KEY_CAMPAIGN_NAME));
        event.setSource(referrerParams.get(NMConstans.KEY_SOURCE));
        event.setMedium(referrerParams.get(NMConstans.KEY_MEDIUM));
        event.setDeeplink(referrerParams.get(NMConstans.KEY_DEEPLINK));
    }

    /**
     * The deeplink is left out: the callers decode nm_deeplink and set it themselves.
     */
    ObsalioReferrerParams genereateObsalioReferrerParams(NMInstallReferrerEvent event) {
        ObsalioReferrerParams params = new ObsalioReferrerParams();
        params.setFid(event.getFid());
        params.setCampaignId(event.getCampaignId());
        params.setCampaignName(event.getCampaignName());
        params.setSource(event.getSource());
        params.setMedium(event.getMedium());
        return params;
    }

    void sendInstallReferrerEvent(NMInstallReferrerEvent event) {
        Obsalio.getObsalioComponent().requestSender().sendRequestEvent(event);
    }

    /**
     * Sends the params as JSON to the app's own ObsalioInstallReferrerReceiver; setPackage keeps
     * the broadcast inside the app.
     */
    void broadcastReferrer(Context context, ObsalioReferrerParams params) {
        Intent intent = new Intent(ObsalioInstallReferrerReceiver.ACTION_INSTALL_REFERRER_RECEIVE);
        intent.putExtra(ObsalioInstallReferrerReceiver.KEY_REFERRER_PARAMS, GsonUtil.gson().toJson(params));
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
