package com.obsalio;

/**
 * A popup push kept in StateManager until it is presented or expires.
 */
class Popup {

    private final String pushId;
    private final String instanceId;
    private final ObsalioPushAction action;
    /**
     * Epoch milliseconds; null means never.
     */
    private final Long expirationTime;

    /**
     * All fields are final, so a popup does not change after it is built.
     */
    Popup(String pushId, String instanceId, ObsalioPushAction action, Long expirationTime) {
        this.pushId = pushId;
        this.instanceId = instanceId;
        this.action = action;
        this.expirationTime = expirationTime;
    }

    /**
     * True when the popup may be presented while the app is not in front.
     */
    boolean canPopupOnHome() {
        // Without an action the popup waits until the app is in front.
        return action != null && action.isShowOnHome();
    }

    String getPushId() {
        return pushId;
    }

    String getInstanceId() {
        return instanceId;
    }

    ObsalioPushAction getAction() {
        return action;
    }

    Long getExpirationTime() {
        return expirationTime;
    }
}
