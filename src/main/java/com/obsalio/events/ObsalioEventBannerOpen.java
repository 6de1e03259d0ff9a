/*
 * Banner-open event: the banner id goes out under JSON key ea and the keywords under eg. Both stay
 * null until their setters run, and eventCode() returns the fixed code.
 */
package com.obsalio.events;

import com.google.gson.annotations.SerializedName;
import com.obsalio.ObsalioEvent;

import java.util.List;

/**
 * A banner of the app was opened.
 */
public class ObsalioEventBannerOpen extends ObsalioEvent {

    private static final String EVENT_CODE = "n:banner";

    @SerializedName("ea") private String id;
    @SerializedName("eg") private List<String> keywords;

    public void setId(String id) {
        this.id = id;
    }

    public void setKeywords(List<String> keywords) {
        this.keywords = keywords;
    }

    @Override
    protected String eventCode() {
        return EVENT_CODE;
    }
}
