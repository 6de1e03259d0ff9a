/*
 * Location event with code n:loc. It copies latitude and longitude from a Location at construction
 * and serializes them under the keys ea and eb.
 */
package com.obsalio;

import android.location.Location;

import com.google.gson.annotations.SerializedName;

/**
 * The device's location, sent while location history is on.
 */
class EventLocation extends ObsalioEvent {

    private static final String EVENT_CODE = "n:loc";

    @SerializedName("ea")
    private double latitude;
    @SerializedName("eb")
    private double longitude;

    /**
     * Only the two coordinates are kept; the Location's other values are not copied.
     */
    EventLocation(Location location) {
        this.latitude = location.getLatitude();
        this.longitude = location.getLongitude();
    }

    @Override
    protected String eventCode() {
        return EVENT_CODE;
    }
}
