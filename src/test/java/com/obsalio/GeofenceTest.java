/*
 * Tests location and geofences on a device that has only Huawei services. The app config's geo
 * list is turned into registered HMS geofences, nearest edge first. Once a limit is set, a
 * controller geofence centred on the device is added, and leaving it triggers a refresh. The tests
 * also cover the limit, the broadcasts that refresh location, bad live fixes, transitions, error
 * reports and the location permission status. Each test prepares the device and the backend's app
 * config before init, then starts an activity to trigger the first location pass.
 */
package com.obsalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import androidx.core.app.JobIntentService;

import com.google.gson.JsonObject;
import com.huawei.hms.location.Geofence;
import com.huawei.hms.location.GeofenceData;
import com.huawei.hms.location.LocationServices;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Location and geofences. */
public class GeofenceTest extends SdkTest {

    /**
     * All three fences lie due north of a start at 41.0, 29.0, where one degree of latitude is
     * about 111 km. big's edge is about 22.2 - 20 = 2.2 km away, near's 5.56 - 0.1 = 5.46 km, and
     * far's 11.1 - 0.1 = 11 km, which is why they are expected in the order big, near, far.
     */
    private static final String THREE_FENCES = "{\"lhe\":true,\"geo\":["
            + "{\"id\":\"far\",\"lat\":41.1,\"lon\":29.0,\"r\":100},"
            + "{\"id\":\"near\",\"lat\":41.05,\"lon\":29.0,\"r\":100},"
            + "{\"id\":\"big\",\"lat\":41.2,\"lon\":29.0,\"r\":20000}]}";

    @Test
    public void appConfigRegistersTheNearestGeofencesWithTheControllerRegion() throws Exception {
        startOnHuawei(location(41.0, 29.0), THREE_FENCES);
        // With a limit of 2, the controller comes first, followed by the two fences with the
        // nearest edges.
        Obsalio.setActiveGeofenceLimit(2);
        Robolectric.buildActivity(Activity.class).setup();

        // n:loc carries the location the pass used, with latitude under ea and longitude under eb.
        JsonObject event = awaitEvent("n:loc");
        assertEquals(41.0, event.get("ea").getAsDouble(), 0);
        assertEquals(29.0, event.get("eb").getAsDouble(), 0);
        assertEquals(Arrays.asList(controllerId(), "big", "near"), registeredIds());
        Geofence.RoundArea controller = (Geofence.RoundArea) registered().get(0);
        assertEquals(41.0, controller.latitude, 0);
        // The controller's radius is expected to be the distance to near's edge, about 5560 - 100
        // = 5460 m, within 1 m.
        float nearEdge = location(41.0, 29.0).distanceTo(location(41.05, 29.0)) - 100;
        assertEquals(nearEdge, controller.radius, 1);
    }

    @Test
    public void limitAppliesAtTheNextRefreshAndOutOfRangeLimitsAreIgnored() throws Exception {
        startOnHuawei(location(41.0, 29.0), THREE_FENCES);
        // A limit of 0 registers every fence in edge order, with no controller.
        Obsalio.setActiveGeofenceLimit(0);
        Robolectric.buildActivity(Activity.class).setup();
        assertNotNull(awaitEvent("n:loc"));
        assertEquals(Arrays.asList("big", "near", "far"), registeredIds());

        // 1 is accepted and 96 is ignored, so the limit stays 1; it takes effect only at the
        // refresh the boot broadcast causes.
        Obsalio.setActiveGeofenceLimit(1);
        Obsalio.setActiveGeofenceLimit(96);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        assertEquals(Arrays.asList(controllerId(), "big"), registeredIds());
    }

    @Test
    public void receiversRefreshLocationAndGeofences() throws Exception {
        startOnHuawei(location(41.0, 29.0), THREE_FENCES);
        Robolectric.buildActivity(Activity.class).setup();
        awaitCount("n:loc", 1);
        String[] actions = {Intent.ACTION_BOOT_COMPLETED, LocationManager.MODE_CHANGED_ACTION,
                LocationManager.PROVIDERS_CHANGED_ACTION, Intent.ACTION_MY_PACKAGE_REPLACED};
        for (int i = 0; i < actions.length; i++) {
            // Each round moves the last-known fix 0.01 degrees further north, so every broadcast
            // has a new location, and each must send exactly one more n:loc.
            moveTo(location(41.0 + (i + 1) / 100.0, 29.0));
            app.sendBroadcast(new Intent(actions[i]));
            idle();
            awaitCount("n:loc", i + 2);
        }
    }

