/*
 * Cart-remove event: like the add event, it takes the product in its constructor and an optional
 * count under ec, but it carries no basket total.
 */
package com.obsalio.events.commerce;

import com.google.gson.annotations.SerializedName;

/**
 * A product removed from the cart.
 */
public class ObsalioEventCartRemoveProduct extends ObsalioProductEvent {

    private static final String EVENT_CODE = "n:crem";

    @SerializedName("ec") private Integer count;

    public ObsalioEventCartRemoveProduct(ObsalioProduct product) {
        super(product);
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    @Override
    protected String eventCode() {
        return EVENT_CODE;
    }
}
