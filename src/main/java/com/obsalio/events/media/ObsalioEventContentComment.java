package com.obsalio.events.media;

/**
 * A comment made on a piece of content.
 */
public class ObsalioEventContentComment extends ObsalioContentEvent {

    /**
     * In the tests, a map lacking the type "ed" sends nothing under this code.
     */
    private static final String EVENT_CODE = "n:ccom";

    public ObsalioEventContentComment(ObsalioContent content) {
        super(content);
    }

    @Override
    protected String eventCode() {
        return EVENT_CODE;
    }
}
