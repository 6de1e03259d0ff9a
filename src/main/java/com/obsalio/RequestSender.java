/*
 * Turns SDK actions into backend requests. Each method builds one request, stamped with the
 * identifiers StateManager holds at that moment, and gives it to NetworkRequester. All but one
 * method send at once.
 */
package com.obsalio;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Builds the backend requests, each stamped with the identifiers of the moment, and hands them to
 * the network.
 */
@Singleton
class RequestSender implements EventSender {

    private final StateManager stateManager;
    private final NetworkRequester networkRequester;

    @Inject
    RequestSender(StateManager stateManager, NetworkRequester networkRequester) {
        this.stateManager = stateManager;
        this.networkRequester = networkRequester;
    }

    @Override
    public <T extends ObsalioEvent> void sendRequestEvent(T event) {
        // Identifiers are read for each request, not at construction, so a request built after
        // they change carries the new ones.
        networkRequester.sendRequest(new RequestEvent(stateManager.getIdentifiers(), event));
    }

    @Override
    public <T extends ObsalioEvent> void saveEventForNextFetch(T event) {
        // saveRequest stores the event instead of sending it; a later RequestEvent takes it in
        // through merge when that one is sent.
        networkRequester.saveRequest(new RequestEvent(stateManager.getIdentifiers(), event));
    }

    void sendRequestPushEnable(int pushStateSource) {
        networkRequester.sendRequest(new RequestPushState(stateManager.getIdentifiers(), pushStateSource, true));
    }

    void sendRequestPushDisable(int pushStateSource) {
        networkRequester.sendRequest(new RequestPushState(stateManager.getIdentifiers(), pushStateSource, false));
    }

    void sendRequestPushRegister(String token) {
        networkRequester.sendRequest(new RequestPushRegister(stateManager.getIdentifiers(), token));
    }

    void sendRequestAppConfig() {
        networkRequester.sendRequest(new RequestAppConfig(stateManager.getIdentifiers()));
    }
}
