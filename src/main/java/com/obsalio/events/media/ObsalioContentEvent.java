package com.obsalio.events.media;

import com.google.gson.annotations.SerializedName;
import com.obsalio.ObsalioEvent;

import java.util.List;

/**
 * Base of the events about one piece of content: its fields go on the wire flat, beside the
 * event's own, under the keys NMGTMUtil reads them from. Subclasses must not reuse these keys.
 */
abstract class ObsalioContentEvent extends ObsalioEvent {

    /**
     * ea and eb match ObsalioProductEvent's id and name keys, and ed and ee are used by content
     * events only.
     */
    @SerializedName("ea") private String id;
    @SerializedName("eb") private String name;
    @SerializedName("ed") private Integer type;
    @SerializedName("ee") private String provider;
    @SerializedName("ga") private List<String> categoryIds;
    @SerializedName("ef") private List<String> categoryNames;
    @SerializedName("eg") private List<String> keywords;

    /**
     * Fields are copied now; the lists are shared by reference.
     */
    ObsalioContentEvent(ObsalioContent content) {
        this.id = content.id;
        this.name = content.name;
        this.type = content.type;
        this.provider = content.provider;
        this.categoryIds = content.categoryIds;
        this.categoryNames = content.categoryNames;
        this.keywords = content.keywords;
    }
}
