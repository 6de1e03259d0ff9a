package com.obsalio;

import com.google.gson.annotations.SerializedName;

/**
 * Who a request comes from: the installation, the app session and the latest flow and push, as
 * they were when the request was made.
 */
class Identifiers {

    @SerializedName("iid")
    private final String installationId;
    @SerializedName("sid")
    private final String sessionId;
    @SerializedName("fid")
    private final String flowId;
    @SerializedName("pid")
    private final String pushId;
    @SerializedName("piid")
    private final String pushInstanceId;

    /**
     * The ids are fixed when the object is built; later changes elsewhere do not reach it.
     */
    Identifiers(String installationId, String sessionId, String flowId, String pushId, String pushInstanceId) {
        this.installationId = installationId;
        this.sessionId = sessionId;
        this.flowId = flowId;
        this.pushId = pushId;
        this.pushInstanceId = pushInstanceId;
    }

    /**
     * The other ids have no getter; they are read only through serialization under their keys.
     */
    String getSessionId() {
        return sessionId;
    }
}
