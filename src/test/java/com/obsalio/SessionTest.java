/*
 * Tests the app config refresh on app open: the request carries a session id, and the answer is
 * stored in the config table and applied to the state manager. The config's interval reschedules
 * the repeating alarm. A second test checks that an unchanged interval keeps the single alarm, and
 * that a failed request leaves the applied version as it was.
 */
package com.obsalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;

import com.obsalio.backend.ObsalioBackendStub;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * An app open starts a session and refreshes the app config; the answer is stored and
 * applied.
 */
public class SessionTest extends SdkTest {

    @Test
    public void appOpenStoresAndAppliesTheAppConfigTheBackendAnswers() throws Exception {
        // cei is 7200 s, so the alarm below repeats every 7200 * 1000 = 7,200,000 ms.
        backend.setAppConfig("{\"ver\":4,\"cei\":7200,\"lhe\":true}");
        init();
        Robolectric.buildActivity(Activity.class).setup();

        assertNotNull(awaitCall(ObsalioBackendStub.PATH_APP_CONFIG).body.getAsJsonObject("ids").get("sid"));
        // Awaiting n:lau also idles the main looper, so the answer is applied before the stored
        // and applied versions are read.
        assertEquals(2, awaitEvent("n:lau").get("ea").getAsInt());
        AppConfig stored = new SQLitePersistenceConfigAdapter(app, GsonUtil.gson()).fetchAppConfig();
        assertEquals(4, stored.getVersion());
        assertEquals(7200, stored.getCacheExpirationInterval());
        assertEquals(4, component().stateManager().getAppConfigVersion());
        AlarmManager alarmManager = app.getSystemService(AlarmManager.class);
        assertEquals(7200 * 1000L, shadowOf(alarmManager).getNextScheduledAlarm().interval);
    }

    @Test
    public void anUnchangedIntervalKeepsTheAlarmAndAFailedAnswerKeepsTheConfig() throws Exception {
        // There is no cei, so the interval stays as it was set at init.
        backend.setAppConfig("{\"ver\":2}");
        init();
        String requestCode = component().stateManager().getAlarmRequestCode();
        Robolectric.buildActivity(Activity.class).setup();
        assertNotNull(awaitCall(ObsalioBackendStub.PATH_APP_CONFIG));
        settle();
        assertEquals(2, component().stateManager().getAppConfigVersion());
        // There is still one scheduled alarm with the same request code, so it was not set again.
        assertEquals(1, shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms().size());
        assertEquals(requestCode, component().stateManager().getAlarmRequestCode());

        backend.shutdown();
        // With the backend down this config request fails, and version 2 stays applied.
        component().requestSender().sendRequestAppConfig();
        settle();
        assertEquals(2, component().stateManager().getAppConfigVersion());
    }
}
