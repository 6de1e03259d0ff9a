/*
 * Handles token registration requests on an IntentService worker thread, passing each intent to an
 * NMTokenRegistrar injected from the Obsalio component.
 */
package com.obsalio;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

import javax.inject.Inject;

public final class NMTokenService extends IntentService {

    @Inject
    NMTokenRegistrar nmTokenRegistrar;

    /**
     * Builds the explicit intent that starts this service; it carries no extras.
     */
    static Intent newIntent(Context context) {
        return new Intent(context, NMTokenService.class);
    }

    public NMTokenService() {
        super("ObsalioHMSRegistrationService");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        ObsalioDaggerComponent obsalioComponent = Obsalio.getObsalioComponent();
        // Before Obsalio.init() there is nothing to inject, so the request is dropped and
        // nmTokenRegistrar would otherwise be null.
        if(obsalioComponent == null){
            Obsalio.logger().d("Obsalio component is null.\n Call Obsalio.init() at your application class!");
            return;
        }
        // Injection runs for every intent, so the registrar is set before use even if the
        // component appeared after the service was created.
        obsalioComponent.inject(this);
        nmTokenRegistrar.registerToken(this, intent);
    }
}
