/*
 * Event payload whose fields Gson writes under short JSON keys; it uses keys ee through eh for the
 * same fields as ObsalioEventScreenOpen, adds el, ea and fg, and eventCode returns the class
 * constant.
 */
package com.obsalio;

import com.google.gson.annotations.SerializedName;

import java.util.List;

class ObsalioEventScreenClose extends ObsalioEvent {

    private static final String EVENT_CODE = "n:scc";

    @SerializedName("ee") private String pageId;
    @SerializedName("ef") private String prevPageId;
    @SerializedName("eg") private List<String> viewList;
    @SerializedName("eh") private List<String> prevViewList;
    @SerializedName("el") private Double timeInPage;
    /**
     * Key ea holds inputs here, whereas ObsalioEventUIAction uses the same key for itemId, so the
     * key's meaning depends on the event code.
     */
    @SerializedName("ea") private String inputs;
    @SerializedName("fg") private Boolean exitFlag;

    ObsalioEventScreenClose(String pageId, String prevPageId, List<String> viewList, List<String> prevViewList, Double timeInPage, String inputs, Boolean exitFlag) {
        this.pageId = pageId;
        this.prevPageId = prevPageId;
        this.viewList = viewList;
        this.prevViewList = prevViewList;
        this.timeInPage = timeInPage;
        this.inputs = inputs;
        this.exitFlag = exitFlag;
    }

    @Override
    protected String eventCode() {
        return EVENT_CODE;
    }

}
