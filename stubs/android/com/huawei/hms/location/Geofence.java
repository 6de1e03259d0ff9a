// Stand-in for the Huawei HMS Location library (Geofence), written for this SDK's build and
// tests. A geofence is known by its unique id; the conversion flags are the numbers the SDK uses.
package com.huawei.hms.location;

public interface Geofence {

    int ENTER_GEOFENCE_CONVERSION = 1;
    int EXIT_GEOFENCE_CONVERSION = 2;
    int DWELL_GEOFENCE_CONVERSION = 4;

    String getUniqueId();

    /**
     * Only the unique id is kept: the stand-in registers geofences but watches no areas, since
     * transitions are delivered by a run (see GeofenceData). The other setters accept their values
     * for the callers' sake.
     */
    class Builder {

        private String uniqueId;

        public Builder setUniqueId(String uniqueId) {
            this.uniqueId = uniqueId;
            return this;
        }

        public Builder setRoundArea(double latitude, double longitude, float radius) {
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
            final String id = uniqueId;
            return new Geofence() {
                @Override
                public String getUniqueId() {
                    return id;
                }

                @Override
                public String toString() {
                    return "Geofence[" + id + "]";
                }
            };
        }
    }
}
