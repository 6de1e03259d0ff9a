/*
 * Declares sending a request, optionally with a response callback, or saving it.
 */
package com.obsalio;

interface NetworkRequester {

    void sendRequest(RequestBase request);

    void sendRequest(RequestBase request, ResponseCallback callback);

    void saveRequest(RequestBase request);
}
