package com.obsalio;

import com.google.gson.annotations.SerializedName;

/**
 * Smart-link event, made when the app is opened by a link carrying nm_fid; the fields are set
 * only for the parameters the link has.
 */
class NMLinkTrackEvent extends ObsalioEvent {

    private static final String EVENT_CODE = "n:lnk";

    /**
     * The keys ea to ed mean other fields here than in NMInstallReferrerEvent. A key's meaning
     * depends on the event code.
     */
    @SerializedName("ea")
    private String campaignId;
    @SerializedName("eb")
    private String campaignName;
    @SerializedName("ec")
    private String source;
    @SerializedName("ed")
    private String medium;

    void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    void setCampaignName(String campaignName) {
        this.campaignName = campaignName;
    }

    void setSource(String source) {
        this.source = source;
    }

    void setMedium(String medium) {
        this.medium = medium;
    }

    @Override
    protected String eventCode() {
        return EVENT_CODE;
    }
}
