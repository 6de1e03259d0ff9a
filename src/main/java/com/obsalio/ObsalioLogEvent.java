package com.obsalio;

import com.google.gson.annotations.SerializedName;

/**
 * A failure the SDK reports to the backend, e.g. type "token" when no push token could be had.
 */
class ObsalioLogEvent extends ObsalioEvent {

    /**
     * Event code for these failures; the type and message travel as ea and eb.
     */
    private static final String EVENT_CODE = "n:log";

    @SerializedName("ea")
    private String type;
    @SerializedName("eb")
    private String message;

    ObsalioLogEvent(String type, String message) {
        this.type = type;
        this.message = message;
    }

    @Override
    protected String eventCode() {
        return EVENT_CODE;
    }
}
