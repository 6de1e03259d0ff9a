package com.obsalio;

import android.os.Bundle;
import android.view.ViewGroup;

/**
 * The web page as a popup (a dialog-themed activity). It reports the stored popup as shown and
 * clears it, so it is not presented again, and reports it dismissed when it closes.
 */
public class ObsalioActivityWebViewPopup extends ObsalioActivityWebView {

    private Popup popup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base onCreate may have finished the activity for a missing component; stateManager
        // is then null.
        if (isFinishing()) {
            return;
        }
        // Full width and content height inside the dialog theme.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        popup = stateManager.getPopup();
        if (popup != null) {
            requestSender.sendRequestEvent(new EventPopupShown(popup.getPushId(), popup.getInstanceId()));
            // The popup is cleared only after the shown event goes out, so it is not presented
            // again.
            stateManager.removePopup();
        }
    }

    @Override
    void inject(ObsalioDaggerComponent component) {
        component.inject(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // isFinishing() is false when the activity is destroyed for a configuration change, so the
        // dismiss event is sent only on a real close.
        if (isFinishing() && popup != null) {
            requestSender.sendRequestEvent(new EventPopupDismiss(popup.getPushId(), popup.getInstanceId()));
        }
    }
}
