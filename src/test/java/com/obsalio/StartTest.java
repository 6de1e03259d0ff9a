/*
 * Tests what Obsalio.init does with and without an API key. A full start installs an uncaught
 * exception handler, schedules the repeating alarm, registers the battery receiver, and makes
 * calls that carry the key and OS headers. An empty key leaves no component and no traffic.
 */
package com.obsalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Intent;

import com.obsalio.backend.ObsalioBackendStub;
import com.obsalio.events.ObsalioEventLogin;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;

public class StartTest extends SdkTest {

    @Test
    public void initStartsTheSdk() throws Exception {
        // Kept so the test can see that init replaces the default handler.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        init();

        assertNotNull(component());
        assertNotSame(before, Thread.getDefaultUncaughtExceptionHandler());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(AlarmManager.class));
        // Before any app config answer the alarm repeats every 3600 * 1000 = 3,600,000 ms.
        assertEquals(3600 * 1000L, alarms.getNextScheduledAlarm().interval);
        boolean batteryReceiver = false;
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            // The receiver must be an ObsalioBatteryReceiver whose filter includes
            // ACTION_BATTERY_LOW.
            batteryReceiver |= wrapper.broadcastReceiver instanceof ObsalioBatteryReceiver
                    && wrapper.intentFilter.hasAction(Intent.ACTION_BATTERY_LOW);
        }
        assertTrue(batteryReceiver);

        Obsalio.sendEvent(new ObsalioEventLogin());
        assertNotNull(awaitEvent("n:login"));
        // Every call, not only the event call, carries the API key and the ANDROID OS header.
        for (ObsalioBackendStub.Call call : backend.calls()) {
            assertEquals(API_KEY, call.headers.get(ObsalioBackendStub.HEADER_API_KEY));
            assertEquals("ANDROID", call.headers.get("X-obsalio-os"));
        }
    }

    @Test
    public void initWithoutApiKeyStartsNothing() throws Exception {
        // With an empty API key, init leaves the component null.
        Obsalio.init(app, SENDER_ID, "");
        assertNull(component());

        Obsalio.sendEvent(new ObsalioEventLogin());
        settle();
        // sendEvent without a component reaches the backend with no call at all.
        assertTrue(backend.calls().isEmpty());
    }
}
