package com.obsalio.events;

import com.google.gson.annotations.SerializedName;
import com.obsalio.ObsalioEvent;

/**
 * A search in the app, and the number of results it gave.
 */
public class ObsalioEventSearch extends ObsalioEvent {

    private static final String EVENT_CODE = "n:search";

    @SerializedName("en") private String query;
    /**
     * A result count of zero is sent as 0 and differs from an unset null.
     */
    @SerializedName("ec") private Integer resultCount;

    public void setQuery(String query) {
        this.query = query;
    }

    public void setResultCount(Integer resultCount) {
        this.resultCount = resultCount;
    }

    @Override
    protected String eventCode() {
        return EVENT_CODE;
    }
}
