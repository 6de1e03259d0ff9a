/*
 * Product view event whose only payload is the product handed to the ObsalioProductEvent
 * constructor.
 */
package com.obsalio.events.commerce;

/**
 * A product page was viewed.
 */
public class ObsalioEventProductView extends ObsalioProductEvent {

    private static final String EVENT_CODE = "n:pview";

    public ObsalioEventProductView(ObsalioProduct product) {
        super(product);
    }

    @Override
    protected String eventCode() {
        return EVENT_CODE;
    }
}
