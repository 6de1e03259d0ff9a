// Stand-in for the Huawei HMS install referrer library (ReferrerDetails), written for this SDK's
// build and tests. The referrer string and its two timestamps as a run set them.
package com.huawei.hms.ads.installreferrer.api;

public class ReferrerDetails {

    private final String installReferrer;
    private final long referrerClickTimestampSeconds;
    private final long installBeginTimestampMillisecond;

    ReferrerDetails(String installReferrer, long referrerClickTimestampSeconds, long installBeginTimestampMillisecond) {
        this.installReferrer = installReferrer;
        this.referrerClickTimestampSeconds = referrerClickTimestampSeconds;
        this.installBeginTimestampMillisecond = installBeginTimestampMillisecond;
    }

    public String getInstallReferrer() {
        return installReferrer;
    }

    public long getReferrerClickTimestampSeconds() {
        return referrerClickTimestampSeconds;
    }

    public long getInstallBeginTimestampMillisecond() {
        return installBeginTimestampMillisecond;
    }
}
