/*
 * Tests that push can be turned off and on by the app through Obsalio's static methods, and turned
 * off by the system notification setting. Each change is checked as a call to the backend stub
 * with its src value.
 */
package com.obsalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;

import com.obsalio.backend.ObsalioBackendStub;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Push on and off, by the app and by the system's notification setting.
 */
public class PushStateTest extends SdkTest {

    @Test
    public void theAppTurnsPushOffAndOnAndOnlyAChangeIsSent() throws Exception {
        init();
        assertTrue(Obsalio.isPushEnabled());

        // The second disable changes nothing, so together with the enable below the backend sees
        // exactly two calls.
        Obsalio.disablePush();
        Obsalio.disablePush();
        assertFalse(Obsalio.isPushEnabled());
        ObsalioBackendStub.Call disable = awaitCall("/sdk/push/disable");
        assertEquals(PushManager.PUSH_STATE_SOURCE_APP, disable.body.get("src").getAsInt());

        Obsalio.enablePush();
        assertTrue(Obsalio.isPushEnabled());
        assertNotNull(awaitCall("/sdk/push/enable"));
        settle();
        assertEquals(2, backend.calls().size());
    }

    @Test
    public void notificationsTurnedOffInTheSystemTurnPushOffAtTheNextForeground() throws Exception {
        init();
        // Notifications are turned off in the system before any activity starts, so the first
        // foreground reports a disable with the system source.
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        Robolectric.buildActivity(Activity.class).setup();

        ObsalioBackendStub.Call disable = awaitCall("/sdk/push/disable");
        assertEquals(PushManager.PUSH_STATE_SOURCE_SYSTEM, disable.body.get("src").getAsInt());
        assertFalse(Obsalio.isPushEnabled());
    }
}
