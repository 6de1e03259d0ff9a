/*
 * Tests that feed FCM and HMS data messages into the SDK's services and check what follows for
 * each pt value. The outcome may be a notification posted through NotificationManager, a broadcast
 * to the app's ObsalioPushBroadcastReceiver, events and calls seen by the backend stub, or in-app
 * message state. Payloads are written with single quotes and turned into JSON by json. FCM
 * payloads go through receive, which builds a fresh ObsalioFirebaseService per message. The HMS
 * test builds ObsalioHMService and passes each message a JSON string of the data instead of a map.
 */
package com.obsalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.ViewGroup;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.obsalio.backend.ObsalioBackendStub;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/** Incoming pushes (FCM and HMS) and their dispatch by push type. */
public class IncomingPushTest extends SdkTest {

    /**
     * Keeps the extras and the parsed push object of each ACTION_PUSH_RECEIVE broadcast in two
     * lists filled together, so the same index in both refers to the same broadcast.
     */
    private static class AppReceiver extends ObsalioPushBroadcastReceiver {
        final List<Bundle> extras = new ArrayList<>();
        final List<ObsalioPushObject> pushes = new ArrayList<>();

        @Override
        protected void onPushReceive(Context context, Bundle extras, ObsalioPushObject pushObject) {
            this.extras.add(extras);
            pushes.add(pushObject);
        }
    }

