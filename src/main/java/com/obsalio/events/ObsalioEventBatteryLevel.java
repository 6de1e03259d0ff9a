package com.obsalio.events;

import com.google.gson.annotations.SerializedName;
import com.obsalio.ObsalioEvent;

/**
 * Battery level in percent, sent when the device reports its battery low.
 */
public class ObsalioEventBatteryLevel extends ObsalioEvent {

    private static final String EVENT_CODE = "n:battery";

    @SerializedName("ea") private Integer level;

    /**
     * The value is sent as given, in percent; no range check is made.
     */
    public ObsalioEventBatteryLevel(int level) {
        this.level = level;
    }

    @Override
    protected String eventCode() {
        return EVENT_CODE;
    }
}
