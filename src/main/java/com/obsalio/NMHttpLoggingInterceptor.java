package com.obsalio;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Logs each HTTP exchange at the set level through okhttp's logging interceptor.
 */
class NMHttpLoggingInterceptor implements Interceptor {

    enum Level {
        NONE,
        BASIC,
        HEADERS,
        BODY
    }

    private final HttpLoggingInterceptor interceptor;

    NMHttpLoggingInterceptor(HttpLoggingInterceptor.Logger logger) {
        this.interceptor = new HttpLoggingInterceptor(logger);
    }

    void setLevel(Level level) {
        interceptor.setLevel(HttpLoggingInterceptor.Level.valueOf(level.name()));
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return interceptor.intercept(chain);
    }
}
