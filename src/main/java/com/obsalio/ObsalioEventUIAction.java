/*
 * Mutable event payload filled through setters; Gson writes its four fields under the keys ed, ea,
 * ee and eb, and eventCode returns the class constant.
 */
package com.obsalio;

import com.google.gson.annotations.SerializedName;

class ObsalioEventUIAction extends ObsalioEvent{

    private static final String EVENT_CODE = "n:ua";

    /**
     * Boxed Integer, so actionType stays null until setActionType is called; the int setter
     * autoboxes its argument.
     */
    @SerializedName("ed") private Integer actionType;
    @SerializedName("ea") private String itemId;
    @SerializedName("ee") private String page;
    @SerializedName("eb") private String value;

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getItemId() {
        return itemId;
    }

    public String getValue() {
        return value;
    }

    @Override
    protected String eventCode() {
        return EVENT_CODE;
    }

}
