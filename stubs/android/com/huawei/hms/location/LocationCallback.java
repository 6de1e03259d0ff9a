// Stand-in for the Huawei HMS Location library (LocationCallback), written for this SDK's build
// and tests. Receives the location updates FusedLocationProviderClient registered for.
package com.huawei.hms.location;

/**
 * No onLocationAvailability callback here, unlike the library's.
 */
public abstract class LocationCallback {

    public void onLocationResult(LocationResult locationResult) {
    }
}
