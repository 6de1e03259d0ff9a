package com.obsalio;

import com.google.gson.annotations.SerializedName;

/**
 * What an in-app message shows, and for how long.
 */
public class ObsalioInAppMessageContent {

    @SerializedName("ctt")
    private String title;
    @SerializedName("ctx")
    private String text;
    /**
     * Null when the message has no image.
     */
    @SerializedName("ip")
    private String imagePath;
    /**
     * Seconds the message stays on screen; without it the message is removed at once.
     */
    @SerializedName("ttl")
    private Long timeToLive;

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getImagePath() {
        return imagePath;
    }

    /**
     * Null when the payload has no ttl, so unboxing it without a check throws.
     */
    public Long getTimeToLive() {
        return timeToLive;
    }
}
