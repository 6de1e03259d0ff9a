package com.obsalio;

import com.google.gson.annotations.SerializedName;

/**
 * Base of every event the SDK sends. The event code travels on the wire beside the subclass's own
 * fields, so the backend can tell the events of one request apart.
 */
public abstract class ObsalioEvent {

    /**
     * Set once in the constructor and never changed.
     */
    @SerializedName("code")
    private final String code;

    protected ObsalioEvent() {
        // Subclasses return a constant, so it is already set while this constructor runs.
        this.code = eventCode();
    }

    /**
     * Runs from the base constructor before subclass fields are set, so it must not read instance
     * fields.
     */
    protected abstract String eventCode();
}