    @Test
    public void firebasePushPostsTheNotificationAndTellsTheApp() throws Exception {
        init();
        AppReceiver receiver = registerReceiver();

        receive(Map.of("_nm", json("{'piid':'1001','pinid':'a1','pt':1,'dr':true,'ps':{'st':0,'ctt':'Hello','ctx':'An offer'}}")));

        // The delivery event's ea field carries the piid, 1001.
        JsonObject delivery = awaitEvent("n:psr");
        assertNotNull(delivery);
        assertEquals("1001", delivery.get("ea").getAsString());
        // The notification is posted under the piid read as a number, 1001, and shows ps.ctx as
        // its text.
        Notification notification = notifications().getNotification(1001);
        assertEquals("An offer", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("a1", receiver.pushes.get(0).getPushInstanceId());
    }

    @Test
    public void showOnceDropsOnlyARepeatOfTheLastShowOncePush() throws Exception {
        init();
        AppReceiver receiver = registerReceiver();

        // Trace: push 1 is shown, and its identical repeat is dropped as a repeat of the last
        // show-once push. Push 2 then becomes the last show-once push, so push 1 is accepted
        // again. Three pushes reach the app, the third being 1. Only dr pushes send n:psr: both
        // accepted copies of 1 do, and 2 does not, giving the set {1}.
        receive(Map.of("_nm", notification("1", "'so':true,'dr':true")));
        receive(Map.of("_nm", notification("1", "'so':true,'dr':true")));
        receive(Map.of("_nm", notification("2", "'so':true")));
        receive(Map.of("_nm", notification("1", "'so':true,'dr':true")));
        settle();

        assertEquals(3, receiver.pushes.size());
        assertEquals("1", receiver.pushes.get(2).getPushId());
        assertEquals(Set.of("1"), backend.events().stream().filter(e -> "n:psr".equals(e.get("code").getAsString()))
                .map(e -> e.get("ea").getAsString()).collect(Collectors.toSet()));
    }

    @Test
    public void inAppMessageIsShownInFrontAndWaitsWhileAnotherIsShown() throws Exception {
        init();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        idle();

        receive(Map.of("_nm", inAppMessage("10")));
        idle();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The first message view is the last child of the content frame, so it is drawn above the
        // activity's own views, and no message is left pending.
        assertTrue(content.getChildAt(content.getChildCount() - 1) instanceof InAppMessageView);
        assertNull(component().stateManager().getInAppMessage());

        receive(Map.of("_nm", inAppMessage("11")));
        // A second message that arrives while the first is on screen is kept as the state
        // manager's pending message.
        assertEquals("11", component().stateManager().getInAppMessage().getId());
    }

    @Test
    public void silentConfigAndRecallPushes() throws Exception {
        init();
        AppReceiver receiver = registerReceiver();

        // A pt 6 push reaches the app's receiver but posts no notification.
        receive(Map.of("_nm", json("{'piid':'6','pt':6}")));
        assertEquals("6", receiver.pushes.get(0).getPushId());
        assertEquals(0, notifications().size());

        // With acv 0 no app config call is made; with acv 1 one is.
        receive(Map.of("_nm", json("{'piid':'8','pt':8,'acv':0}")));
        settle();
        assertNull(backend.awaitCall(ObsalioBackendStub.PATH_APP_CONFIG, 0));
        receive(Map.of("_nm", json("{'piid':'9','pt':8,'acv':1}")));
        assertNotNull(awaitCall(ObsalioBackendStub.PATH_APP_CONFIG));

        receive(Map.of("_nm", notification("1001", "'dr':false")));
        assertNotNull(notifications().getNotification(1001));
        // A pt 11 push with the same piid removes notification 1001, posted just before.
        receive(Map.of("_nm", json("{'piid':'1001','pt':11}")));
        assertNull(notifications().getNotification(1001));
    }

    @Test
    public void dataWithoutNmIsForwardedAndBadNmDropped() throws Exception {
        init();
        AppReceiver receiver = registerReceiver();

        // The malformed "_nm" yields no broadcast, so the only recorded broadcast belongs to the
        // message without "_nm". Its data arrive as extras with the sender id added under
        // KEY_SENDER_ID, and its push object is null.
        receive(Map.of("_nm", "not json{"));
        receive(Map.of("k", "v"));

        assertEquals(1, receiver.extras.size());
        assertEquals("v", receiver.extras.get(0).getString("k"));
        assertEquals("sender", receiver.extras.get(0).getString(PushManager.KEY_SENDER_ID));
        assertNull(receiver.pushes.get(0));
    }

    @Test
    public void huaweiOnlyDeviceTakesPushesFromHmsOnly() throws Exception {
        makeHuaweiOnly();
        init();
        AppReceiver receiver = registerReceiver();
        ObsalioHMService hms = Robolectric.buildService(ObsalioHMService.class).create().get();

        JsonObject data = new JsonObject();
        // HMS data is one JSON string, so the push JSON is nested as a string value under "_nm" in
        // an outer object.
        data.addProperty("_nm", json("{'piid':'21','pt':1,'ps':{'ctx':'From HMS'}}"));
        hms.onMessageReceived(new com.huawei.hms.push.RemoteMessage("sender", data.toString()));
        // A payload without "_nm" is forwarded with each value turned into a string, so the number
        // 3 becomes "3". It is the second broadcast, after push 21.
        hms.onMessageReceived(new com.huawei.hms.push.RemoteMessage("sender", json("{'campaign':'c-88','n':3}")));
        // On this device the FCM push 22 posts nothing, as the count of 1 below shows, and the
        // unparseable HMS payload must not throw.
        receive(Map.of("_nm", notification("22", "'dr':false")));
        hms.onMessageReceived(new com.huawei.hms.push.RemoteMessage("sender", "not json{"));
        idle();

        assertEquals("From HMS", notifications().getNotification(21).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(1, notifications().size());
        assertEquals("c-88", receiver.extras.get(1).getString("campaign"));
        assertEquals("3", receiver.extras.get(1).getString("n"));
    }

    /**
     * Each call builds a new ObsalioFirebaseService and runs idle, so the effects of the message
     * can be checked right after.
     */
    private void receive(Map<String, String> data) {
        Robolectric.buildService(ObsalioFirebaseService.class).create().get()
                .onMessageReceived(new RemoteMessage("sender", data));
        idle();
    }

    private AppReceiver registerReceiver() {
        AppReceiver receiver = new AppReceiver();
        // Only ACTION_PUSH_RECEIVE broadcasts reach this receiver.
        app.registerReceiver(receiver, new IntentFilter(ObsalioPushBroadcastReceiver.ACTION_PUSH_RECEIVE));
        return receiver;
    }

    private ShadowNotificationManager notifications() {
        return shadowOf(app.getSystemService(NotificationManager.class));
    }

    /**
     * The flags are spliced between pt and ps, so they must be valid JSON members without a
     * trailing comma.
     */
    private static String notification(String pushId, String flags) {
        return json("{'piid':'" + pushId + "','pt':1," + flags + ",'ps':{'ctx':'Text'}}");
    }

    /**
     * Builds a pt 10 push with an iam object whose ttl of 60 keeps the message up for the whole
     * test.
     */
    private static String inAppMessage(String pushId) {
        return json("{'piid':'" + pushId + "','pt':10,'iam':{'ctt':'Title','ctx':'Text','ttl':60}}");
    }

    /**
     * Every single quote becomes a double quote, so no value written this way may contain an
     * apostrophe.
     */
    private static String json(String singleQuoted) {
        return singleQuoted.replace('\'', '"');
    }
}
