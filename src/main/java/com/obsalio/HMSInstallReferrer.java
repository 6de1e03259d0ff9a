/*
 * Reads the install referrer through the HMS referrer client and, when the referrer carries nm_fid
 * and nm_campid, builds an install event from it. The listener callback fetches the details and
 * stops when shouldSkipInstallReferrer says so. It then parses the parameters and fills the event,
 * saves the click time and referrer URL in stateManager, and sends the event and broadcasts the
 * derived parameters. The OK path ends the connection in its finally block.
 */
package com.obsalio;

import android.content.Context;
import android.util.Base64;

import androidx.annotation.NonNull;

import com.huawei.hms.ads.installreferrer.api.InstallReferrerClient;
import com.huawei.hms.ads.installreferrer.api.InstallReferrerStateListener;
import com.huawei.hms.ads.installreferrer.api.ReferrerDetails;

import java.util.Date;
import java.util.Map;

public class HMSInstallReferrer extends NMInstallReferrer {

    @Override
    public void trackInstallReferrerEvent(@NonNull final Context context) {

        // Final so the listener can fetch details from it and end the connection.
        final InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(context).build();

        referrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                // Only OK does any work; every other response code is ignored.
                switch (responseCode) {
                    case InstallReferrerClient.InstallReferrerResponse.OK:

                        // Any exception, such as bad Base64 in nm_deeplink, drops the referrer
                        // with nothing stored or sent, and the failure is logged.
                        try {
                            ReferrerDetails response = referrerClient.getInstallReferrer();

                            if (response == null)
                                return;

                            // The click time is passed as a decimal string of seconds, the same
                            // form saved later with putReferrerClickTime.
                            if(shouldSkipInstallReferrer(response.getInstallReferrer(),String.valueOf(response.getReferrerClickTimestampSeconds())))
                                return;

                            Map<String,String> referrerParams = retrieveReferrerParams(response.getInstallReferrer());

                            // A null map or a missing required key stops processing before
                            // anything is saved or sent.
                            if(referrerParams == null || !referrerParams.containsKey("nm_fid") || !referrerParams.containsKey("nm_campid"))
                                return;

                            NMInstallReferrerEvent nmInstallReferrerEvent = new NMInstallReferrerEvent();

                            // This timestamp is already in milliseconds, so unlike the click time
                            // below it needs no conversion.
                            nmInstallReferrerEvent.setInstallTime(new Date(response.getInstallBeginTimestampMillisecond()));
                            // the click timestamp is reported in seconds, Date expects milliseconds
                            nmInstallReferrerEvent.setClickTime(new Date(response.getReferrerClickTimestampSeconds() * 1000L));
                            nmInstallReferrerEvent.setReferrerLink(response.getInstallReferrer());

                            // Must run before genereateObsalioReferrerParams, which reads the
                            // completed event.
                            completeEvent(referrerParams,nmInstallReferrerEvent);

                            ObsalioReferrerParams obsalioParams = genereateObsalioReferrerParams(nmInstallReferrerEvent);
                            // The decoded nm_deeplink bytes become the deeplink URL, using the
                            // platform default charset.
                            if (referrerParams.containsKey("nm_deeplink"))
                                obsalioParams.setDeeplink_url(new String(Base64.decode(referrerParams.get("nm_deeplink"),Base64.DEFAULT)));

                            // Saving happens only after every step above has succeeded, so a
                            // failed run records nothing.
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
