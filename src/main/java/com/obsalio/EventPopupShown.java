/*
 * Event with code n:pps that carries the push id under ea and the instance id under eb. Both are
 * stored as given, null included.
 */
package com.obsalio;

import com.google.gson.annotations.SerializedName;

/**
 * Sent when a popup or an in-app message is shown.
 */
class EventPopupShown extends ObsalioEvent {

    private static final String EVENT_CODE = "n:pps";

    @SerializedName("ea")
    private String pushId;
    @SerializedName("eb")
    private String instanceId;

    EventPopupShown(String pushId, String instanceId) {
        this.pushId = pushId;
        this.instanceId = instanceId;
    }

    @Override
    protected String eventCode() {
        return EVENT_CODE;
    }
}
