package com.obsalio;

/**
 * The web page over the whole screen; the manifest gives it a full-screen theme.
 */
public class ObsalioActivityWebViewFullScreen extends ObsalioActivityWebView {

    /**
     * Passes this class's own type, so Dagger's overload for this class is chosen.
     */
    @Override
    void inject(ObsalioDaggerComponent component) {
        component.inject(this);
    }
}
