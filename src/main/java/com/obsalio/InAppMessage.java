package com.obsalio;

/**
 * An in-app message push: its content, its push ids and the action performed when it is opened.
 * ObsalioInAppMessageBroadcastReceiver hands it to the app.
 */
public class InAppMessage {

    private final ObsalioInAppMessageContent inAppMessageAction;
    private final String pushId;
    private final String instanceId;
    /**
     * Performed when the message is opened; for null, ActionManager performs nothing.
     */
    private final ObsalioPushAction action;
    /**
     * Epoch milliseconds; null means never.
     */
    private final Long expirationTime;

    /**
     * Package-private, so apps receive messages but cannot build them; all values are stored as
     * given.
     */
    InAppMessage(ObsalioInAppMessageContent inAppMessageAction, String pushId, String instanceId,
                 ObsalioPushAction action, Long expirationTime) {
        this.inAppMessageAction = inAppMessageAction;
        this.pushId = pushId;
        this.instanceId = instanceId;
        this.action = action;
        this.expirationTime = expirationTime;
    }

    public ObsalioInAppMessageContent getInAppMessageAction() {
        return inAppMessageAction;
    }

    /**
     * The push id.
     */
    public String getId() {
        return pushId;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public ObsalioPushAction getAction() {
        return action;
    }

    /**
     * Seconds the message stays on screen, or null.
     */
    public Long getTimeToLive() {
        // Read from the content, so a null content throws NullPointerException here.
        return inAppMessageAction.getTimeToLive();
    }
}
