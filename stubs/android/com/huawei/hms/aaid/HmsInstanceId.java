// Stand-in for the Huawei HMS Push library (HmsInstanceId), written for this SDK's build and
// tests. The token is derived from a random id that is created once and kept in the app's
// SharedPreferences, together with the app id and scope; without HMS Core it throws ApiException.
package com.huawei.hms.aaid;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.hms.api.HuaweiApiAvailability;
import com.huawei.hms.common.ApiException;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class HmsInstanceId {

    private static final String PREFS_NAME = "stand_in_hms_instance_id";
    private static final String KEY_DEVICE_ID = "device_id";

    private final Context context;

    private HmsInstanceId(Context context) {
        this.context = context;
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId(context.getApplicationContext());
    }

    /** Blocking call, as the real one: callers run it off the main thread. */
    public String getToken(String appId, String scope) throws ApiException {
        int status = HuaweiApiAvailability.getInstance().isHuaweiMobileServicesAvailable(context);
        if (status != 0) {
            throw new ApiException(status, "HMS Core is not installed");
        }
        // Always a token here; HMS may return an empty one and deliver it to onNewToken instead.
        String seed = deviceId() + "/" + appId + "/" + scope;
        return "hms-" + UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }

    private String deviceId() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_DEVICE_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_DEVICE_ID, id).apply();
        }
        return id;
    }
}
