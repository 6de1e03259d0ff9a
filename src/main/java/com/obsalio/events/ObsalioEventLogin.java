/*
 * Login event whose only payload is the user id under key uid. It shares that key and shape with
 * the register event and differs only in its code.
 */
package com.obsalio.events;

import com.google.gson.annotations.SerializedName;
import com.obsalio.ObsalioEvent;

/**
 * The user logged in to the app.
 */
public class ObsalioEventLogin extends ObsalioEvent {

    private static final String EVENT_CODE = "n:login";

    @SerializedName("uid") private String userId;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    protected String eventCode() {
        return EVENT_CODE;
    }
}
