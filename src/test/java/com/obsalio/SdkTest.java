package com.obsalio;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.BatteryManager;
import android.os.Looper;

import com.google.firebase.FirebaseApp;
import com.google.gson.JsonObject;
import com.huawei.hms.api.HuaweiApiAvailability;
import com.obsalio.backend.ObsalioBackendStub;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Host of the SDK tests: a fresh app with a battery reading, the backend stand-in on this machine
 * and no SDK component until a test starts it, as an app does, with {@link #init()}.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTest {

    static final String SENDER_ID = "test-sender";
    static final String API_KEY = "test-api-key";
    static final long WAIT_MILLIS = 5000;

    protected Application app;
    protected ObsalioBackendStub backend;

    @Before
    public void startHost() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The component is static and would otherwise carry over from an earlier test.
        setComponent(null);
        // As in a new process, there is no Firebase app until the app initializes one.
        Field firebaseApp = FirebaseApp.class.getDeclaredField("defaultApp");
        firebaseApp.setAccessible(true);
        firebaseApp.set(null, null);
        // Static, so it is reset before every test. makeHuaweiOnly resets it again.
        ObsalioProviderChecker.status = 0;
        backend = new ObsalioBackendStub().start();
        Obsalio.setBaseUrl(backend.url());
        // Sticky, so a read of the battery state finds it without a receiver: level 15 of scale
        // 100 is 15 per cent.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 15)
                .putExtra(BatteryManager.EXTRA_SCALE, 100));
    }

    @After
    public void stopBackend() throws Exception {
        backend.shutdown();
    }

    /**
     * Starts the SDK as an FCM app does in its Application.onCreate.
     */
    protected void init() {
        // The Firebase app is cleared before each test, so it is created here first, before the
        // SDK starts.
        FirebaseApp.initializeApp(app);
        Obsalio.init(app, SENDER_ID, API_KEY);
    }

    protected ObsalioDaggerComponent component() {
        return Obsalio.getObsalioComponent();
    }

    /**
     * Installs HMS core, so that the device has Huawei services and no Google Play services.
     */
    protected void makeHuaweiOnly() {
        PackageInfo hmsCore = new PackageInfo();
        hmsCore.packageName = HuaweiApiAvailability.SERVICES_PACKAGE;
        shadowOf(app.getPackageManager()).installPackage(hmsCore);
        // Reset after the package is installed, not only before it.
        ObsalioProviderChecker.status = 0;
    }

    protected void grantLocation() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The first event with the code the backend received within the wait, or null; then runs what
     * the answers posted to the main thread.
     */
    protected JsonObject awaitEvent(String code) throws InterruptedException {
        JsonObject event = backend.awaitEvent(code, WAIT_MILLIS);
        idle();
        return event;
    }

    protected ObsalioBackendStub.Call awaitCall(String path) throws InterruptedException {
        ObsalioBackendStub.Call call = backend.awaitCall(path, WAIT_MILLIS);
        idle();
        return call;
    }

    /**
     * Lets pending requests reach the backend before a test checks that something was not sent.
     */
    protected void settle() throws InterruptedException {
        // A fixed half second. A check that something was not sent only covers requests arriving
        // within it.
        Thread.sleep(500);
        idle();
    }

    /**
     * The events with the code the backend received, in the order they were sent.
     */
    protected List<JsonObject> events(String code) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject event : backend.events()) {
            // Every received event has to carry a code. One without it throws here.
            if (code.equals(event.get("code").getAsString())) {
                found.add(event);
            }
        }
        return found;
    }

    protected int count(String code) {
        return events(code).size();
    }

    private static void setComponent(ObsalioDaggerComponent component) throws Exception {
        // setAccessible lets the field be set whatever its access.
        Field field = Obsalio.class.getDeclaredField("obsalioComponent");
        field.setAccessible(true);
        field.set(null, component);
    }
}
