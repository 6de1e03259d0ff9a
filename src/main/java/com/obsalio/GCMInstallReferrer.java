/*
 * Reads the Play install referrer once the referrer service has connected, and turns it into an
 * install event when the referrer carries both nm_fid and nm_campid. All the work happens in the
 * listener callback. It fetches the referrer details and asks the inherited
 * shouldSkipInstallReferrer whether to stop. It then parses the parameters, fills an
 * NMInstallReferrerEvent and saves the click time and referrer URL in stateManager, before sending
 * the event and broadcasting the derived parameters. The OK path ends the connection in its
 * finally block.
 */
package com.obsalio;

import android.content.Context;
import android.util.Base64;

import androidx.annotation.NonNull;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

import java.util.Date;
import java.util.Map;

class GCMInstallReferrer extends NMInstallReferrer {
    @Override
    public void trackInstallReferrerEvent(@NonNull final Context context) {

        // Final so the anonymous listener can use it both to fetch the referrer and to end the
        // connection.
        final InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(context).build();
        referrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                // Only the OK response reads the referrer; every other code does nothing here.
                switch (responseCode) {
                    case InstallReferrerClient.InstallReferrerResponse.OK:

                        // Any exception here, including a bad Base64 deeplink, drops the referrer:
                        // nothing is stored, sent or broadcast, and the failure is logged.
                        try {
                            ReferrerDetails response = referrerClient.getInstallReferrer();

                            if (response == null)
                                return;

                            // The click time goes in as a decimal string of seconds, the same form
                            // later saved with putReferrerClickTime.
                            if(shouldSkipInstallReferrer(response.getInstallReferrer(),String.valueOf(response.getReferrerClickTimestampSeconds())))
                                return;


                            Map<String,String> referrerParams = retrieveReferrerParams(response.getInstallReferrer());

                            // A null parameter map, or one missing either required key, ends the
                            // run before any state is saved or any event is sent.
                            if(referrerParams == null || !referrerParams.containsKey("nm_fid") || !referrerParams.containsKey("nm_campid"))
                                return;

                            NMInstallReferrerEvent nmInstallReferrerEvent = new NMInstallReferrerEvent();

                            // the install begin timestamp is reported in seconds, Date expects milliseconds
                            nmInstallReferrerEvent.setInstallTime(new Date(response.getInstallBeginTimestampSeconds() * 1000L));

                            nmInstallReferrerEvent.setInstallVersion(response.getInstallVersion());
                            nmInstallReferrerEvent.setInstantExperienceLaunched(response.getGooglePlayInstantParam());
                            // Same seconds-to-milliseconds conversion as the install time, e.g. 90
                            // seconds becomes 90000 ms.
                            nmInstallReferrerEvent.setClickTime(new Date(response.getReferrerClickTimestampSeconds() * 1000L));
                            nmInstallReferrerEvent.setReferrerLink(response.getInstallReferrer());

                            // completeEvent must run before genereateObsalioReferrerParams, which
                            // builds the broadcast parameters from this event.
                            completeEvent(referrerParams,nmInstallReferrerEvent);

                            ObsalioReferrerParams obsalioParams = genereateObsalioReferrerParams(nmInstallReferrerEvent);
                            // nm_deeplink holds Base64 text; the decoded bytes become the deeplink
                            // URL, read with the platform default charset.
                            if (referrerParams.containsKey("nm_deeplink"))
                                obsalioParams.setDeeplink_url(new String(Base64.decode(referrerParams.get("nm_deeplink"),Base64.DEFAULT)));

                            // State is saved only after every earlier step has succeeded, so a
                            // failure above leaves nothing recorded for this referrer.
                            stateManager.putReferrerClickTime(String.valueOf(response.getReferrerClickTimestampSeconds()));
                            stateManager.putReferrerUrl(nmInstallReferrerEvent.getReferrerLink());
                            sendInstallReferrerEvent(nmInstallReferrerEvent);
                            broadcastReferrer(context,obsalioParams);
                        } catch (Exception e) {
                            Obsalio.logger().d("Install referrer cannot be read." + "\n" + e.toString());
                        } finally {
                            referrerClient.endConnection();
                        }
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                        //API not available on the current Play Store app.
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                        //Connection could not be established.
                        break;
                }
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
            }
        });
    }
}
