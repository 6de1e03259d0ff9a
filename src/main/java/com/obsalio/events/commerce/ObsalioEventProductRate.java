/*
 * Product rating event: the product is passed to the ObsalioProductEvent constructor, and the
 * rating, an optional boxed integer, goes out under key eo.
 */
package com.obsalio.events.commerce;

import com.google.gson.annotations.SerializedName;

/**
 * A rating given to a product.
 */
public class ObsalioEventProductRate extends ObsalioProductEvent {

    private static final String EVENT_CODE = "n:prate";

    @SerializedName("eo") private Integer rating;

    public ObsalioEventProductRate(ObsalioProduct product) {
        super(product);
    }

    public void setRating(Integer rating) {
        this.rating = rating;
    }

    @Override
    protected String eventCode() {
        return EVENT_CODE;
    }
}
