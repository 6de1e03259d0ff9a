/*
 * Completed order event filled through setters, with totals, counts, payment method, shipping,
 * discount and coupon each written by Gson under its short key. No value is computed or checked
 * here, so the grand total is taken as given rather than derived from subtotal, shipping and
 * discount.
 */
package com.obsalio.events.commerce;

import com.google.gson.annotations.SerializedName;
import com.obsalio.ObsalioEvent;

/**
 * An order was completed.
 */
public class ObsalioEventPurchase extends ObsalioEvent {

    private static final String EVENT_CODE = "n:purchase";

    @SerializedName("er") private Double subTotal;
    /**
     * itemCount under ec and productCount under fz are separate fields, each set on its own.
     */
    @SerializedName("ec") private Integer itemCount;
    @SerializedName("fz") private Integer productCount;
    @SerializedName("es") private Double grandTotal;
    @SerializedName("em") private String paymentMethod;
    @SerializedName("ep") private Double shippingCost;
    /**
     * discount shares the key el with the screen view event's time in page.
     */
    @SerializedName("el") private Double discount;
    @SerializedName("ek") private String coupon;

    public void setSubTotal(Double subTotal) {
        this.subTotal = subTotal;
    }

    public void setItemCount(Integer itemCount) {
        this.itemCount = itemCount;
    }

    public void setProductCount(Integer productCount) {
        this.productCount = productCount;
    }

    public void setGrandTotal(Double grandTotal) {
        this.grandTotal = grandTotal;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public void setShippingCost(Double shippingCost) {
        this.shippingCost = shippingCost;
    }

    public void setDiscount(Double discount) {
        this.discount = discount;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    @Override
    protected String eventCode() {
        return EVENT_CODE;
    }
}
