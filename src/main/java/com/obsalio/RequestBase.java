package com.obsalio;

import com.google.gson.annotations.SerializedName;

/**
 * A request to the backend. It is stored until the backend has taken it, so every subclass must
 * read back whole from its stored JSON.
 */
abstract class RequestBase extends StorageObject {

    /**
     * Stored with the request, so a later send carries the identifiers from when it was built.
     */
    @SerializedName("ids")
    private final Identifiers identifiers;

    RequestBase(Identifiers identifiers) {
        this.identifiers = identifiers;
    }

    /**
     * Path of the endpoint, relative to the backend's base URL.
     */
    abstract String path();

    /**
     * Class the backend's answer is read into.
     */
    Class<? extends ResponseBase> responseClass() {
        return ResponseBase.class;
    }
}
