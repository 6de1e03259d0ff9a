package com.obsalio;

import com.google.gson.annotations.SerializedName;

/**
 * A UI item of the app config's excluded or private lists: the page is the activity's simple
 * name, the item a view's resource entry name; an empty item stands for the whole page.
 */
class UiActionItem {

    /**
     * Gson maps by these names, so the fields can be renamed, but the names must match the config
     * JSON.
     */
    @SerializedName("up")
    private String uiPage;
    @SerializedName("ui")
    private String uiItem;

    String getUiPage() {
        return uiPage;
    }

    String getUiItem() {
        return uiItem;
    }
}
