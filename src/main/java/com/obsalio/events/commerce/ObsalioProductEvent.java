package com.obsalio.events.commerce;

import com.google.gson.annotations.SerializedName;
import com.obsalio.ObsalioEvent;

import java.util.List;

/**
 * Base of the events about one product: the product's fields go on the wire flat, beside the
 * event's own, under the keys NMGTMUtil reads them from. Subclasses must not reuse these keys.
 */
abstract class ObsalioProductEvent extends ObsalioEvent {

    /**
     * ea, eb, ga, ef and eg are shared with ObsalioContentEvent for the same meanings; tests read
     * sent events by these keys.
     */
    @SerializedName("ea") private String id;
    @SerializedName("eb") private String name;
    @SerializedName("eq") private Double price;
    @SerializedName("gd") private String brandId;
    @SerializedName("eh") private String brandName;
    @SerializedName("ge") private String campaignId;
    @SerializedName("ga") private List<String> categoryIds;
    @SerializedName("ef") private List<String> categoryNames;
    @SerializedName("eg") private List<String> keywords;
    @SerializedName("ei") private String variant;

    /**
     * Fields are copied now, so builder calls after this do not reach the event, though the lists'
     * contents stay shared.
     */
    ObsalioProductEvent(ObsalioProduct product) {
        this.id = product.id;
        this.name = product.name;
        this.price = product.price;
        this.brandId = product.brandId;
        this.brandName = product.brandName;
        this.campaignId = product.campaignId;
        this.categoryIds = product.categoryIds;
        this.categoryNames = product.categoryNames;
        this.keywords = product.keywords;
        this.variant = product.variant;
    }
}
