package com.obsalio;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings the backend answers to the app-config request. A missing key keeps the default below,
 * so a new AppConfig is the configuration of an app the backend has not configured yet.
 */
class AppConfig extends ResponseBase {

    /**
     * Stays 0 when the response has no ver key.
     */
    @SerializedName("ver")
    private int version;
    /**
     * Seconds between the periodic behavior alarms.
     */
    @SerializedName("cei")
    private long cacheExpirationInterval = 3600;
    @SerializedName("geo")
    private List<ObsalioGeofence> geofences;
    @SerializedName("lhe")
    private boolean locationHistoryEnabled;
    @SerializedName("sfe")
    private boolean screenFlowEnabled;
    @SerializedName("iae")
    private boolean inputActionEnabled;
    @SerializedName("eua")
    private List<UiActionItem> excludedUiActions;
    @SerializedName("pua")
    private List<UiActionItem> privateUiActions;

    int getVersion() {
        return version;
    }

    /**
     * 3600 seconds, one hour, unless the backend sends cei.
     */
    long getCacheExpirationInterval() {
        return cacheExpirationInterval;
    }

    /**
     * A missing list is replaced by an empty one that is kept, so items added to it are seen by
     * later calls.
     */
    List<ObsalioGeofence> getGeofences() {
        if (geofences == null) {
            geofences = new ArrayList<>();
        }
        return geofences;
    }

    boolean isLocationHistoryEnabled() {
        return locationHistoryEnabled;
    }

    boolean isScreenFlowEnabled() {
        return screenFlowEnabled;
    }

    boolean isInputActionEnabled() {
        return inputActionEnabled;
    }

    /**
     * Unlike getGeofences, a missing list gives a new empty list on each call that is not stored,
     * so additions to it are lost.
     */
    List<UiActionItem> getExcludedUiActions() {
        return excludedUiActions == null ? new ArrayList<UiActionItem>() : excludedUiActions;
    }

    List<UiActionItem> getPrivateUiActions() {
        return privateUiActions == null ? new ArrayList<UiActionItem>() : privateUiActions;
    }
}
