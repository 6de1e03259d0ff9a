/*
 * Tests how the SDK picks up campaign data from an install referrer and from a link that opens an
 * activity. The referrer comes either from the HMS referrer client or from a Play Store referrer
 * service bound through the package manager. Referrer tests check the n:irf event sent to the
 * backend and the params broadcast to the receiver registered by listen. Link tests check the
 * n:lnk event and the fid in the ids of the next event call.
 */
package com.obsalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.os.Bundle;

import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;
import com.google.gson.JsonObject;
import com.huawei.hms.ads.installreferrer.api.InstallReferrerClient;
import com.obsalio.backend.ObsalioBackendStub;
import com.obsalio.events.ObsalioEventLogin;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** Install referrer and smart link. */
public class ReferrerTest extends SdkTest {

    private static final String DEEPLINK = "YXBwOi8vb2ZmZXJzLzQy";
    /**
     * Carries a flow id, a campaign id, a campaign name with an encoded space and a deeplink, so
     * it is a referrer that is both sent and broadcast.
     */
    private static final String REFERRER = "nm_fid=f1&nm_campid=c1&nm_campname=Spring%20Sale&nm_deeplink=" + DEEPLINK;

    /**
     * Params broadcast by the SDK, in order of arrival, filled by the receiver that listen
     * registers.
     */
    private final List<ObsalioReferrerParams> received = new ArrayList<>();

    @After
    public void resetReferrer() {
        // The referrer set on the client is static and would otherwise reach the next test's init.
        InstallReferrerClient.setInstallReferrer(null, 0, 0);
    }

