/*
 * Screen view event the app fills itself: the current page's id, name and view list, the referring
 * page's id, name and view list, the time spent and keywords. Each setter stores its value as
 * given, and Gson writes it under the short key of its SerializedName.
 */
package com.obsalio.events;

import com.google.gson.annotations.SerializedName;
import com.obsalio.ObsalioEvent;

import java.util.List;

/**
 * A screen view the app reports itself, apart from the screen flow the SDK tracks.
 */
public class ObsalioEventScreenView extends ObsalioEvent {

    private static final String EVENT_CODE = "n:scview";

    @SerializedName("ee") private String pageId;
    @SerializedName("ea") private String pageName;
    @SerializedName("ef") private String referrerPageId;
    @SerializedName("ej") private String referrerPageName;
    /**
     * viewList and referrerViewList mirror each other, one for the current page and one for the
     * referring page.
     */
    @SerializedName("eh") private List<String> viewList;
    @SerializedName("ei") private List<String> referrerViewList;
    /**
     * timeInPage goes out under el, the key the purchase event uses for its discount.
     */
    @SerializedName("el") private Double timeInPage;
    @SerializedName("eg") private List<String> keywords;

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setReferrerPageId(String referrerPageId) {
        this.referrerPageId = referrerPageId;
    }

    public void setReferrerPageName(String referrerPageName) {
        this.referrerPageName = referrerPageName;
    }

    public void setViewList(List<String> viewList) {
        this.viewList = viewList;
    }

    public void setReferrerViewList(List<String> referrerViewList) {
        this.referrerViewList = referrerViewList;
    }

    public void setTimeInPage(Double timeInPage) {
        this.timeInPage = timeInPage;
    }

    public void setKeywords(List<String> keywords) {
        this.keywords = keywords;
    }

    @Override
    protected String eventCode() {
        return EVENT_CODE;
    }
}
