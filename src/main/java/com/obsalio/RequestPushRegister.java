/*
 * Sends the push token to the backend under the JSON key "tkn", together with the identifiers, to
 * the push register path.
 */
package com.obsalio;

import com.google.gson.annotations.SerializedName;

class RequestPushRegister extends RequestBase {

    @SerializedName("tkn")
    private final String token;

    RequestPushRegister(Identifiers identifiers, String token) {
        super(identifiers);
        this.token = token;
    }

    @Override
    String path() {
        return "/sdk/push/register";
    }
}
