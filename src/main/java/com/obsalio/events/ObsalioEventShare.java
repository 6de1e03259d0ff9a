/*
 * Share event with the channel under key ej and the shared content under ea. Both stay null unless
 * set, as the default constructor fills nothing.
 */
package com.obsalio.events;

import com.google.gson.annotations.SerializedName;
import com.obsalio.ObsalioEvent;

/**
 * Something shared from the app, and the channel it went through.
 */
public class ObsalioEventShare extends ObsalioEvent {

    private static final String EVENT_CODE = "n:share";

    @SerializedName("ej") private String channel;
    @SerializedName("ea") private String content;

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    protected String eventCode() {
        return EVENT_CODE;
    }
}
