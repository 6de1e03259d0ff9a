package com.obsalio;

/**
 * Told the outcome of one request: the parsed answer, or the error when it failed.
 */
interface ResponseCallback {

    /**
     * response is typed ResponseBase; a request whose answer carries data is answered with its own
     * subclass.
     */
    void onResponse(ResponseBase response, Throwable error);
}
