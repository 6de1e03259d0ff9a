/*
 * Keeps Play services geofences in step with the app config and reports location and geofence
 * transitions as events. performOperations decides whether work is needed and connects a
 * GoogleApiClient. onConnected then runs doGeofenceJob, which gets a location (the last known one,
 * or else one fresh high-accuracy update) and may send it. continueWithAddRemove then removes
 * every geofence registered under the shared PendingIntent and registers the nearest regions
 * again. When there are more regions than the active limit, an extra controller geofence around
 * lastLocation is added, and its exit restarts this cycle through handleGeofenceTransition. Failed
 * add or remove calls and a successful add call disconnectFromGooglePlayServices, which also
 * clears lastLocation.
 */
package com.obsalio;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofenceStatusCodes;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingEvent;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
class GMSLocationManager implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, NMLocationManager {
    /**
     * Request id of the controller geofence; handleGeofenceTransition checks for it so that
     * leaving the controller region restarts monitoring instead of sending an exit event.
     */
    private static final String OBSALIO_CONTROLLER_GEOFENCE_REQUEST_ID = "netmeraGeofenceRequestId313";
    /**
     * Cap on app regions registered at once; setActiveGeofenceLimit can change it within 1 to 95.
     */
    private static final int DEFAULT_ACTIVE_GEOFENCE_LIMIT = 90;

    private GoogleApiClient googleApiClient;

    /**
     * Set by performOperations and read later in continueWithAddRemove, after the asynchronous
     * connect, to choose between replacing geofences and just disconnecting.
     */
    private boolean shouldUpdateGeofences;

    private Context context;

    /**
     * Set only through setAndSaveLastLocation with in-range coordinates, and cleared on every
     * disconnect.
     */
    private Location lastLocation;

    /**
     * A single PendingIntent is used for every registration, so removeGeofences with it clears all
     * geofences this class added, the controller included.
     */
    private final PendingIntent pendingIntentGeofence;
    private int activeGeofenceLimit = DEFAULT_ACTIVE_GEOFENCE_LIMIT;

    private final StateManager stateManager;
    private final EventSender eventSender;

    /**
     * Both delays are in milliseconds: 20 s responsiveness, and 20 s inside a region before a
     * dwell fires.
     */
    private static final int NOTIFICATION_RESPONSIVENESS = 20000;
    private static final int LOITERING_DELAY = 20000;

