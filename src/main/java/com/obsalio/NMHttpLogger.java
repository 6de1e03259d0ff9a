package com.obsalio;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Sends OkHttp request and response logs to the Obsalio logger at info level.
 */
final class NMHttpLogger implements HttpLoggingInterceptor.Logger {
    @Override
    public void log(String message) {
        Obsalio.logger().i(message);
    }
}
