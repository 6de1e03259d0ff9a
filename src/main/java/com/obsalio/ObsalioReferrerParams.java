package com.obsalio;

/**
 * The smart-link parameters of the install referrer, as the app receives them in
 * ObsalioInstallReferrerReceiver.onInstallReferrerReceived. A parameter the referrer did not
 * carry is null; deeplink_url is the decoded nm_deeplink.
 */
public class ObsalioReferrerParams {

    private String fid;
    private String campaignId;
    private String campaignName;
    private String source;
    private String medium;
    /**
     * The underscored name is carried by the public getter, so renaming the field alone keeps the
     * API, but renaming the getter breaks apps.
     */
    private String deeplink_url;

    /**
     * Package-private constructor and setters: only the SDK fills these in; apps only read them.
     */
    ObsalioReferrerParams() {
    }

    public String getFid() {
        return fid;
    }

    void setFid(String fid) {
        this.fid = fid;
    }

    public String getCampaignId() {
        return campaignId;
    }

    void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    public String getCampaignName() {
        return campaignName;
    }

    void setCampaignName(String campaignName) {
        this.campaignName = campaignName;
    }

    public String getSource() {
        return source;
    }

    void setSource(String source) {
        this.source = source;
    }

    public String getMedium() {
        return medium;
    }

    void setMedium(String medium) {
        this.medium = medium;
    }

    public String getDeeplink_url() {
        return deeplink_url;
    }

    void setDeeplink_url(String deeplink_url) {
        this.deeplink_url = deeplink_url;
    }
}
