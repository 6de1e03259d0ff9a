// Stand-in for the Huawei HMS install referrer library (InstallReferrerClient), written for this
// SDK's build and tests. It answers the referrer a run sets with setInstallReferrer: startConnection
// reports OK while one is set, else SERVICE_UNAVAILABLE. The listener is called at once, on the
// caller's thread.
package com.huawei.hms.ads.installreferrer.api;

import android.content.Context;

public class InstallReferrerClient {

    private static ReferrerDetails installReferrer;

    private ReferrerDetails details;

    private InstallReferrerClient() {
    }

    /** Sets what the service answers; a null referrer makes it unavailable again. */
    public static void setInstallReferrer(String referrer, long referrerClickTimestampSeconds,
                                          long installBeginTimestampMillisecond) {
        installReferrer = referrer == null ? null
                : new ReferrerDetails(referrer, referrerClickTimestampSeconds, installBeginTimestampMillisecond);
    }

    /**
     * The context is ignored here; the library binds to the referrer service through it.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(InstallReferrerStateListener listener) {
        details = installReferrer;
        listener.onInstallReferrerSetupFinished(details != null
                ? InstallReferrerResponse.OK : InstallReferrerResponse.SERVICE_UNAVAILABLE);
    }

    /** The referrer set when the connection started. */
    public ReferrerDetails getInstallReferrer() {
        return details;
    }

    public void endConnection() {
        details = null;
    }

    public static class Builder {

        private Builder() {
        }

        public InstallReferrerClient build() {
            return new InstallReferrerClient();
        }
    }

    public static final class InstallReferrerResponse {
        public static final int OK = 0;
        public static final int SERVICE_UNAVAILABLE = 1;
        public static final int FEATURE_NOT_SUPPORTED = 2;

        private InstallReferrerResponse() {
        }
    }
}
