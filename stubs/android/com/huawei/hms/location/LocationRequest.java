// Stand-in for the Huawei HMS Location library (LocationRequest), written for this SDK's build and
// tests. Only the interval is used (as the LocationManager's minimum time between updates); the
// stand-in asks every enabled provider whatever the priority.
package com.huawei.hms.location;

public class LocationRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 100;

    private long interval;

    public LocationRequest setPriority(int priority) {
        return this;
    }

    public LocationRequest setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public LocationRequest setFastestInterval(long fastestInterval) {
        return this;
    }

    public long getInterval() {
        return interval;
    }
}
