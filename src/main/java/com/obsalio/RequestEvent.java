package com.obsalio;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Carries events. When it is sent, the events of stored event requests join it, and their rows go
 * when it is stored.
 */
class RequestEvent extends RequestBase {

    @SerializedName("events")
    private final List<ObsalioEvent> events = new ArrayList<>();

    /**
     * transient keeps it out of the stored and sent JSON. It stays null until merge runs.
     */
    private transient List<Long> containedIds;

    RequestEvent(Identifiers identifiers) {
        super(identifiers);
    }

    RequestEvent(Identifiers identifiers, ObsalioEvent event) {
        super(identifiers);
        events.add(event);
    }

    @Override
    String path() {
        return "/sdk/event";
    }

    @Override
    List<Long> getContainedIds() {
        return containedIds;
    }

    /**
     * Takes in the events of the stored event requests, older ones first.
     */
    void merge(List<StorageObject> storedObjects) {
        final List<ObsalioEvent> storedEvents = new ArrayList<>();
        containedIds = new ArrayList<>();
        for (StorageObject storedObject : storedObjects) {
            // Stored requests of other kinds are skipped.
            if (storedObject instanceof RequestEvent) {
                storedEvents.addAll(((RequestEvent) storedObject).events);
                containedIds.add(storedObject.getStorageId());
            }
        }
        // Inserted at index 0 so stored events come first. For example, stored [a, b] and own [c]
        // give [a, b, c].
        events.addAll(0, storedEvents);
    }
}
