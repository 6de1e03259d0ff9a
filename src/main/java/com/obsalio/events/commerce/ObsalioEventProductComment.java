/*
 * Product comment event: the product given to the constructor is its whole payload, and no comment
 * text is carried.
 */
package com.obsalio.events.commerce;

/**
 * A comment made on a product.
 */
public class ObsalioEventProductComment extends ObsalioProductEvent {

    private static final String EVENT_CODE = "n:pcom";

    public ObsalioEventProductComment(ObsalioProduct product) {
        super(product);
    }

    @Override
    protected String eventCode() {
        return EVENT_CODE;
    }
}