    @Test
    public void outOfRangeLiveLocationIsIgnored() throws Exception {
        // With no last-known fix, the SDK must ask for live updates, and no fence is registered
        // before a fix arrives.
        startOnHuawei(null, "{\"lhe\":true,\"geo\":[{\"id\":\"a\",\"lat\":41.0,\"lon\":29.0,\"r\":100}]}");
        Robolectric.buildActivity(Activity.class).setup();
        final LocationManager locationManager = app.getSystemService(LocationManager.class);
        awaitTrue(() -> !shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
        assertTrue(registeredIds().isEmpty());

        // A latitude of 91 is outside -90 to 90. The test expects it to send no n:loc and to stop
        // the updates, yet fence a still gets registered.
        shadowOf(locationManager).simulateLocation(location(91.0, 29.0));
        idle();
        settle();
        assertEquals(Arrays.asList("a"), registeredIds());
        assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
        assertEquals(0, count("n:loc"));
    }

    @Test
    public void transitionsSendEnterForDwellExitAndRefreshOnLeavingTheController() throws Exception {
        // a lies about 84 m east of the start (0.001 degrees of longitude at latitude 41) and b
        // about 111 km north.
        startOnHuawei(location(41.0, 29.0), "{\"lhe\":true,\"geo\":["
                + "{\"id\":\"a\",\"lat\":41.0,\"lon\":29.001,\"r\":50},"
                + "{\"id\":\"b\",\"lat\":42.0,\"lon\":29.001,\"r\":50}]}");
        Obsalio.setActiveGeofenceLimit(1);
        Robolectric.buildActivity(Activity.class).setup();
        assertNotNull(awaitEvent("n:loc"));
        assertEquals(Arrays.asList(controllerId(), "a"), registeredIds());

        // A dwell transition is reported as n:geo with eb 1, the same code as an enter.
        transition(Geofence.DWELL_GEOFENCE_CONVERSION, location(41.0, 29.0), "a");
        awaitCount("n:geo", 1);
        Location moved = location(42.0, 29.0);
        moveTo(moved);
        // Exiting both a and the controller sends a single n:geo, for a with eb 2. Leaving the
        // controller refreshes the fences around the new fix, which brings b in.
        transition(Geofence.EXIT_GEOFENCE_CONVERSION, moved, "a", controllerId());
        awaitCount("n:geo", 2);
        settle();

        List<JsonObject> geo = events("n:geo");
        assertEquals(2, geo.size());
        assertEquals("a", geo.get(0).get("ea").getAsString());
        assertEquals(1, geo.get(0).get("eb").getAsInt());
        assertEquals("a", geo.get(1).get("ea").getAsString());
        assertEquals(2, geo.get(1).get("eb").getAsInt());
        assertEquals(Arrays.asList(controllerId(), "b"), registeredIds());
    }

    @Test
    public void failedOrUnmatchedTransitionsSendErrorEvents() throws Exception {
        // The empty config registers no fences. The error-code intent and a transition without ids
        // should each send a geofenceHMS log: one naming the code 1000, the other reporting no
        // matching geofence.
        startOnHuawei(location(41.0, 29.0), "{}");
        deliver(new Intent(app, ObsalioGeofenceReceiver.class).putExtra(GeofenceData.EXTRA_ERROR_CODE, 1000));
        transition(Geofence.DWELL_GEOFENCE_CONVERSION, location(41.0, 29.0));
        awaitCount("n:log", 2);

        List<JsonObject> logs = events("n:log");
        assertEquals("geofenceHMS", logs.get(0).get("ea").getAsString());
        assertTrue(logs.get(0).get("eb").getAsString().contains("1000"));
        assertEquals("geofenceHMS", logs.get(1).get("ea").getAsString());
        assertTrue(logs.get(1).get("eb").getAsString().contains("No matching geofence"));
        assertEquals(0, count("n:geo"));
    }

    @Test
    public void locationPermissionStatusIsReportedOnChangeOnly() throws Exception {
        init();
        periodicAlarm();
        settle();
        // Before any activity starts, the alarm sends no permission status.
        assertEquals(0, count("n:lau"));

        Robolectric.buildActivity(Activity.class).setup();
        awaitCount("n:lau", 1);
        periodicAlarm();
        // Granting fine location alone leaves the status unchanged. Adding coarse changes it from
        // 2 to 3, and a later alarm with nothing changed sends nothing.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        periodicAlarm();
        settle();
        assertEquals(1, count("n:lau"));

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        periodicAlarm();
        awaitCount("n:lau", 2);
        periodicAlarm();
        settle();
        List<JsonObject> statuses = events("n:lau");
        assertEquals(2, statuses.size());
        assertEquals(2, statuses.get(0).get("ea").getAsInt());
        assertEquals(3, statuses.get(1).get("ea").getAsInt());
    }

    private void startOnHuawei(Location lastKnown, String appConfig) {
        // Everything here must be in place before init, which reads the device, the permissions,
        // the location settings and the backend's app config.
        makeHuaweiOnly();
        grantLocation();
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        shadowOf(app.getSystemService(LocationManager.class)).setLocationEnabled(true);
        moveTo(lastKnown);
        backend.setAppConfig(appConfig);
        init();
    }

    private void moveTo(Location location) {
        // Passing null leaves GPS with no last-known fix, which outOfRangeLiveLocationIsIgnored
        // relies on.
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    private static Location location(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    private void transition(int conversion, Location at, String... ids) throws Exception {
        // Builds the HMS transition intent. With no ids, the unique-id list is empty, which is the
        // unmatched case.
        deliver(new Intent(app, ObsalioGeofenceReceiver.class)
                .putExtra(GeofenceData.EXTRA_CONVERSION, conversion)
                .putExtra(GeofenceData.EXTRA_LOCATION, at)
                .putStringArrayListExtra(GeofenceData.EXTRA_UNIQUE_IDS, new ArrayList<>(Arrays.asList(ids))));
    }

    /**
     * Sends the intent to the receiver, checks that it enqueued the service's work, and runs it.
     * JobIntentService caches its enqueuer, with the JobScheduler of an earlier test's app, in a
     * static map; it is cleared first.
     */
    private void deliver(Intent intent) throws Exception {
        Field enqueuers = JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
        enqueuers.setAccessible(true);
        ((Map<?, ?>) enqueuers.get(null)).clear();
        JobScheduler jobs = app.getSystemService(JobScheduler.class);
        // Cancelling any pending job first makes the check below prove that this broadcast
        // enqueued the work.
        jobs.cancel(ObsalioGeofenceService.JOB_ID);
        app.sendBroadcast(intent);
        idle();
        assertNotNull(jobs.getPendingJob(ObsalioGeofenceService.JOB_ID));
        // The enqueued job is not run by itself; the work is run directly on a freshly created
        // service.
        Robolectric.buildService(ObsalioGeofenceService.class).create().get().onHandleWork(intent);
        idle();
    }

    private void periodicAlarm() {
        app.sendBroadcast(new Intent(ObsalioBehaviorBroadcastReceiver.ACTION_PERIODIC_ALARM).setPackage(app.getPackageName()));
        idle();
    }

    private List<Geofence> registered() {
        return LocationServices.getGeofenceService(app).getGeofences();
    }

    private List<String> registeredIds() {
        List<String> ids = new ArrayList<>();
        for (Geofence geofence : registered()) {
            ids.add(geofence.getUniqueId());
        }
        return ids;
    }

    private static String controllerId() throws Exception {
        // The controller's id is read from the private static field, so tests match it without
        // copying its value.
        Field field = HMSLocationManager.class.getDeclaredField("OBSALIO_CONTROLLER_GEOFENCE_REQUEST_ID");
        field.setAccessible(true);
        return (String) field.get(null);
    }

    private void awaitCount(String code, int expected) throws InterruptedException {
        // The exact check after the wait makes an extra event fail the test, not only a missing
        // one.
        awaitTrue(() -> count(code) >= expected);
        assertEquals(expected, count(code));
    }

    private void awaitTrue(BooleanSupplier condition) throws InterruptedException {
        // Polls every 20 ms, running idle between checks, until WAIT_MILLIS have passed; the final
        // assert fails if the condition never held.
        long end = System.currentTimeMillis() + WAIT_MILLIS;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
