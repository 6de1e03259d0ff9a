// Stand-in for the Firebase Installations library (InstallationTokenResult), written for this
// SDK's build and tests. Holds the token FirebaseInstallations made.
package com.google.firebase.installations;

/**
 * No expiry or creation timestamps here, unlike the library's.
 */
public class InstallationTokenResult {

    private final String token;

    InstallationTokenResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
