package com.obsalio;

import com.google.gson.annotations.SerializedName;

/**
 * What happens when a push, button, carousel item, popup or in-app message is acted on; see
 * ActionManager.
 */
public class ObsalioPushAction {

    /**
     * Values of the "t" field. A missing "t" reads as 0, so such an action opens the app.
     */
    public static final int TYPE_OPEN_APP = 0;
    /**
     * The url is opened with ACTION_VIEW, so it may be a deep link of the app or any web address.
     */
    public static final int TYPE_DEEP_LINK = 1;
    public static final int TYPE_WEB_PAGE = 2;
    public static final int TYPE_POPUP = 3;
    public static final int TYPE_FULL_SCREEN = 4;

    @SerializedName("t")
    private int type;
    @SerializedName("url")
    private String url;
    /**
     * HTML shown by the web kinds when no url is given.
     */
    @SerializedName("cnt")
    private String content;
    /**
     * A popup with this flag is presented at once, even when the app is not in front.
     */
    @SerializedName("soh")
    private boolean showOnHome;

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getContent() {
        return content;
    }

    public boolean isShowOnHome() {
        return showOnHome;
    }
}
