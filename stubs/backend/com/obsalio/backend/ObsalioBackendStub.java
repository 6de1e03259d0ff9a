/*
 * Stand-in for the Obsalio backend (https://sdkapi.obsalio.com), which cannot be reached from this
 * machine. It serves on this machine through okhttp's MockWebServer: it records every request
 * (path, headers, JSON body), answers the app-config request with the AppConfig JSON a run sets,
 * every other request with 200 and an empty JSON object, and 401 when the api-key header is
 * missing. Runs point the SDK at it with Obsalio.setBaseUrl(stub.url()).
 */
package com.obsalio.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Headers;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public final class ObsalioBackendStub {

    public static final String HEADER_API_KEY = "X-obsalio-api-key";
    public static final String PATH_APP_CONFIG = "/sdk/app-config";
    public static final String PATH_EVENT = "/sdk/event";

    private final MockWebServer server = new MockWebServer();
    private final List<Call> calls = new CopyOnWriteArrayList<>();
    private volatile String appConfigJson = "{}";

    /**
     * One request the backend received.
     */
    public static final class Call {
        public final String path;
        public final Headers headers;
        public final JsonObject body;

        Call(String path, Headers headers, JsonObject body) {
            this.path = path;
            this.headers = headers;
            this.body = body;
        }
    }

    public ObsalioBackendStub start() throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                final String text = request.getBody().readUtf8();
                final JsonElement body = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text);
                calls.add(new Call(request.getPath(), request.getHeaders(), body.isJsonObject() ? body.getAsJsonObject() : new JsonObject()));
                if (request.getHeader(HEADER_API_KEY) == null) {
                    return new MockResponse().setResponseCode(401).setBody("{}");
                }
                final String answer = PATH_APP_CONFIG.equals(request.getPath()) ? appConfigJson : "{}";
                return new MockResponse().setResponseCode(200).setHeader("Content-Type", "application/json").setBody(answer);
            }
        });
        server.start();
        return this;
    }

    public void shutdown() throws IOException {
        server.shutdown();
    }

    /**
     * Base URL for Obsalio.setBaseUrl.
     */
    public String url() {
        return server.url("/").toString();
    }

    /**
     * The AppConfig JSON the next app-config requests are answered with.
     */
    public void setAppConfig(String json) {
        appConfigJson = json;
    }

    public List<Call> calls() {
        return new ArrayList<>(calls);
    }

    /**
     * Every event received so far, in order, from all event requests.
     */
    public List<JsonObject> events() {
        final List<JsonObject> events = new ArrayList<>();
        for (Call call : calls) {
            if (PATH_EVENT.equals(call.path) && call.body.has("events")) {
                for (JsonElement event : call.body.getAsJsonArray("events")) {
                    events.add(event.getAsJsonObject());
                }
            }
        }
        return events;
    }

    /**
     * Waits up to timeoutMillis for a request to the path; returns the first one, or null.
     */
    public Call awaitCall(String path, long timeoutMillis) throws InterruptedException {
        final long end = System.currentTimeMillis() + timeoutMillis;
        do {
            for (Call call : calls) {
                if (call.path.equals(path)) {
                    return call;
                }
            }
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        return null;
    }

    /**
     * Waits up to timeoutMillis for an event with the code; returns the first one, or null.
     */
    public JsonObject awaitEvent(String code, long timeoutMillis) throws InterruptedException {
        final long end = System.currentTimeMillis() + timeoutMillis;
        do {
            for (JsonObject event : events()) {
                if (event.has("code") && code.equals(event.get("code").getAsString())) {
                    return event;
                }
            }
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        return null;
    }
}
