/*
 * Tests of push token registration through the token job, the HMS token service, and onNewToken on
 * the FCM and HMS services. A registered token shows up as a /sdk/push/register call whose tkn
 * field awaitRegisteredToken reads. AppReceiver records each ACTION_PUSH_REGISTER broadcast as
 * sender/token, and registerCount counts register calls among all recorded backend calls.
 */
package com.obsalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.google.gson.JsonObject;
import com.huawei.hms.api.HuaweiApiAvailability;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** Push token registration (FCM and HMS). */
public class PushTokenTest extends SdkTest {

    private static final String PATH_REGISTER = "/sdk/push/register";

    private static class AppReceiver extends ObsalioPushBroadcastReceiver {
        final List<String> tokens = new ArrayList<>();

        @Override
        protected void onPushRegister(Context context, String senderId, String token) {
            tokens.add(senderId + "/" + token);
        }
    }

    @Test
    public void tokenJobRegistersTheFcmTokenAndTellsTheApp() throws Exception {
        init();
        AppReceiver receiver = registerReceiver();

        // The job's work runs directly, with an empty intent.
        Robolectric.buildService(NMTokenJobService.class).create().get().onHandleWork(new Intent());
        idle();

        String token = awaitRegisteredToken();
        // Here the FCM token starts with "fcm-" and is also kept as the state manager's push
        // token.
        assertTrue(token.startsWith("fcm-"));
        assertEquals(token, component().stateManager().getPushToken());
        assertEquals(List.of(SENDER_ID + "/" + token), receiver.tokens);
    }

    @Test
    public void tokenIsRegisteredOnlyWhenItChangesForTheCurrentSender() throws Exception {
        init();
        AppReceiver receiver = registerReceiver();
        ObsalioFirebaseService service = Robolectric.buildService(ObsalioFirebaseService.class).create().get();

        // Trace: t1 is registered, and the same t1 again is not. t2 from another sender is not
        // registered and leaves t1 stored. The app receiver still gets all three broadcasts, each
        // naming its sender.
        service.onNewToken("t1");
        assertEquals("t1", awaitRegisteredToken());
        service.onNewToken("t1");
        component().pushManager().handlePushToken(app, "other-sender", "t2");
        settle();

        assertEquals(1, registerCount());
        assertEquals("t1", component().stateManager().getPushToken());
        assertEquals(List.of(SENDER_ID + "/t1", SENDER_ID + "/t1", "other-sender/t2"), receiver.tokens);
    }

    @Test
    public void fcmRegistrarFailureSendsTheTokenLogEvent() throws Exception {
        // Here Obsalio.init is called in place of the shared init(). The token job's FCM fetch
        // then fails, an n:log event with ea "token" is sent, and no token is registered.
        Obsalio.init(app, SENDER_ID, API_KEY);

        Robolectric.buildService(NMTokenJobService.class).create().get().onHandleWork(new Intent());

        JsonObject log = awaitEvent("n:log");
        assertNotNull(log);
        assertEquals("token", log.get("ea").getAsString());
        assertEquals(0, registerCount());
    }

    @Test
    public void huaweiOnlyDeviceRegistersTheHmsToken() throws Exception {
        makeHuaweiOnly();
        init();
        AppReceiver receiver = registerReceiver();

        // With makeHuaweiOnly in effect, the token service registers a token starting with "hms-".
        Robolectric.buildService(NMTokenService.class).create().get().onHandleIntent(new Intent());
        String token = awaitRegisteredToken();
        assertTrue(token.startsWith("hms-"));
        settle();
        assertEquals(List.of(SENDER_ID + "/" + token), receiver.tokens);

        // The FCM token is ignored here, while the HMS one becomes the stored token.
        Robolectric.buildService(ObsalioFirebaseService.class).create().get().onNewToken("fcm-ignored");
        Robolectric.buildService(ObsalioHMService.class).create().get().onNewToken("hms-new");
        idle();
        assertEquals("hms-new", component().stateManager().getPushToken());

        // With the HMS package removed, the token job logs a "token" failure. The two register
        // calls are the first hms- token and hms-new.
        shadowOf(app.getPackageManager()).removePackage(HuaweiApiAvailability.SERVICES_PACKAGE);
        Robolectric.buildService(NMTokenJobService.class).create().get().onHandleWork(new Intent());
        JsonObject log = awaitEvent("n:log");
        assertNotNull(log);
        assertEquals("token", log.get("ea").getAsString());
        assertEquals(2, registerCount());
    }

    private AppReceiver registerReceiver() {
        AppReceiver receiver = new AppReceiver();
        app.registerReceiver(receiver, new IntentFilter(ObsalioPushBroadcastReceiver.ACTION_PUSH_REGISTER));
        return receiver;
    }

    private String awaitRegisteredToken() throws InterruptedException {
        return awaitCall(PATH_REGISTER).body.get("tkn").getAsString();
    }

    private long registerCount() {
        return backend.calls().stream().filter(call -> PATH_REGISTER.equals(call.path)).count();
    }
}
