package com.obsalio;

import com.google.gson.annotations.SerializedName;

/**
 * A button of an interactive push: a notification action, or a dialog button in
 * Obsalio.handlePushObject.
 */
public class ObsalioInteractiveAction {

    /**
     * Copied into the push's actionId when this button is clicked.
     */
    @SerializedName("id")
    private String id;
    @SerializedName("tt")
    private String actionTitle;
    /**
     * Name of a drawable resource of the app.
     */
    @SerializedName("ic")
    private String actionIconName;
    @SerializedName("act")
    private ObsalioPushAction action;
    /**
     * Replaces the push's custom JSON once this button is clicked.
     */
    @SerializedName("cj")
    private String customJson;

    public String getId() {
        return id;
    }

    public String getActionTitle() {
        return actionTitle;
    }

    public String getActionIconName() {
        return actionIconName;
    }

    public ObsalioPushAction getAction() {
        return action;
    }

    public String getCustomJson() {
        return customJson;
    }
}
