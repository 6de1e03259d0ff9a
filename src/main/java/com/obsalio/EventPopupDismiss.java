package com.obsalio;

import com.google.gson.annotations.SerializedName;

/**
 * Sent when a popup or an in-app message is closed without being opened.
 */
class EventPopupDismiss extends ObsalioEvent {

    private static final String EVENT_CODE = "n:ppd";

    @SerializedName("ea")
    private String pushId;
    @SerializedName("eb")
    private String instanceId;

    /**
     * Uses the same ea and eb keys as EventPopupShown; only the event code tells the two apart.
     */
    EventPopupDismiss(String pushId, String instanceId) {
        this.pushId = pushId;
        this.instanceId = instanceId;
    }

    @Override
    protected String eventCode() {
        return EVENT_CODE;
    }
}
