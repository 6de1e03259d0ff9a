package com.obsalio;

import com.google.gson.annotations.SerializedName;

/**
 * Tells the backend that push was turned on or off by one source (PushManager.PUSH_STATE_SOURCE_*).
 */
class RequestPushState extends RequestBase {

    @SerializedName("src")
    private final int source;
    @SerializedName("on")
    private final boolean enabled;

    RequestPushState(Identifiers identifiers, int source, boolean enabled) {
        super(identifiers);
        this.source = source;
        this.enabled = enabled;
    }

    @Override
    String path() {
        // One class serves both endpoints; the same flag also travels in the body as "on".
        return enabled ? "/sdk/push/enable" : "/sdk/push/disable";
    }
}
