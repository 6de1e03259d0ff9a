// Stand-in for the Huawei HMS base library (ApiException), written for this SDK's build and
// tests. An exception carrying the status code of a failed HMS call.
package com.huawei.hms.common;

public class ApiException extends Exception {

    private final int statusCode;

    public ApiException(int statusCode, String message) {
        super(statusCode + ": " + message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