    @Inject
    GMSLocationManager(@NonNull Context context, @NonNull StateManager stateManager, @NonNull EventSender eventSender) {
        this.stateManager = stateManager;
        this.eventSender = eventSender;
        this.context = context;

        final Intent intent = new Intent(context, ObsalioGeofenceReceiver.class);
        // The same receiver intent with request code 313 yields the same PendingIntent each time,
        // which is what lets a later removal match earlier registrations.
        pendingIntentGeofence = PendingIntent.getBroadcast(context, 313, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Each connect started in connectToGooglePlayServices continues here.
     */
    public void onConnected(Bundle connectionHint) {
        doGeofenceJob();
    }

    /**
     * Asks for high-accuracy updates but keeps only the first result. The callback unregisters
     * itself and then proceeds the way a successful last-location lookup does. With neither
     * location permission granted, it returns and nothing further happens.
     */
    private void requestLocationUpdates(final AppConfig appConfig) {
        LocationRequest request = new LocationRequest();
        request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY); // high accuracy required GPS and WIFI access
        request.setInterval(10000); // 10 seconds
        request.setFastestInterval(2000); // 2 seconds

        final FusedLocationProviderClient client = LocationServices.getFusedLocationProviderClient(context);

        if (ActivityCompat.checkSelfPermission(context,Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        // Reached only from doGeofenceJob after the last known location came back null.
        Obsalio.logger().d("Last location was null, therefore requesting new location updates");

        client.requestLocationUpdates(request, new LocationCallback(){
            @Override
            public void onLocationResult(LocationResult locationResult){
                Obsalio.logger().i("Location update has just arrived");
                // Removing the callback first makes this a one-shot request, so the 10 s interval
                // never yields a second update.
                client.removeLocationUpdates(this);
                setAndSaveLastLocation(locationResult.getLastLocation());
                // Sends the stored field, not the raw result: an out-of-range location is not
                // stored, and if nothing was stored sendLocationEvent receives null and sends
                // nothing.
                if (appConfig.isLocationHistoryEnabled()) {
                    sendLocationEvent(GMSLocationManager.this.lastLocation);
                }
                continueWithAddRemove(appConfig);

            }
        }, Looper.myLooper());
    }

    // Send location info and update registered geofences with new ones.
    private void doGeofenceJob() {
        // Read once and passed into the asynchronous callbacks, so every step of one run uses the
        // same geofence list and history flag.
        final AppConfig appConfig = stateManager.getAppConfig();

        // A location left by a geofence transition is reused; otherwise the last known location is
        // fetched.
        if (lastLocation == null) {

            // Without either location permission the run stops here and only a log event is sent.
            if (ActivityCompat.checkSelfPermission(context,Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                eventSender.sendRequestEvent(new ObsalioLogEvent("geofenceGMS", "Last location cannot be retrieved. Reason :: Missing Permissions!"));
                return;
            }
            final FusedLocationProviderClient client = LocationServices.getFusedLocationProviderClient(context);
            client.getLastLocation().addOnSuccessListener(new OnSuccessListener<Location>() {
                @Override
                public void onSuccess(Location location) {
                    if (location != null) {
                        setAndSaveLastLocation(location);
                        if (appConfig.isLocationHistoryEnabled()) {
                            sendLocationEvent(GMSLocationManager.this.lastLocation);
                        }
                        continueWithAddRemove(appConfig);
                    } else {
                        // A null last known location falls back to a single live update.
                        requestLocationUpdates(appConfig);
                    }
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    eventSender.sendRequestEvent(new ObsalioLogEvent("geofenceGMS", "Retrieve last location failure, after GMS connected"));
                    // On failure nothing is sent and the registered geofences stay as they were.
                    disconnectFromGooglePlayServices();
                }
            });
        } else {
            continueWithAddRemove(appConfig);
        }
    }

    private void continueWithAddRemove(final AppConfig appConfig) {
        // When false, only a location event was wanted, so the client is disconnected straight
        // away.
        if (shouldUpdateGeofences) {
            removeGeofencesFromPlayServices(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull Task<Void> task) {
                    // Only a successful removal leads on; a failed one is reported and
                    // disconnected by the failure listener in removeGeofencesFromPlayServices.
                    if (task.isSuccessful()) {
                        List<ObsalioGeofence> geofences = appConfig.getGeofences();
                        // An empty config list leaves no geofences at all, since the removal above
                        // has already cleared them.
                        if (geofences.isEmpty()) {
                            disconnectFromGooglePlayServices();
                        } else {
                            addGeofences(geofences);
                        }
                    }
                }
            });
        } else {
            disconnectFromGooglePlayServices();
        }
    }

    public void onConnectionSuspended(int cause) {
        Obsalio.logger().d("Google play services connection suspended!");
    }

    /**
     * A failed connect only logs; doGeofenceJob does not run, and the built client is reused by
     * the next connectToGooglePlayServices.
     */
    public void onConnectionFailed(@NonNull ConnectionResult result) {
        Obsalio.logger().d("Google play services connection failed!");
    }

    /**
     * Handles the broadcast delivered through the geofence PendingIntent. A missing event, an
     * error, or an empty trigger list is logged and stops the handler. Otherwise the triggering
     * location is saved and the transition is dispatched by type.
     */
    public void handleGeofenceTransition(@NonNull Intent intent) {
        GeofencingEvent geofencingEvent = GeofencingEvent.fromIntent(intent);
        if (geofencingEvent == null) {
            Obsalio.logger().d("Cannot handle geofence event");
            return;
        }

        if (geofencingEvent.hasError()) {
            String errorMessage = "Geofence transition failure! :: " + geofencingEvent.getErrorCode();
            Obsalio.logger().d(errorMessage);
            eventSender.sendRequestEvent(new ObsalioLogEvent("geofenceGMS", errorMessage));
            return;
        }

        List<Geofence> triggeringGeofences = geofencingEvent.getTriggeringGeofences();
        if (triggeringGeofences == null || triggeringGeofences.isEmpty()) {
            eventSender.sendRequestEvent(new ObsalioLogEvent("geofenceGMS", "Geofence transition failure! Reason: No matching geofence!"));
            Obsalio.logger().d("Geofence transition failure! Reason: No matching geofence!");
            return;
        }

        // Saving the triggering location lets a restart after a controller exit sort regions and
        // centre the new controller without another location lookup.
        setAndSaveLastLocation(geofencingEvent.getTriggeringLocation());

        int transitionType = geofencingEvent.getGeofenceTransition();
        // Regions are registered for DWELL and EXIT only, so a dwell after the 20 s loitering
        // delay is what gets reported as an enter event; other transition types are ignored.
        if (transitionType == Geofence.GEOFENCE_TRANSITION_DWELL) {
            for (Geofence geofence : triggeringGeofences) {
                Obsalio.logger().d("Send geofence ENTER event for id = " + geofence.getRequestId());
                eventSender.sendRequestEvent(EventGeofence.instanceForEnter(geofence.getRequestId()));
            }
        } else if (transitionType == Geofence.GEOFENCE_TRANSITION_EXIT) {
            // Exits for real regions in the same batch are still sent; the restart waits until the
            // loop has finished.
            boolean markAsExit = false;
            for (Geofence geofence : triggeringGeofences) {
                if (TextUtils.equals(geofence.getRequestId(), OBSALIO_CONTROLLER_GEOFENCE_REQUEST_ID)) {
                    Obsalio.logger().d("Exited controller region. Restarting geofence monitoring!");
                    markAsExit = true;
                } else {
                    Obsalio.logger().d("Send geofence EXIT event for id = " + geofence.getRequestId());
                    eventSender.sendRequestEvent(EventGeofence.instanceForExit(geofence.getRequestId()));
                }
            }
            if (markAsExit) {
                performOperations(context, true);
            }
        }



    }

    /**
     * The flag is forced true while stateManager records a controller geofence, so the nearest
     * regions are picked again. Nothing connects unless geofences need replacing or location
     * history is on; for example, false with no controller and history off does nothing.
     */
    public void performOperations(@NonNull Context context, boolean shouldUpdateGeofences) {
        this.shouldUpdateGeofences = shouldUpdateGeofences || stateManager.getHasControllerGeofence();
        if (this.shouldUpdateGeofences || stateManager.getAppConfig().isLocationHistoryEnabled()) {
            connectToGooglePlayServices(context);
        }
    }

    private void connectToGooglePlayServices(@NonNull Context context) {
        // Built once and reused; its callbacks point back to this instance.
        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(context)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();
        }

        // An already connected client will not fire onConnected again, so the job runs at once;
        // otherwise it runs from onConnected after connect.
        if (googleApiClient != null && googleApiClient.isConnected()) {
            doGeofenceJob();
        } else {
            googleApiClient.connect();
        }
    }

    private void disconnectFromGooglePlayServices() {
        // Clearing it makes the next run look the location up again, unless a geofence transition
        // sets it first.
        lastLocation = null;
        if (googleApiClient == null) {
            return;
        }
        googleApiClient.disconnect();
    }

    private void sendLocationEvent(@Nullable Location lastLocation) {
        if (lastLocation != null) {
            Obsalio.logger().d("Send location event.\n" + lastLocation.toString());
            eventSender.sendRequestEvent(new EventLocation(lastLocation));
        }
    }

    /**
     * Sorts the regions by nearness, caps them at activeGeofenceLimit, adds a controller geofence
     * when capping, and registers the rest in one request.
     */
    private void addGeofences(@NonNull List<ObsalioGeofence> geofences) {
        // sort geofences according to their distances to user's location
        sortGeofencesAccordingToTheDistanceToLastLocation(geofences);
        int itemCount = geofences.size();
        // Example: with a limit of 90 and 120 regions, the 90 nearest are kept and a controller is
        // added; with 90 or fewer, no controller is made and the stored flag is left unchanged.
        if (itemCount > activeGeofenceLimit) {
            Obsalio.logger().d("Select nearest %d regions among total %d regions.", activeGeofenceLimit, itemCount);
            // subList is a view of the sorted list, so the kept regions are the first
            // activeGeofenceLimit by distance.
            geofences = geofences.subList(0, activeGeofenceLimit);
            GeofencingRequest controllerRequest = createControllerGeofence(geofences);
            if (controllerRequest != null) {
                // The controller goes out as its own request; each request's success handler
                // disconnects on its own.
                addGeofenceToPlayServices(controllerRequest,true);
                stateManager.putHasControllerGeofence(true);
            } else {
                // Without a known location there is no controller, and the list was not sorted
                // either, so the first regions in list order are kept and performOperations stops
                // forcing updates.
                stateManager.putHasControllerGeofence(false);
            }
        }

        List<Geofence> list = new ArrayList<>();
        for (ObsalioGeofence geofence : geofences) {
            // Regions with zero or negative radius are dropped here, after capping, so they still
            // used up capped slots.
            if (geofence.getRadius() <= 0) {
                continue;
            }
            list.add(new Geofence.Builder()
                    .setRequestId(geofence.getId())
                    .setCircularRegion(geofence.getLatitude(), geofence.getLongitude(), geofence.getRadius())
                    .setExpirationDuration(Geofence.NEVER_EXPIRE)
                    .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_DWELL | Geofence.GEOFENCE_TRANSITION_EXIT)
                    .setNotificationResponsiveness(NOTIFICATION_RESPONSIVENESS)
                    .setLoiteringDelay(LOITERING_DELAY)
                    .build());
        }

        // If every region was dropped, no request is sent.
        if (list.size() == 0) return;

        GeofencingRequest.Builder builder = new GeofencingRequest.Builder();
        // With INITIAL_TRIGGER_DWELL, a device already inside a region fires a dwell once the
        // loitering delay has passed after registration.
        builder.setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_DWELL);
        builder.addGeofences(list);
        addGeofenceToPlayServices(builder.build(),false);
    }

    @Nullable
    private GeofencingRequest createControllerGeofence(@NonNull List<ObsalioGeofence> geofences) {
        if (lastLocation == null) {
            Obsalio.logger().d("Controller region cannot be created because location is not known!");
            return null;
        }
        // The radius is the largest |distance to centre − region radius| among the kept regions.
        // Example: regions 500 m away with radius 100 and 2000 m away with radius 300 give 400 and
        // 1700, so the radius is 1700 m. Float.MIN_VALUE is the smallest positive float, so any
        // positive difference replaces it.
        float radius = Float.MIN_VALUE;
        for (ObsalioGeofence geofence : geofences) {
            Location tmpLocation = new Location("");
            tmpLocation.setLatitude(geofence.getLatitude());
            tmpLocation.setLongitude(geofence.getLongitude());
            float diff = Math.abs(lastLocation.distanceTo(tmpLocation) - geofence.getRadius());
            if (diff > radius) {
                radius = diff;
            }
        }
        Geofence geofence = new Geofence.Builder()
                .setRequestId(OBSALIO_CONTROLLER_GEOFENCE_REQUEST_ID)
                .setCircularRegion(lastLocation.getLatitude(), lastLocation.getLongitude(), radius)
                .setExpirationDuration(Geofence.NEVER_EXPIRE)
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_EXIT)
                .build();
        GeofencingRequest.Builder builder = new GeofencingRequest.Builder();
        builder.setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_DWELL);
        builder.addGeofence(geofence);
        return builder.build();
    }

    private void sortGeofencesAccordingToTheDistanceToLastLocation(@NonNull List<ObsalioGeofence> geofences) {
        if (lastLocation == null) {
            Obsalio.logger().d("Geofence regions cannot be sorted because location is not known!");
            return;
        }
        // Uses the same edge-distance measure as the controller radius. Example: a centre 50 m
        // away with radius 300 scores 250, and one 400 m away with radius 100 scores 300, so the
        // first sorts ahead.
        Collections.sort(geofences, new Comparator<ObsalioGeofence>() {
            @Override
            public int compare(ObsalioGeofence leftGeofence, ObsalioGeofence rightGeofence) {
                Location leftLocation = new Location("");
                leftLocation.setLatitude(leftGeofence.getLatitude());
                leftLocation.setLongitude(leftGeofence.getLongitude());
                Location rightLocation = new Location("");
                rightLocation.setLatitude(rightGeofence.getLatitude());
                rightLocation.setLongitude(rightGeofence.getLongitude());

                float leftDistance = Math.abs(lastLocation.distanceTo(leftLocation) - leftGeofence.getRadius());
                float rightDistance = Math.abs(lastLocation.distanceTo(rightLocation) - rightGeofence.getRadius());
                if (leftDistance > rightDistance) {
                    return 1;
                } else if (leftDistance < rightDistance) {
                    return -1;
                }
                return 0;
            }
        });
    }

    private void setAndSaveLastLocation(@Nullable Location location) {
        // Null and out-of-range coordinates are ignored and the previous lastLocation is kept; a
        // valid location is also saved to stateManager as "latitude,longitude" text.
        if (location == null || location.getLatitude() < -90.0d || location.getLatitude() > 90.0d || location.getLongitude() < -180.0d || location.getLongitude()  > 180.0d) {
            return;
        }
        this.lastLocation = location;
        stateManager.setLastGeoLocation(lastLocation.getLatitude() + "," + lastLocation.getLongitude());
    }

    /**
     * controlGeofence only changes the log line; both success and failure disconnect.
     */
    private void addGeofenceToPlayServices(@NonNull GeofencingRequest request, final boolean controlGeofence) {
        try {
            GeofencingClient client = LocationServices.getGeofencingClient(context);
            if (ActivityCompat.checkSelfPermission(context,Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                eventSender.sendRequestEvent(new ObsalioLogEvent("geofenceGMS", "addGeofenceToPlayServices failed. Reason :: Missing Permissions!"));
                return;
            }
            client.addGeofences(request, pendingIntentGeofence).addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    if(controlGeofence){
                        Obsalio.logger().d("GEOFENCES WERE ADDED FOR CHECK LOCATION");
                    }else {
                        Obsalio.logger().d("NEW GEOFENCES WERE ADDED TO GMS");
                    }
                    disconnectFromGooglePlayServices();
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    // Non-ApiException failures keep this generic message; ApiException status
                    // codes are mapped by getErrorString.
                    String errorMessage = context.getString(R.string.obsalio_geo_unknown_error);
                    if (e instanceof ApiException) {
                        errorMessage = getErrorString(context, ((ApiException) e).getStatusCode());
                        Obsalio.logger().d("Geofences could not be added." + "\n" + errorMessage);
                    } else {
                        Obsalio.logger().d("Geofences could not be added." + "\n" + e.toString());
                    }

                    eventSender.sendRequestEvent(new ObsalioLogEvent("geofenceGMS", "Add Geofence failure. " + errorMessage));
                    disconnectFromGooglePlayServices();
                }
            });
        } catch (Exception e) {
            // Synchronous exceptions from getting the client or calling addGeofences are reported
            // and disconnect the same way.
            Obsalio.logger().d("Geofence monitoring cannot be started." + "\n" + e.toString());
            eventSender.sendRequestEvent(new ObsalioLogEvent("geofenceGMS", "Add Geofence exception was caught. " + e.getMessage()));
            disconnectFromGooglePlayServices();
        }
    }

    private void removeGeofencesFromPlayServices(@NonNull OnCompleteListener<Void> onCompleteListener) {
        try {
            GeofencingClient client = LocationServices.getGeofencingClient(context);
            // The caller's complete listener runs on both outcomes and acts only on success, while
            // this failure listener reports and disconnects.
            client.removeGeofences(pendingIntentGeofence)
                    .addOnCompleteListener(onCompleteListener)
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            String errorMessage = context.getString(R.string.obsalio_geo_unknown_error);
                            if (e instanceof ApiException) {
                                errorMessage = getErrorString(context, ((ApiException) e).getStatusCode());
                                Obsalio.logger().d("Geofence monitoring cannot be removed." + "\n" + errorMessage);
                            } else {
                                Obsalio.logger().d("Geofence monitoring cannot be removed." + "\n" + e.toString());
                            }

                            eventSender.sendRequestEvent(new ObsalioLogEvent("geofenceGMS", "Geofence removing was failed. " + errorMessage));
                            disconnectFromGooglePlayServices();
                        }
                    });

        } catch (Exception e) {
            Obsalio.logger().d("Geofence monitoring cannot be removed."+"\n"+e.toString());
            eventSender.sendRequestEvent(new ObsalioLogEvent("geofenceGMS", "Geofence removing was failed."));
            disconnectFromGooglePlayServices();
        }
    }

    /**
     * Values outside 1 to 95 are logged and ignored, keeping the current limit; for example, 0 is
     * rejected and 95 is accepted.
     */
    public void setActiveGeofenceLimit(int limit) {
        if (limit < 1 || limit > 95) {
            Obsalio.logger().d("Geofence active limit must be between 1 and 100");
        } else {
            activeGeofenceLimit = limit;
        }
    }

    /**
     * Three geofence status codes map to their own resource strings; any other code maps to the
     * unknown-error string.
     */
    private String getErrorString(Context context, int errorCode) {
        switch (errorCode) {
            case GeofenceStatusCodes
                    .GEOFENCE_NOT_AVAILABLE:
                return context.getString(R.string.obsalio_geo_not_available);
            case GeofenceStatusCodes
                    .GEOFENCE_TOO_MANY_GEOFENCES:
                return context.getString(R.string.obsalio_geo_too_many_geofences);
            case GeofenceStatusCodes
                    .GEOFENCE_TOO_MANY_PENDING_INTENTS:
                return context.getString(R.string.obsalio_geo_too_many_pending_intents);
            default:
                return context.getString(R.string.obsalio_geo_unknown_error);
        }
    }
}
