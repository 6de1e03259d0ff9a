package com.obsalio;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import javax.inject.Inject;

/**
 * Background job that registers the push token once the Obsalio component exists. All enqueues
 * share the fixed JOB_ID, which JobIntentService requires for the same service class.
 */
public class NMTokenJobService extends JobIntentService {

    @Inject
    NMTokenRegistrar nmTokenRegistrar;

    static final int JOB_ID = 811;

    public static void enqueueWork(Context context) {
        // The intent names NMBannerJobService as its component, but enqueueWork still routes the
        // work to NMTokenJobService; the intent only carries data to onHandleWork.
        enqueueWork(context, NMTokenJobService.class, JOB_ID, new Intent(context, NMBannerJobService.class));
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        ObsalioDaggerComponent obsalioComponent = Obsalio.getObsalioComponent();
        // Before Obsalio.init() there is nothing to inject, so the work is dropped and
        // nmTokenRegistrar would otherwise be null.
        if(obsalioComponent == null){
            Obsalio.logger().d("Obsalio component is null.\n Call Obsalio.init() at your application class!");
            return;
        }
        obsalioComponent.inject(this);
        nmTokenRegistrar.registerToken(this, intent);
    }
}
