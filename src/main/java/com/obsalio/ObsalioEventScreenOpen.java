/*
 * Event payload whose four fields Gson writes under the keys ee, ef, eg and eh, the same keys
 * ObsalioEventScreenClose uses for the same fields; eventCode returns the class constant.
 */
package com.obsalio;

import com.google.gson.annotations.SerializedName;

import java.util.List;

class ObsalioEventScreenOpen extends ObsalioEvent {

    private static final String EVENT_CODE = "n:sco";

    @SerializedName("ee")
    private String pageId;
    @SerializedName("ef")
    private String prevPageId;
    @SerializedName("eg")
    private List<String> viewList;
    @SerializedName("eh")
    private List<String> prevViewList;

    /**
     * The lists are stored by reference, so later changes made by the caller show up when the
     * event is serialized.
     */
    ObsalioEventScreenOpen(String pageId, String prevPageId, List<String> viewList, List<String> prevViewList) {
        this.pageId = pageId;
        this.prevPageId = prevPageId;
        this.viewList = viewList;
        this.prevViewList = prevViewList;
    }

    @Override
    protected String eventCode() {
        return EVENT_CODE;
    }

}
