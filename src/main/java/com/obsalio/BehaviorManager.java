/*
 * Holds the app context, state and request sender for applyBehaviorChanges. That method requests
 * the app config from the backend and then rechecks location permission through NMPermUtil.
 */
package com.obsalio;

import android.content.Context;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Work of the periodic behavior alarm.
 */
@Singleton
class BehaviorManager {

    private final Context context;
    private final StateManager stateManager;
    private final RequestSender requestSender;

    @Inject
    BehaviorManager(Context context, StateManager stateManager, RequestSender requestSender) {
        this.context = context;
        this.stateManager = stateManager;
        this.requestSender = requestSender;
    }

    void applyBehaviorChanges() {
        requestSender.sendRequestAppConfig();
        NMPermUtil.checkLocationPermission(context, stateManager, requestSender, true);
    }
}
