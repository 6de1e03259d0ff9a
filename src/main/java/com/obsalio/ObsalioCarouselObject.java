/*
 * Gson model of one carousel item: each field maps to a short JSON key and is read back through a
 * getter, with no setters or defaults. A key missing from the payload leaves its field null, and
 * the nested act object is parsed into an ObsalioPushAction.
 */
package com.obsalio;

import com.google.gson.annotations.SerializedName;

/**
 * One item of a slider, carousel or product discovery notification.
 */
public class ObsalioCarouselObject {

    @SerializedName("id")
    private String id;
    @SerializedName("pp")
    private String picturePath;
    @SerializedName("ctt")
    private String contextTitle;
    @SerializedName("ctx")
    private String contextText;
    @SerializedName("btx")
    private String buttonText;
    @SerializedName("bbc")
    private String buttonBackgroundColor;
    @SerializedName("act")
    private ObsalioPushAction action;

    public String getId() {
        return id;
    }

    public String getPicturePath() {
        return picturePath;
    }

    public String getContextTitle() {
        return contextTitle;
    }

    public String getContextText() {
        return contextText;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getButtonBackgroundColor() {
        return buttonBackgroundColor;
    }

    public ObsalioPushAction getAction() {
        return action;
    }
}
