package com.obsalio;

import com.google.gson.annotations.SerializedName;

/**
 * Geofence transition event. A DWELL is reported as an enter; the transition values are those of
 * the Play services ENTER (1) and EXIT (2) constants.
 */
class EventGeofence extends ObsalioEvent {

    private static final String EVENT_CODE = "n:geo";

    private static final int TRANSITION_ENTER = 1;
    private static final int TRANSITION_EXIT = 2;

    @SerializedName("ea")
    private String geofenceId;
    @SerializedName("eb")
    private int transition;

    /**
     * Private, so instances come only from the two factory methods and transition is always 1 or
     * 2.
     */
    private EventGeofence(String geofenceId, int transition) {
        this.geofenceId = geofenceId;
        this.transition = transition;
    }

    static EventGeofence instanceForEnter(String geofenceId) {
        return new EventGeofence(geofenceId, TRANSITION_ENTER);
    }

    static EventGeofence instanceForExit(String geofenceId) {
        return new EventGeofence(geofenceId, TRANSITION_EXIT);
    }

    @Override
    protected String eventCode() {
        return EVENT_CODE;
    }
}
