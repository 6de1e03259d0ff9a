package com.obsalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.google.gson.JsonObject;
import com.huawei.hms.ads.installreferrer.api.InstallReferrerClient;
import com.obsalio.backend.ObsalioBackendStub;
import com.obsalio.events.ObsalioEventLogin;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Job 15: install referrer and smart link. */
public class ReferrerTest extends SdkTest {

    private static final String DEEPLINK = "YXBwOi8vb2ZmZXJzLzQy";
    private static final String REFERRER = "nm_fid=f1&nm_campid=c1&nm_campname=Spring%20Sale&nm_deeplink=" + DEEPLINK;

    private final List<ObsalioReferrerParams> received = new ArrayList<>();

    @After
    public void resetReferrer() {
        InstallReferrerClient.setInstallReferrer(null, 0, 0);
    }

    @Test
    public void hmsReferrerIsSentOnceAndBroadcastToTheApp() throws Exception {
        makeHuaweiOnly();
        listen();
        InstallReferrerClient.setInstallReferrer(REFERRER, 1700000000L, 1700000005000L);
        init();

        JsonObject event = awaitEvent("n:irf");
        assertEquals(REFERRER, event.get("ee").getAsString());
        assertEquals("f1", event.get("ef").getAsString());
        assertEquals("c1", event.get("eg").getAsString());
        assertEquals("Spring Sale", event.get("eh").getAsString());
        assertEquals(1, received.size());
        assertEquals("f1", received.get(0).getFid());
        assertEquals("Spring Sale", received.get(0).getCampaignName());
        assertEquals("app://offers/42", received.get(0).getDeeplink_url());

        init();
        settle();
        assertEquals(1, received.size());
        assertEquals(1, distinctCount("n:irf"));

        InstallReferrerClient.setInstallReferrer(REFERRER, 1700000100L, 1700000105000L);
        init();
        idle();
        assertEquals(2, received.size());
        long end = System.currentTimeMillis() + WAIT_MILLIS;
        while (distinctCount("n:irf") < 2 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertEquals(2, distinctCount("n:irf"));
    }

    @Test
    public void referrerWithoutFlowOrCampaignIdIsIgnored() throws Exception {
        makeHuaweiOnly();
        listen();
        InstallReferrerClient.setInstallReferrer("nm_fid=f1&nm_source=mail", 1700000000L, 0L);
        init();
        InstallReferrerClient.setInstallReferrer("nm_campid=c1", 1700000000L, 0L);
        init();
        settle();

        assertEquals(0, distinctCount("n:irf"));
        assertTrue(received.isEmpty());
        assertNull(component().stateManager().getReferrerUrl());
    }

    @Test
    public void playReferrerClientOnADefaultDeviceSendsNothing() throws Exception {
        listen();
        InstallReferrerClient.setInstallReferrer(REFERRER, 1700000000L, 0L);
        init();
        settle();

        assertNotNull(component());
        assertEquals(0, distinctCount("n:irf"));
        assertTrue(received.isEmpty());
    }

    @Test
    public void smartLinkIsSavedForTheNextRequestAndSetsTheFlowId() throws Exception {
        init();
        open("myapp://offers?nm_fid=F9&nm_campid=C9&nm_source=mail");
        assertNotNull(awaitCall(ObsalioBackendStub.PATH_APP_CONFIG));
        settle();
        assertEquals(0, distinctCount("n:lnk"));

        Obsalio.sendEvent(new ObsalioEventLogin());
        JsonObject link = awaitEvent("n:lnk");
        assertEquals("C9", link.get("ea").getAsString());
        assertEquals("mail", link.get("ec").getAsString());
        assertFalse(link.has("eb"));
        assertEquals("F9", eventCall().body.getAsJsonObject("ids").get("fid").getAsString());
    }

    @Test
    public void linkWithoutFlowIdIsNotTracked() throws Exception {
        init();
        open("myapp://offers?nm_campid=C9");
        Obsalio.sendEvent(new ObsalioEventLogin());
        assertNotNull(awaitEvent("n:login"));
        settle();

        assertEquals(0, distinctCount("n:lnk"));
        assertFalse(eventCall().body.getAsJsonObject("ids").has("fid"));
    }

    private void listen() {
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
        Robolectric.buildActivity(Activity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).create();
        idle();
    }

    private ObsalioBackendStub.Call eventCall() {
        for (ObsalioBackendStub.Call call : backend.calls()) {
            if (ObsalioBackendStub.PATH_EVENT.equals(call.path)) {
                return call;
            }
        }
        return null;
    }

    /**
     * Counts each event once: an event request sent while an earlier one is in flight carries the
     * earlier one's events again.
     */
    private int distinctCount(String code) {
        Set<JsonObject> found = new HashSet<>();
        for (JsonObject event : backend.events()) {
            if (code.equals(event.get("code").getAsString())) {
                found.add(event);
            }
        }
        return found.size();
    }
}
