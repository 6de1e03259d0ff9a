/*
 * Cart-add event built around a product passed to the ObsalioProductEvent constructor. It also
 * carries the count under ec and the basket total under er, both optional boxed values.
 */
package com.obsalio.events.commerce;

import com.google.gson.annotations.SerializedName;

/**
 * A product added to the cart.
 */
public class ObsalioEventCartAddProduct extends ObsalioProductEvent {

    private static final String EVENT_CODE = "n:cadd";

    @SerializedName("ec") private Integer count;
    @SerializedName("er") private Double basketTotal;

    public ObsalioEventCartAddProduct(ObsalioProduct product) {
        super(product);
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public void setBasketTotal(Double basketTotal) {
        this.basketTotal = basketTotal;
    }

    @Override
    protected String eventCode() {
        return EVENT_CODE;
    }
}
