package com.obsalio;

import com.google.gson.annotations.SerializedName;

/**
 * Open event of a notification, in-app message, button or carousel item. Keys left null are not
 * sent.
 */
class EventPushOpen extends ObsalioEvent {

    private static final String EVENT_CODE = "n:pso";

    @SerializedName("ea")
    private String pushId;
    @SerializedName("eb")
    private String instanceId;
    /**
     * The id of the clicked button or carousel item.
     */
    @SerializedName("ec")
    private String actionId;

    EventPushOpen(String pushId) {
        this(pushId, null, null);
    }

    EventPushOpen(String pushId, String instanceId) {
        this(pushId, instanceId, null);
    }

    /**
     * The shorter constructors all end here; actionId is set only when a button or carousel item
     * was clicked.
     */
    EventPushOpen(String pushId, String instanceId, String actionId) {
        this.pushId = pushId;
        this.instanceId = instanceId;
        this.actionId = actionId;
    }

    @Override
    protected String eventCode() {
        return EVENT_CODE;
    }
}
