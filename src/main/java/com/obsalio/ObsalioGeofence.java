package com.obsalio;

import com.google.gson.annotations.SerializedName;

/**
 * A circular region of the app config; the radius is in metres.
 */
class ObsalioGeofence {

    @SerializedName("id")
    private String id;
    /**
     * Primitive fields parse as 0.0 when the key is missing, with no range check.
     */
    @SerializedName("lat")
    private double latitude;
    @SerializedName("lon")
    private double longitude;
    /**
     * A missing key gives radius 0.
     */
    @SerializedName("r")
    private float radius;

    String getId() {
        return id;
    }

    double getLatitude() {
        return latitude;
    }

    double getLongitude() {
        return longitude;
    }

    float getRadius() {
        return radius;
    }
}
