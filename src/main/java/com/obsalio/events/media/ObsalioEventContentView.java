package com.obsalio.events.media;

/**
 * A view of a piece of content.
 */
public class ObsalioEventContentView extends ObsalioContentEvent {

    /**
     * The code this event goes out under; NMGTMUtil maps name the class ObsalioEventContentView.
     */
    private static final String EVENT_CODE = "n:ctview";

    public ObsalioEventContentView(ObsalioContent content) {
        super(content);
    }

    @Override
    protected String eventCode() {
        return EVENT_CODE;
    }
}
