/*
 * Holds the data of one install referrer event, which Gson writes under the short keys ea to ek.
 * eventCode() supplies the type code that the superclass uses. The campaign fields are filled from
 * the referrer's query parameters. They are read back through the getters to build the params
 * broadcast to the app.
 */
package com.obsalio;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * Install referrer event, sent once per referrer. instantExperienceLaunched is boxed, so it is
 * left out when the reader (HMS) does not set it.
 */
class NMInstallReferrerEvent extends ObsalioEvent {

    /**
     * The type code returned by eventCode() for the superclass to use.
     */
    private static final String EVENT_CODE = "n:irf";

    /**
     * The JSON keys are these serialized names, not the field names. Renaming a field therefore
     * keeps the wire format, while changing a SerializedName changes it.
     */
    @SerializedName("ea")
    private Date installTime;
    @SerializedName("eb")
    private String installVersion;
    @SerializedName("ec")
    private Boolean instantExperienceLaunched;
    /**
     * Both Date fields are written in the date format of the Gson instance that serializes the
     * event; the event does not fix a format itself.
     */
    @SerializedName("ed")
    private Date clickTime;
    @SerializedName("ee")
    private String referrerLink;
    @SerializedName("ef")
    private String fid;
    @SerializedName("eg")
    private String campaignId;
    @SerializedName("eh")
    private String campaignName;
    @SerializedName("ei")
    private String source;
    @SerializedName("ej")
    private String medium;
    /**
     * Unlike the other referrer fields, this one has no getter, so the deeplink is never read back
     * from the event.
     */
    @SerializedName("ek")
    private String deeplink;

    void setInstallTime(Date installTime) {
        this.installTime = installTime;
    }

    void setInstallVersion(String installVersion) {
        this.installVersion = installVersion;
    }

    /**
     * Takes a primitive and boxes it, so once this is called the field is never null and the key
     * is always written, true or false.
     */
    void setInstantExperienceLaunched(boolean instantExperienceLaunched) {
        this.instantExperienceLaunched = instantExperienceLaunched;
    }

    void setClickTime(Date clickTime) {
        this.clickTime = clickTime;
    }

    void setReferrerLink(String referrerLink) {
        this.referrerLink = referrerLink;
    }

    String getReferrerLink() {
        return referrerLink;
    }

    void setFid(String fid) {
        this.fid = fid;
    }

    String getFid() {
        return fid;
    }

    void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    String getCampaignId() {
        return campaignId;
    }

    void setCampaignName(String campaignName) {
        this.campaignName = campaignName;
    }

    String getCampaignName() {
        return campaignName;
    }

    void setSource(String source) {
        this.source = source;
    }

    String getSource() {
        return source;
    }

    void setMedium(String medium) {
        this.medium = medium;
    }

    String getMedium() {
        return medium;
    }

    /**
     * The nm_deeplink value as it came, still Base64.
     */
    void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    @Override
    protected String eventCode() {
        return EVENT_CODE;
    }
}
