/*
 * Asks the backend for the app config; the answer is read into AppConfig instead of ResponseBase.
 */
package com.obsalio;

class RequestAppConfig extends RequestBase {

    RequestAppConfig(Identifiers identifiers) {
        super(identifiers);
    }

    @Override
    String path() {
        return "/sdk/app-config";
    }

    @Override
    Class<? extends ResponseBase> responseClass() {
        return AppConfig.class;
    }
}
