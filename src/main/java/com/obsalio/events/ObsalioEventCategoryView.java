/*
 * Category view event carrying the category id under key ga and its name under ef. The same short
 * keys name other fields in other events, so a key's meaning depends on the event code.
 */
package com.obsalio.events;

import com.google.gson.annotations.SerializedName;
import com.obsalio.ObsalioEvent;

/**
 * A category page of the app was viewed.
 */
public class ObsalioEventCategoryView extends ObsalioEvent {

    private static final String EVENT_CODE = "n:catview";

    @SerializedName("ga") private String id;
    @SerializedName("ef") private String name;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    protected String eventCode() {
        return EVENT_CODE;
    }
}
