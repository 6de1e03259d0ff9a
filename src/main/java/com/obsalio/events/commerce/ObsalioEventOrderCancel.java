/*
 * Order cancel event with subtotal, item count, grand total and payment method under the keys er,
 * ec, es and em. These keys match the purchase event's, which adds shipping, discount, coupon and
 * product count. Each field stays null until its setter runs.
 */
package com.obsalio.events.commerce;

import com.google.gson.annotations.SerializedName;
import com.obsalio.ObsalioEvent;

/**
 * An order was cancelled.
 */
public class ObsalioEventOrderCancel extends ObsalioEvent {

    private static final String EVENT_CODE = "n:ocancel";

    @SerializedName("er") private Double subTotal;
    @SerializedName("ec") private Integer itemCount;
    @SerializedName("es") private Double grandTotal;
    @SerializedName("em") private String paymentMethod;

    public void setSubTotal(Double subTotal) {
        this.subTotal = subTotal;
    }

    public void setItemCount(Integer itemCount) {
        this.itemCount = itemCount;
    }

    public void setGrandTotal(Double grandTotal) {
        this.grandTotal = grandTotal;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    @Override
    protected String eventCode() {
        return EVENT_CODE;
    }
}
