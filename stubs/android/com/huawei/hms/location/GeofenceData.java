// Stand-in for the Huawei HMS Location library (GeofenceData), written for this SDK's build and
// tests. It reads a geofence transition from an intent's extras, so a run delivers one by sending
// the SDK's geofence intent with the EXTRA_* keys below set.
package com.huawei.hms.location;

import android.content.Intent;
import android.location.Location;

import java.util.ArrayList;
import java.util.List;

public class GeofenceData {

    /** int: the conversion, e.g. Geofence.DWELL_GEOFENCE_CONVERSION. */
    public static final String EXTRA_CONVERSION = "com.huawei.hms.location.stand_in.CONVERSION";
    /** ArrayList of String: unique ids of the converting geofences. */
    public static final String EXTRA_UNIQUE_IDS = "com.huawei.hms.location.stand_in.UNIQUE_IDS";
    /** Location: where the conversion happened. */
    public static final String EXTRA_LOCATION = "com.huawei.hms.location.stand_in.LOCATION";
    /** int: an error code; any value but 0 makes the data a failure. */
    public static final String EXTRA_ERROR_CODE = "com.huawei.hms.location.stand_in.ERROR_CODE";

    private final int conversion;
    private final List<Geofence> convertingGeofences;
    private final Location convertingLocation;
    private final int errorCode;

    private GeofenceData(int conversion, List<Geofence> convertingGeofences, Location convertingLocation, int errorCode) {
        this.conversion = conversion;
        this.convertingGeofences = convertingGeofences;
        this.convertingLocation = convertingLocation;
        this.errorCode = errorCode;
    }

    /** Null when the intent carries none of the EXTRA_* keys. */
    @SuppressWarnings("deprecation")
    public static GeofenceData getDataFromIntent(Intent intent) {
        if (!intent.hasExtra(EXTRA_CONVERSION) && !intent.hasExtra(EXTRA_UNIQUE_IDS)
                && !intent.hasExtra(EXTRA_LOCATION) && !intent.hasExtra(EXTRA_ERROR_CODE)) {
            return null;
        }
        List<Geofence> geofences = null;
        ArrayList<String> ids = intent.getStringArrayListExtra(EXTRA_UNIQUE_IDS);
        if (ids != null) {
            geofences = new ArrayList<>();
            for (String id : ids) {
                geofences.add(new Geofence.Builder().setUniqueId(id).build());
            }
        }
        Location location = intent.getParcelableExtra(EXTRA_LOCATION);
        return new GeofenceData(intent.getIntExtra(EXTRA_CONVERSION, -1), geofences, location,
                intent.getIntExtra(EXTRA_ERROR_CODE, 0));
    }

    public boolean isFailure() {
        return errorCode != 0;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /** -1 when the intent gave none. */
    public int getConversion() {
        return conversion;
    }

    /** Null when the intent gave no ids. */
    public List<Geofence> getConvertingGeofenceList() {
        return convertingGeofences;
    }

    public Location getConvertingLocation() {
        return convertingLocation;
    }
}
