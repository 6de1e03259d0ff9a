// Stand-in for the Huawei HMS Location library (GeofenceRequest), written for this SDK's build and
// tests. The geofences to register and the conversions to report when already inside them.
package com.huawei.hms.location;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GeofenceRequest {

    private final List<Geofence> geofences;
    private final int initConversions;

    private GeofenceRequest(List<Geofence> geofences, int initConversions) {
        this.geofences = geofences;
        this.initConversions = initConversions;
    }

    public List<Geofence> getGeofences() {
        return geofences;
    }

    public int getInitConversions() {
        return initConversions;
    }

    public static class Builder {

        private final List<Geofence> geofences = new ArrayList<>();
        private int initConversions;

        public Builder setInitConversions(int initConversions) {
            this.initConversions = initConversions;
            return this;
        }

        public Builder createGeofenceList(List<Geofence> geofences) {
            this.geofences.addAll(geofences);
            return this;
        }

        public Builder createGeofence(Geofence geofence) {
            geofences.add(geofence);
            return this;
        }

        public GeofenceRequest build() {
            return new GeofenceRequest(Collections.unmodifiableList(new ArrayList<>(geofences)), initConversions);
        }
    }
}
