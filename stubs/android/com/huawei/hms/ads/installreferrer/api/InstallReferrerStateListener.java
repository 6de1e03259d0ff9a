// Stand-in for the Huawei HMS install referrer library (InstallReferrerStateListener), written for
// this SDK's build and tests. Told the result of InstallReferrerClient.startConnection.
package com.huawei.hms.ads.installreferrer.api;

public interface InstallReferrerStateListener {

    void onInstallReferrerSetupFinished(int responseCode);

    void onInstallReferrerServiceDisconnected();
}
