/*
 * Tests three background behaviors. The periodic alarm refreshes the app config. The
 * uncaught-exception handler saves a crash that is sent as n:crash only at the next start, and it
 * always passes the exception on to the previous handler. A low-battery broadcast sends the
 * battery level.
 */
package com.obsalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.os.BatteryManager;

import com.google.gson.JsonObject;
import com.obsalio.backend.ObsalioBackendStub;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * The periodic alarm, the crash report and the low-battery event.
 */
public class BehaviorTest extends SdkTest {

    @Test
    public void thePeriodicAlarmRefreshesTheAppConfig() throws Exception {
        init();
        // setPackage confines the broadcast to the app's own receivers.
        app.sendBroadcast(new Intent(ObsalioBehaviorBroadcastReceiver.ACTION_PERIODIC_ALARM).setPackage(app.getPackageName()));
        idle();

        assertNotNull(awaitCall(ObsalioBackendStub.PATH_APP_CONFIG));
        // The alarm must not send a location permission status within 300 ms here.
        assertNull(backend.awaitEvent("n:lau", 300));
    }

    @Test
    public void aCrashIsReportedAtTheNextStartAndStillReachesThePreviousHandler() throws Exception {
        final List<Throwable> handled = new ArrayList<>();
        Thread.UncaughtExceptionHandler jvmHandler = Thread.getDefaultUncaughtExceptionHandler();
        // Installed before init, so the handler the SDK installs has this one as its previous
        // handler.
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> handled.add(throwable));
        init();

        RuntimeException crash = new RuntimeException("boom");
        Thread.UncaughtExceptionHandler sdkHandler = Thread.getDefaultUncaughtExceptionHandler();
        sdkHandler.uncaughtException(Thread.currentThread(), crash);
        // The JVM's handler is restored at once, so that later tests never run into the SDK's
        // handler.
        Thread.setDefaultUncaughtExceptionHandler(jvmHandler);
        assertSame(crash, handled.get(0));
        settle();
        // Nothing is sent while crashing; the report waits for the next init.
        assertNull(backend.awaitEvent("n:crash", 0));

        init();
        JsonObject event = awaitEvent("n:crash");
        assertEquals("boom", event.get("ea").getAsString());
        assertEquals(15, event.get("em").getAsInt());

        // A report that cannot be built, here with a battery reading without its scale, still
        // reaches the previous handler.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_SCALE, 0));
        try {
            sdkHandler.uncaughtException(Thread.currentThread(), crash);
        } catch (ArithmeticException reportFailure) {
            // The report's own failure follows the previous handler's run.
        }
        // Even the report that failed to build passed the crash on, so the previous handler has
        // seen it twice.
        assertEquals(2, handled.size());
    }

    @Test
    public void aLowBatteryBroadcastSendsTheBatteryLevel() throws Exception {
        init();
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_LOW));
        idle();

        assertEquals(15, awaitEvent("n:battery").get("ea").getAsInt());
    }
}
