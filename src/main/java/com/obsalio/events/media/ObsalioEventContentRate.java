/*
 * Rating event for one piece of content: beside the content's fields it sends the rating under key
 * eo, which stays null unless setRating is called.
 */
package com.obsalio.events.media;

import com.google.gson.annotations.SerializedName;

/**
 * A rating given to a piece of content.
 */
public class ObsalioEventContentRate extends ObsalioContentEvent {

    private static final String EVENT_CODE = "n:crate";

    @SerializedName("eo") private Integer rating;

    public ObsalioEventContentRate(ObsalioContent content) {
        super(content);
    }

    public void setRating(Integer rating) {
        this.rating = rating;
    }

    @Override
    protected String eventCode() {
        return EVENT_CODE;
    }
}
