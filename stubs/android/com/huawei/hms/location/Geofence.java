// Stand-in for the Huawei HMS Location library (Geofence), written for this SDK's build and
// tests. A geofence is known by its unique id; the conversion flags are the numbers the SDK uses.
package com.huawei.hms.location;

public interface Geofence {

    int ENTER_GEOFENCE_CONVERSION = 1;
    int EXIT_GEOFENCE_CONVERSION = 2;
    int DWELL_GEOFENCE_CONVERSION = 4;

    String getUniqueId();

    /**
     * The unique id and the round area are kept, so a run can read a registered geofence as a
     * {@link RoundArea}; the stand-in watches no areas, since transitions are delivered by a run
     * (see GeofenceData). The other setters accept their values for the callers' sake.
     */
    class Builder {

        private String uniqueId;
        private double latitude;
        private double longitude;
        private float radius;

        public Builder setUniqueId(String uniqueId) {
            this.uniqueId = uniqueId;
            return this;
        }

        public Builder setRoundArea(double latitude, double longitude, float radius) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.radius = radius;
            return this;
        }

        public Builder setValidContinueTime(long validContinueTime) {
            return this;
        }

        public Builder setConversions(int conversions) {
            return this;
        }

        public Builder setNotificationInterval(int notificationInterval) {
            return this;
        }

        public Builder setDwellDelayTime(int dwellDelayTime) {
            return this;
        }

        public Geofence build() {
            return new RoundArea(uniqueId, latitude, longitude, radius);
        }
    }

    /** Stand-in only: a built geofence with the area it was given. */
    final class RoundArea implements Geofence {

        private final String uniqueId;
        public final double latitude;
        public final double longitude;
        public final float radius;

        RoundArea(String uniqueId, double latitude, double longitude, float radius) {
            this.uniqueId = uniqueId;
            this.latitude = latitude;
            this.longitude = longitude;
            this.radius = radius;
        }

        @Override
        public String getUniqueId() {
            return uniqueId;
        }
    }
}