    @Test
    public void hmsReferrerIsSentOnceAndBroadcastToTheApp() throws Exception {
        // With no Google Play services on the device, the SDK reads the referrer through the HMS
        // client set below.
        makeHuaweiOnly();
        listen();
        InstallReferrerClient.setInstallReferrer(REFERRER, 1700000000L, 1700000005000L);
        init();

        JsonObject event = awaitEvent("n:irf");
        // ee holds the raw referrer; ef, eg and eh hold the flow id, the campaign id and the
        // campaign name, with %20 decoded to a space.
        assertEquals(REFERRER, event.get("ee").getAsString());
        assertEquals("f1", event.get("ef").getAsString());
        assertEquals("c1", event.get("eg").getAsString());
        assertEquals("Spring Sale", event.get("eh").getAsString());
        assertEquals(1, received.size());
        assertEquals("f1", received.get(0).getFid());
        assertEquals("Spring Sale", received.get(0).getCampaignName());
        assertEquals("app://offers/42", received.get(0).getDeeplink_url());

        // A second start with the same referrer and timestamps is not reported again, neither as
        // an event nor as a broadcast.
        init();
        settle();
        assertEquals(1, received.size());
        assertEquals(1, count("n:irf"));

        // The same referrer text with other timestamps counts as a new install referrer.
        InstallReferrerClient.setInstallReferrer(REFERRER, 1700000100L, 1700000105000L);
        init();
        // The broadcast is delivered once the main looper idles, while the second event arrives
        // over the network and is polled for below.
        idle();
        assertEquals(2, received.size());
        long end = System.currentTimeMillis() + WAIT_MILLIS;
        while (count("n:irf") < 2 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertEquals(2, count("n:irf"));
    }

    @Test
    public void referrerWithoutFlowOrCampaignIdIsIgnored() throws Exception {
        makeHuaweiOnly();
        listen();
        // The first referrer lacks nm_campid and the second lacks nm_fid; each is dropped and no
        // referrer url is stored.
        InstallReferrerClient.setInstallReferrer("nm_fid=f1&nm_source=mail", 1700000000L, 0L);
        init();
        InstallReferrerClient.setInstallReferrer("nm_campid=c1", 1700000000L, 0L);
        init();
        settle();

        assertEquals(0, count("n:irf"));
        assertTrue(received.isEmpty());
        assertNull(component().stateManager().getReferrerUrl());
    }

    @Test
    public void playReferrerCarriesItsClickAndInstallBeginTimes() throws Exception {
        // Click and install-begin timestamps are given in seconds, as the Play service answers
        // them.
        servePlayReferrer(REFERRER, 1712000000L, 1712000100L);
        init();
        idle();

        JsonObject event = awaitEvent("n:irf");
        // Both come back multiplied by 1000: install begin 1712000100 s gives ea 1712000100000 ms,
        // and click 1712000000 s gives ed 1712000000000 ms.
        assertEquals(1712000100000L, event.get("ea").getAsLong());
        assertEquals(1712000000000L, event.get("ed").getAsLong());
    }

    @Test
    public void smartLinkIsSavedForTheNextRequestAndSetsTheFlowId() throws Exception {
        init();
        open("myapp://offers?nm_fid=F9&nm_campid=C9&nm_source=mail");
        // Opening the link triggers an app config call but no n:lnk yet; the link is kept for the
        // next event request.
        assertNotNull(awaitCall(ObsalioBackendStub.PATH_APP_CONFIG));
        settle();
        assertEquals(0, count("n:lnk"));

        Obsalio.sendEvent(new ObsalioEventLogin());
        JsonObject link = awaitEvent("n:lnk");
        // ea and ec take the link's nm_campid and nm_source, and eb is absent.
        assertEquals("C9", link.get("ea").getAsString());
        assertEquals("mail", link.get("ec").getAsString());
        assertFalse(link.has("eb"));
        // The link's nm_fid is sent as the fid among the request ids.
        assertEquals("F9", eventCall().body.getAsJsonObject("ids").get("fid").getAsString());
    }

    @Test
    public void linkWithoutFlowIdIsNotTracked() throws Exception {
        init();
        // With only a campaign id the link is neither tracked nor turned into a fid.
        open("myapp://offers?nm_campid=C9");
        Obsalio.sendEvent(new ObsalioEventLogin());
        assertNotNull(awaitEvent("n:login"));
        settle();

        assertEquals(0, count("n:lnk"));
        assertFalse(eventCall().body.getAsJsonObject("ids").has("fid"));
    }

    private void listen() {
        // An anonymous subclass registered for the SDK's receive action adds each params object it
        // gets to received.
        app.registerReceiver(new ObsalioInstallReferrerReceiver() {
            @Override
            protected void onInstallReferrerReceived(Context context, ObsalioReferrerParams referrerParams) {
                received.add(referrerParams);
            }
        }, new IntentFilter(ObsalioInstallReferrerReceiver.ACTION_INSTALL_REFERRER_RECEIVE));
    }

    /**
     * Creates an activity launched by the link, as the system does when the app is opened by it.
     */
    private void open(String link) {
        // The activity is only created, not started or resumed; idle then runs whatever its
        // creation posted to the main thread.
        Robolectric.buildActivity(Activity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).create();
        idle();
    }

    /**
     * Returns the first recorded call to the event path, or null if none was made.
     */
    private ObsalioBackendStub.Call eventCall() {
        for (ObsalioBackendStub.Call call : backend.calls()) {
            if (ObsalioBackendStub.PATH_EVENT.equals(call.path)) {
                return call;
            }
        }
        return null;
    }

    /**
     * Puts a Play Store on the device whose referrer service answers the referrer, found and bound
     * as the Play install referrer library looks for it.
     */
    private void servePlayReferrer(String referrer, long clickSeconds, long installBeginSeconds) {
        // Registers the package, makes the bind action resolve to this service, and binds that
        // component to a stub whose one method returns the prepared bundle for any request.
        ComponentName service = new ComponentName("com.android.vending",
                "com.google.android.finsky.externalreferrer.GetInstallReferrerService");
        PackageInfo playStore = new PackageInfo();
        playStore.packageName = service.getPackageName();
        playStore.versionCode = 80837300;
        shadowOf(app.getPackageManager()).installPackage(playStore);
        ResolveInfo resolved = new ResolveInfo();
        resolved.serviceInfo = new ServiceInfo();
        resolved.serviceInfo.packageName = service.getPackageName();
        resolved.serviceInfo.name = service.getClassName();
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE").setComponent(service), resolved);
        final Bundle details = new Bundle();
        // These are the keys the referrer library reads from the service answer; both timestamps
        // are in seconds.
        details.putString("install_referrer", referrer);
        details.putLong("referrer_click_timestamp_seconds", clickSeconds);
        details.putLong("install_begin_timestamp_seconds", installBeginSeconds);
        shadowOf(app).setComponentNameAndServiceForBindService(service, new IGetInstallReferrerService.Stub() {
            @Override
            public Bundle c(Bundle request) {
                return details;
            }
        });
    }
}
