package com.obsalio;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A push as the backend sends it: the JSON under "_nm", read with Gson. The push id doubles as the
 * notification id when it is an int.
 */
public class ObsalioPushObject {

    @SerializedName("piid")
    private String pushId;
    @SerializedName("pinid")
    private String pushInstanceId;
    /**
     * 1 notification, 2 interactive notification, 3 popup, 6 silent, 8 config, 10 in-app message,
     * 11 recall of a shown notification.
     */
    @SerializedName("pt")
    private int pushType;
    @SerializedName("ps")
    private ObsalioPushStyle pushStyle;
    @SerializedName("act")
    private ObsalioPushAction pushAction;
    @SerializedName("iam")
    private ObsalioInAppMessageContent inAppMessageAction;
    /**
     * Null, not an empty list, when the push carries no "ia".
     */
    @SerializedName("ia")
    private List<ObsalioInteractiveAction> interactiveActions;
    /**
     * Epoch milliseconds; null means the popup or in-app message never expires.
     */
    @SerializedName("pet")
    private Long popupExpirationTime;
    /**
     * A missing "acv" reads as 0.
     */
    @SerializedName("acv")
    private int appConfigVersion;
    @SerializedName("dr")
    private boolean deliveryRequested;
    @SerializedName("so")
    private boolean showOnce;
    /**
     * Overwritten by setCustomJson on a button click, so this object then no longer holds the
     * push's own value.
     */
    @SerializedName("cj")
    private String customJson;
    /**
     * Set by the SDK to the id of the clicked button.
     */
    @SerializedName("aid")
    private String actionId;

    public String getPushId() {
        return pushId;
    }

    public String getPushInstanceId() {
        return pushInstanceId;
    }

    public int getPushType() {
        return pushType;
    }

    public ObsalioPushStyle getPushStyle() {
        return pushStyle;
    }

    public ObsalioPushAction getPushAction() {
        return pushAction;
    }

    public ObsalioInAppMessageContent getInAppMessageAction() {
        return inAppMessageAction;
    }

    public List<ObsalioInteractiveAction> getInteractiveActions() {
        return interactiveActions;
    }

    public Long getPopupExpirationTime() {
        return popupExpirationTime;
    }

    public int getAppConfigVersion() {
        return appConfigVersion;
    }

    public boolean isDeliveryRequested() {
        return deliveryRequested;
    }

    public boolean isShowOnce() {
        return showOnce;
    }

    /**
     * The push's custom JSON text; after a button click, the clicked button's.
     */
    public String getCustomJson() {
        return customJson;
    }

    /**
     * Package-private: only the SDK changes it, on a button click.
     */
    void setCustomJson(String customJson) {
        this.customJson = customJson;
    }

    /**
     * The id of the clicked button, set for button clicks only.
     */
    public String getActionId() {
        return actionId;
    }

    /**
     * Package-private: only the SDK sets it, so apps only read it.
     */
    void setActionId(String actionId) {
        this.actionId = actionId;
    }
}
