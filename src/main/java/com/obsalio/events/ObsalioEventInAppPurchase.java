/*
 * In-app purchase event filled only through setters, with each value serialized by Gson under its
 * short SerializedName key. Every field is a boxed number, String or list, so a value never set
 * stays null rather than defaulting to zero.
 */
package com.obsalio.events;

import com.google.gson.annotations.SerializedName;
import com.obsalio.ObsalioEvent;

import java.util.List;

/**
 * A purchase made inside the app.
 */
public class ObsalioEventInAppPurchase extends ObsalioEvent {

    private static final String EVENT_CODE = "n:iap";

    @SerializedName("ea") private String id;
    @SerializedName("eb") private String name;
    @SerializedName("eq") private Double price;
    @SerializedName("ec") private Integer count;
    /**
     * Here ga and ef hold lists of category ids and names, under the same keys the category view
     * event uses for a single id and name.
     */
    @SerializedName("ga") private List<String> categoryIds;
    @SerializedName("ef") private List<String> categoryNames;
    @SerializedName("eg") private List<String> keywords;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public void setCategoryIds(List<String> categoryIds) {
        this.categoryIds = categoryIds;
    }

    public void setCategoryNames(List<String> categoryNames) {
        this.categoryNames = categoryNames;
    }

    public void setKeywords(List<String> keywords) {
        this.keywords = keywords;
    }

    @Override
    protected String eventCode() {
        return EVENT_CODE;
    }
}
