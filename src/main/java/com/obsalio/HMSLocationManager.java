/*
 * Keeps the device's geofences on the Huawei location service in step with the app config.
 * performOperations checks permission and the location setting, then gets a position: the last
 * known one, or a single fresh update if none is cached. It can report that position, then deletes
 * every fence tied to one shared PendingIntent. It then registers the nearest configured regions
 * and, when they are cut to the limit, an exit-only controller fence around the current position.
 * Broadcasts come back through handleGeofenceTransition, which turns dwell and exit conversions
 * into events and restarts the chain on leaving the controller fence; lastLocation and
 * shouldUpdateGeofences carry state between these asynchronous callbacks.
 */
package com.obsalio;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.location.FusedLocationProviderClient;
import com.huawei.hms.location.Geofence;
import com.huawei.hms.location.GeofenceData;
import com.huawei.hms.location.GeofenceRequest;
import com.huawei.hms.location.GeofenceService;
import com.huawei.hms.location.LocationCallback;
import com.huawei.hms.location.LocationRequest;
import com.huawei.hms.location.LocationResult;
import com.huawei.hms.location.LocationServices;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
class HMSLocationManager implements NMLocationManager {

    /**
     * 20000 ms used as the dwell delay, so an ENTER event is only reported after staying 20 s
     * inside a region.
     */
    private static final int LOITERING_DELAY = 20 * 1000;// 20 seconds
    /**
     * Maximum number of configured regions registered at once; setActiveGeofenceLimit may change
     * it within 1..95.
     */
    private static final int DEFAULT_ACTIVE_GEOFENCE_LIMIT = 90;
    /**
     * 20000 ms notification interval passed to each region fence.
     */
    private static final int NOTIFICATION_RESPONSIVENESS = 20 * 1000;// 20 seconds
    /**
     * Unique id of the controller fence; handleGeofenceTransition compares against it to tell the
     * controller exit from region exits, so no configured region may use this id.
     */
    private static final String OBSALIO_CONTROLLER_GEOFENCE_REQUEST_ID = "netmeraGeofenceRequestId313";

    private final StateManager stateManager;
    private final EventSender eventSender;
    /**
     * The single PendingIntent that all fences are added with and deleted by; the delete in
     * removeGeofencesFromHMS removes every fence registered under it.
     */
    private final PendingIntent pendingIntentGeofence;

    /**
     * Set on each performOperations call and read later by continueWithAddRemove, after the
     * asynchronous location fetch finishes.
     */
    private boolean shouldUpdateGeofences;
    /**
     * Most recent accepted position; sorting and controller-fence creation read it, and
     * clearLocationSettings resets it to null at the end of a round.
     */
    private Location lastLocation;
    private FusedLocationProviderClient fusedLocationProviderClient;
    private Context context;
    private AppConfig appConfig;
    private int activeGeofenceLimit = DEFAULT_ACTIVE_GEOFENCE_LIMIT;

    @Inject
    HMSLocationManager(final Context context, final StateManager stateManager, final EventSender eventSender) {
        this.stateManager = stateManager;
        this.eventSender = eventSender;
        this.context = context;

        // Request code 313 and the fixed action make each construction resolve to the same
        // broadcast PendingIntent, which lets a later delete find fences added earlier;
        // FLAG_UPDATE_CURRENT keeps an existing one and updates its extras.
        final Intent geoIntent = new Intent(context, ObsalioGeofenceReceiver.class);
        geoIntent.setAction("OBSALIO_GEOFENCE_ACTION");
        pendingIntentGeofence = PendingIntent.getBroadcast(context, 313, geoIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        appConfig = stateManager.getAppConfig();
        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context);

    }

