// Stand-in for the Firebase Cloud Messaging library (RemoteMessage), written for this SDK's build
// and tests. A plain holder of the sender and the data map, made with its public constructor.
package com.google.firebase.messaging;

import java.util.Map;

public class RemoteMessage {

    private final String from;
    private final Map<String, String> data;

    public RemoteMessage(String from, Map<String, String> data) {
        this.from = from;
        this.data = data;
    }

    public String getFrom() {
        return from;
    }

    /**
     * May be null here; the library's is never null.
     */
    public Map<String, String> getData() {
        return data;
    }
}
