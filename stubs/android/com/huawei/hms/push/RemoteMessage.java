// Stand-in for the Huawei HMS Push library (RemoteMessage), written for this SDK's build and
// tests. A plain holder of the sender and the data, which HMS hands over as one JSON string.
package com.huawei.hms.push;

public class RemoteMessage {

    private final String from;
    private final String data;

    /**
     * Unlike this stub, HMS builds RemoteMessage from a Bundle and has no such constructor.
     */
    public RemoteMessage(String from, String data) {
        this.from = from;
        this.data = data;
    }

    public String getFrom() {
        return from;
    }

    /** The message data as one JSON object string. */
    public String getData() {
        return data;
    }
}