    /**
     * Starts execution chain which gets last location and adds/removes new geofences.
     *
     * @param sendLocation forces location retrieval and geofence update even if location history is disabled
     */
    @Override
    public void performOperations(final Context context, boolean sendLocation) {
        if (ObsalioUtils.doesHaveLocationPermission(context) && ObsalioUtils.isLocationSettingOn(context)) {
            // Geofences are refreshed when the caller forces it or when a controller fence was
            // registered last time, since that fence must be recentred on the new position.
            shouldUpdateGeofences = sendLocation || stateManager.getHasControllerGeofence();
            // Nothing is fetched unless forced or location history is on, so with history off and
            // sendLocation false the geofences stay as they are even if shouldUpdateGeofences is
            // true.
            if (sendLocation || stateManager.getAppConfig().isLocationHistoryEnabled()) {
                startHuaweiLocation();
            }
        } else {
            Obsalio.logger().d("Could not perform location operations. Check following requirements:\n" +
                    "- App has location permission\n" +
                    "- Device's location services is on\n" +
                    "- Huawei location library is included in app dependencies");
        }
    }

    private void startHuaweiLocation() {
        // Reads the config fresh instead of using the field captured in the constructor, so config
        // changes made since construction apply.
        final AppConfig appConfig = stateManager.getAppConfig();

        fusedLocationProviderClient
                .getLastLocation()
                .addOnCompleteListener(new OnCompleteListener<Location>() {
                    @Override
                    public void onComplete(Task<Location> task) {
                        // An unsuccessful task ends the chain here; only the failure listener
                        // below logs it.
                        if (task.isSuccessful()) {
                            // Assigned before validation, so a null result leaves lastLocation
                            // null when the fresh-update path starts.
                            lastLocation = task.getResult();
                            if (lastLocation != null) {
                                setAndSaveLastLocation(lastLocation);
                                if (appConfig.isLocationHistoryEnabled()) {
                                    sendLocationEvent(lastLocation);
                                }
                                continueWithAddRemove(appConfig);
                            } else {
                                // No cached fix: fall back to a single live update, which
                                // continues the same chain once it arrives.
                                requestLocationUpdates(appConfig);
                            }
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        String errLog = "HMS Latslocation retrieve error. Reason :: " + e.getMessage();
                        Obsalio.logger().d(errLog);
                        Obsalio.sendEvent(new ObsalioLogEvent("geofenceHMS", errLog));
                    }
                });

    }

    /**
     * This method is triggered if a location couldn't be retrieved from huawei fusedLocationProviderClient.getLastLocation() method.
     */
    private void requestLocationUpdates(final AppConfig appConfig) {
        // High accuracy with a 10 s interval and 2 s fastest interval; only the first result is
        // used because the callback unregisters itself.
        final LocationRequest locationRequest = new LocationRequest();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(10000L);
        locationRequest.setFastestInterval(2000L);

        // Returns silently if neither fine nor coarse permission is granted, ending the chain
        // without geofence changes.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        Obsalio.logger().i("Last location was null, therefore requesting new location updates");

        fusedLocationProviderClient.requestLocationUpdates(locationRequest, new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                Obsalio.logger().i("Location update has just arrived");

                // Removing the callback first makes this a one-shot update; without it each later
                // result would rerun the add/remove chain.
                fusedLocationProviderClient.removeLocationUpdates(this);

                setAndSaveLastLocation(locationResult.getLastLocation());
                if (appConfig.isLocationHistoryEnabled()) {
                    // Sends the field, which setAndSaveLastLocation only replaces when the new
                    // coordinates are valid; sendLocationEvent skips it if it is still null.
                    sendLocationEvent(lastLocation);
                }
                continueWithAddRemove(appConfig);
            }
        }, Looper.myLooper());

    }

    /**
     * Order of operations
     * 1. Remove all geofences registered with the geofence pending intent
     * 2. Get {@link ObsalioGeofence} list from appConfig object
     * 3. Add new geofence list using {@link ObsalioGeofence} list.
     * 4. Clear location Settings
     */
    private void continueWithAddRemove(final AppConfig appConfig) {
        // Deletion must finish before adding so the old set is fully replaced; if the deletion
        // task fails, no fences are added and lastLocation is not cleared.
        if (shouldUpdateGeofences) {
            removeGeofencesFromHMS(new OnCompleteListener() {
                @Override
                public void onComplete(Task task) {
                    if (task.isSuccessful()) {
                        List<ObsalioGeofence> geofences = appConfig.getGeofences();
                        // An empty config leaves the device with no fences after the delete.
                        if (geofences.isEmpty()) {
                            clearLocationSettings();
                        } else {
                            addGeofences(geofences);
                        }
                    }
                }
            });
        } else {
            clearLocationSettings();
        }
    }

    @Override
    public void handleGeofenceTransition(Intent intent) {
        final GeofenceData geofenceData = GeofenceData.getDataFromIntent(intent);
        // No geofence data could be read from the intent, so the broadcast is only logged.
        if (geofenceData == null) {
            Obsalio.logger().d("Cannot handle geofence event");
            return;
        }

        if (geofenceData.isFailure()) {
            String errorMessage = "Geofence transition failure! :: " + geofenceData.getErrorCode();
            Obsalio.logger().d(errorMessage);
            eventSender.sendRequestEvent(new ObsalioLogEvent("geofenceHMS", errorMessage));
            return;
        }

        final List<Geofence> triggeringGeofences = geofenceData.getConvertingGeofenceList();
        if (triggeringGeofences == null || triggeringGeofences.isEmpty()) {
            eventSender.sendRequestEvent(new ObsalioLogEvent("geofenceHMS", "Geofence transition failure! Reason: No matching geofence!"));
            Obsalio.logger().d("Geofence transition failure! Reason: No matching geofence!");
            return;
        }

        // Stores the position reported with the conversion, subject to the same coordinate range
        // checks as fetched positions.
        setAndSaveLastLocation(geofenceData.getConvertingLocation());

        final int transitionType = geofenceData.getConversion();
        // Only the dwell conversion, which the region fences request, is reported as ENTER.
        if (transitionType == Geofence.DWELL_GEOFENCE_CONVERSION) {
            for (Geofence geofence : triggeringGeofences) {
                Obsalio.logger().d("Send geofence ENTER event for id = " + geofence.getUniqueId());
                eventSender.sendRequestEvent(EventGeofence.instanceForEnter(geofence.getUniqueId()));
            }
        } else if (transitionType == Geofence.EXIT_GEOFENCE_CONVERSION) {
            // All region exit events are sent before any restart, and at most one restart happens
            // per broadcast even if several triggering fences match the controller id.
            boolean controllerRegionExited = false;
            for (Geofence geofence : triggeringGeofences) {
                if (TextUtils.equals(geofence.getUniqueId(), OBSALIO_CONTROLLER_GEOFENCE_REQUEST_ID)) {
                    Obsalio.logger().d("Exited controller region. Restarting geofence monitoring!");
                    controllerRegionExited = true;
                } else {
                    Obsalio.logger().d("Send geofence EXIT event for id = " + geofence.getUniqueId());
                    eventSender.sendRequestEvent(EventGeofence.instanceForExit(geofence.getUniqueId()));
                }
            }

            if (controllerRegionExited) {
                // Forcing sendLocation refetches the position and rebuilds the nearest-region set
                // around where the device now is.
                performOperations(context, true);
            }
        }
    }

    private void clearLocationSettings() {
        lastLocation = null;
    }

    private void sendLocationEvent(Location location) {
        if (location != null) {
            Obsalio.logger().d("Send location event.\n" + location.toString());
            eventSender.sendRequestEvent(new EventLocation(location));
        }
    }

    private void addGeofences(List<ObsalioGeofence> geofences) {
        // If lastLocation is null the list keeps config order, so the first activeGeofenceLimit
        // entries are taken as they stand and no controller fence can be built.
        sortGeofencesAccordingToTheDistanceToLastLocation(geofences);
        // Example: with 120 regions and the default limit 90, the 90 nearest are kept plus a
        // controller fence that triggers a re-selection on exit; with 90 or fewer, no controller
        // fence is added and the stored flag is left unchanged.
        if (geofences.size() > activeGeofenceLimit) {
            Obsalio.logger().d("Select nearest %d regions among total %d regions.", activeGeofenceLimit, geofences.size());
            geofences = geofences.subList(0, activeGeofenceLimit);
            GeofenceRequest request = createControllerGeofence(geofences);
            if (request != null) {
                addGeofenceToHMS(request, true);
                // Recorded so the next performOperations updates geofences even when not forced.
                stateManager.putHasControllerGeofence(true);
            } else {
                stateManager.putHasControllerGeofence(false);
            }
        }

        final List<Geofence> fences = new ArrayList<>();
        for (ObsalioGeofence obsalioGeofence : geofences) {
            // Regions with zero or negative radius are skipped rather than sent to the service.
            if (obsalioGeofence.getRadius() <= 0) {
                continue;
            }

            // Each region reports both dwell and exit conversions, and -1 as the validity time
            // keeps it without a time limit.
            fences.add(new Geofence.Builder()
                    .setUniqueId(obsalioGeofence.getId())
                    .setRoundArea(obsalioGeofence.getLatitude(), obsalioGeofence.getLongitude(), obsalioGeofence.getRadius())
                    .setValidContinueTime(-1L)
                    .setConversions(Geofence.DWELL_GEOFENCE_CONVERSION | Geofence.EXIT_GEOFENCE_CONVERSION)
                    .setNotificationInterval(NOTIFICATION_RESPONSIVENESS)
                    .setDwellDelayTime(LOITERING_DELAY)
                    .build());
        }

        // Nothing to register when every region had a non-positive radius; a controller fence
        // added above stays registered.
        if (fences.size() == 0) {
            return;
        }

        // The initial dwell conversion lets a device already inside a region get an ENTER once the
        // dwell delay passes after registration.
        GeofenceRequest geofenceRequest = new GeofenceRequest.Builder()
                .setInitConversions(Geofence.DWELL_GEOFENCE_CONVERSION)
                .createGeofenceList(fences)
                .build();
        addGeofenceToHMS(geofenceRequest, false);
    }

    /**
     * Builds one exit-only fence centred on lastLocation whose radius is the largest distance from
     * there to any selected region's boundary, or returns null when no position is known.
     */
    private GeofenceRequest createControllerGeofence(List<ObsalioGeofence> geofences) {
        if (lastLocation == null) {
            Obsalio.logger().d("Controller region cannot be created because location is not known!");
            return null;
        }

        float maxRadius = Float.MIN_VALUE;
        for (ObsalioGeofence obsalioGeofence : geofences) {
            Location geolocation = new Location("");
            geolocation.setLatitude(obsalioGeofence.getLatitude());
            geolocation.setLongitude(obsalioGeofence.getLongitude());

            // Distance to the boundary: a region 500 m away with radius 200 gives 300; for
            // selected regions scoring 300, 50 and 1200, the controller radius becomes 1200 m.
            float distance = Math.abs(lastLocation.distanceTo(geolocation) - obsalioGeofence.getRadius());
            if (distance > maxRadius) {
                maxRadius = distance;
            }
        }

        Geofence geofence = new Geofence.Builder().setUniqueId(OBSALIO_CONTROLLER_GEOFENCE_REQUEST_ID)
                .setRoundArea(lastLocation.getLatitude(), lastLocation.getLongitude(), maxRadius)
                .setValidContinueTime(-1L)
                .setConversions(Geofence.EXIT_GEOFENCE_CONVERSION)
                .build();
        return new GeofenceRequest.Builder().setInitConversions(Geofence.DWELL_GEOFENCE_CONVERSION)
                .createGeofence(geofence)
                .build();
    }

    /**
     * Sorts the passed list in place by how far the current position is from each region's
     * boundary, using the same absolute distance-minus-radius measure as the controller fence; a
     * region 100 m away with radius 150 scores 50 and sorts before one scoring 300.
     */
    private void sortGeofencesAccordingToTheDistanceToLastLocation(List<ObsalioGeofence> geofences) {
        if (lastLocation == null) {
            Obsalio.logger().d("Geofence regions cannot be sorted because location is not known!");
            return;
        }

        Collections.sort(geofences, new Comparator<ObsalioGeofence>() {
            @Override
            public int compare(ObsalioGeofence lhs, ObsalioGeofence rhs) {
                Location lhsLocation = new Location("");
                lhsLocation.setLatitude(lhs.getLatitude());
                lhsLocation.setLongitude(lhs.getLongitude());

                Location rhsLocation = new Location("");
                rhsLocation.setLatitude(rhs.getLatitude());
                rhsLocation.setLongitude(rhs.getLongitude());

                float diffLhs = Math.abs(lastLocation.distanceTo(lhsLocation) - lhs.getRadius());
                float diffRhs = Math.abs(lastLocation.distanceTo(rhsLocation) - rhs.getRadius());

                if (diffLhs > diffRhs) {
                    return +1;
                } else if (diffLhs < diffRhs) {
                    return -1;
                }
                return 0;
            }
        });
    }

    /**
     * Ignores null and coordinates outside latitude -90..90 or longitude -180..180, keeping the
     * previous lastLocation; accepted positions are persisted as "lat,lon", so 41.0 and 29.0
     * become "41.0,29.0".
     */
    private void setAndSaveLastLocation(Location location) {
        if (location == null || location.getLatitude() < -90 || location.getLatitude() > 90 ||
                location.getLongitude() < -180 || location.getLongitude() > 180) {
            return;
        }
        lastLocation = location;
        stateManager.setLastGeoLocation(lastLocation.getLatitude() + "," + lastLocation.getLongitude());
    }

    /**
     * control only selects the success log text, and every successful add clears lastLocation. The
     * try block covers exceptions thrown while getting the service or starting the request;
     * failures of the request itself arrive in the failure listener.
     */
    void addGeofenceToHMS(final GeofenceRequest geofenceRequest, final boolean control) {
        try {
            GeofenceService geofenceService = LocationServices.getGeofenceService(context);
            Task<Void> task = geofenceService.createGeofenceList(geofenceRequest, pendingIntentGeofence);
            task.addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void vo) {
                    if (control) {
                        Obsalio.logger().d("GEOFENCES WERE ADDED FOR CHECK LOCATION");
                    } else {
                        Obsalio.logger().d("NEW GEOFENCES WERE ADDED TO HMS");
                    }
                    clearLocationSettings();
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    // The generic text is kept for failures that are not ApiException;
                    // ApiException status codes are mapped through getErrorString.
                    String errorString = context.getString(R.string.obsalio_geo_unknown_error);
                    if (e instanceof ApiException) {
                        errorString = getErrorString(context, ((ApiException) e).getStatusCode());
                        Obsalio.logger().d("Geofences could not be added. \n" + errorString);
                    } else {
                        Obsalio.logger().d("Geofences could not be added. \n" + e.toString());
                    }
                    eventSender.sendRequestEvent(new ObsalioLogEvent("geofenceHMS", "Add Geofence failure. " + errorString));
                }
            });
        } catch (Exception e) {
            Obsalio.logger().d("Geofence monitoring cannot be started. \n" + e.toString());
            eventSender.sendRequestEvent(new ObsalioLogEvent("geofenceHMS", "Add Geofence exception was caught. " + e.getMessage()));
        }
    }

    /**
     * The listener gets the deletion task whether it succeeded or failed; if an exception is
     * thrown before the task exists, the listener is never called and the chain stops.
     */
    void removeGeofencesFromHMS(final OnCompleteListener listener) {
        try {
            GeofenceService geofenceService = LocationServices.getGeofenceService(context);
            geofenceService.deleteGeofenceList(pendingIntentGeofence)
                    .addOnCompleteListener(listener);
        } catch (Exception e) {
            Obsalio.logger().d("Geofence monitoring cannot be removed. \n" + e.toString());
            eventSender.sendRequestEvent(new ObsalioLogEvent("geofenceHMS", "Geofence removing was failed."));
        }
    }

    @Override
    public void setActiveGeofenceLimit(int limit) {
        // Accepts 1 through 95; anything else, such as 0 or 96, is logged and the previous limit
        // kept.
        if (limit >= 1 && limit <= 95) {
            activeGeofenceLimit = limit;
        } else {
            Obsalio.logger().d("Geofence active limit must be between 1 and 100");
        }
    }

    /**
     * Maps status codes 1000, 1001 and 1002 to their own string resources and every other code to
     * the unknown-error text.
     */
    private String getErrorString(Context context, int errorCode) {
        switch (errorCode) {
            case 1000:
                return context.getString(R.string.obsalio_geo_not_available);
            case 1001:
                return context.getString(R.string.obsalio_geo_too_many_geofences);
            case 1002:
                return context.getString(R.string.obsalio_geo_too_many_pending_intents);
            default:
                return context.getString(R.string.obsalio_geo_unknown_error);
        }
    }
}
