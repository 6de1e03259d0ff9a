/*
 * Cart view event that carries no product, only the cart's subtotal under er and item count under
 * ec. These are the same keys the order and purchase events use for those values.
 */
package com.obsalio.events.commerce;

import com.google.gson.annotations.SerializedName;
import com.obsalio.ObsalioEvent;

/**
 * The cart was viewed.
 */
public class ObsalioEventCartView extends ObsalioEvent {

    private static final String EVENT_CODE = "n:cview";

    @SerializedName("er") private Double subTotal;
    @SerializedName("ec") private Integer itemCount;

    public void setSubTotal(Double subTotal) {
        this.subTotal = subTotal;
    }

    public void setItemCount(Integer itemCount) {
        this.itemCount = itemCount;
    }

    @Override
    protected String eventCode() {
        return EVENT_CODE;
    }
}
