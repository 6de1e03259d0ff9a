package com.obsalio;

import com.google.gson.annotations.SerializedName;

/**
 * Delivery event of a push whose payload asks for it.
 */
class EventPushReceive extends ObsalioEvent {

    private static final String EVENT_CODE = "n:psr";

    @SerializedName("ea")
    private String pushId;

    /**
     * Holds only the push id, under key ea.
     */
    EventPushReceive(String pushId) {
        this.pushId = pushId;
    }

    @Override
    protected String eventCode() {
        return EVENT_CODE;
    }
}
