/*
 * Event with code n:psd that carries only the dismissed push's id, serialized under the key ea.
 */
package com.obsalio;

import com.google.gson.annotations.SerializedName;

class EventPushDismiss extends ObsalioEvent {

    private static final String EVENT_CODE = "n:psd";

    @SerializedName("ea")
    private String pushId;

    EventPushDismiss(String pushId) {
        this.pushId = pushId;
    }

    @Override
    protected String eventCode() {
        return EVENT_CODE;
    }
}
