package com.obsalio.events.commerce;

/**
 * A product added to the wish list.
 */
public class ObsalioEventWishList extends ObsalioProductEvent {

    /**
     * The code this event is sent under; tests find sent events by codes like this one.
     */
    private static final String EVENT_CODE = "n:wish";

    public ObsalioEventWishList(ObsalioProduct product) {
        super(product);
    }

    @Override
    protected String eventCode() {
        return EVENT_CODE;
    }
}
