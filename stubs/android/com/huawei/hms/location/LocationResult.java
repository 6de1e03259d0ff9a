// Stand-in for the Huawei HMS Location library (LocationResult), written for this SDK's build and
// tests. Holds the location one update delivered.
package com.huawei.hms.location;

import android.location.Location;

/**
 * Holds one location, unlike the library's list.
 */
public class LocationResult {

    private final Location location;

    LocationResult(Location location) {
        this.location = location;
    }

    public Location getLastLocation() {
        return location;
    }
}
