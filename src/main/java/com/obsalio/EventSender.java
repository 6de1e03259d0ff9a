package com.obsalio;

/**
 * Event sink; RequestSender is bound to it.
 */
interface EventSender {

    /**
     * Add new events to request object & send it
     */
    <T extends ObsalioEvent> void sendRequestEvent(T event);

    /**
     * Add new events to request object & save event to executed on next fetch
     */
    <T extends ObsalioEvent> void saveEventForNextFetch(T event);

}
