package com.obsalio;

import com.google.gson.annotations.SerializedName;

/**
 * Location permission status as NMPermUtil reports it: 3 granted, 2 not granted.
 */
class EventLocationAuth extends ObsalioEvent {

    private static final String EVENT_CODE = "n:lau";

    @SerializedName("ea")
    private int status;

    /**
     * The status is stored as given; this class does not restrict it to 2 or 3.
     */
    EventLocationAuth(int status) {
        this.status = status;
    }

    @Override
    protected String eventCode() {
        return EVENT_CODE;
    }
}
