/*
 * Central read and write point for SDK state. Identifiers, push settings, active notification ids,
 * popup, in-app message, location and referrer values are written to Storage under fixed keys,
 * with sets and objects encoded as JSON by the injected Gson. The AppConfig is loaded through
 * PersistenceConfigAdapter and cached in a field. Session id, waiting event, foreground flag,
 * current activity, page and fragments, the secondary FirebaseApp and the encrypter are plain
 * fields that vanish with the process. Apart from appConfig, getters read Storage on every call,
 * so there is no other cache to keep in sync.
 */
package com.obsalio;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.google.firebase.FirebaseApp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;

/**
 * The SDK's state. Plain values persist in Storage, objects as JSON in it, and the AppConfig
 * through the config adapter; what belongs to the running app (session, current activity and
 * page, foreground flag, the app's hand-ins) lives in memory only.
 */
@Singleton
class StateManager {

    private static final String KEY_API_KEY = "obsalio.api.key";
    private static final String KEY_INSTALLATION_ID = "obsalio.installation.id";
    private static final String KEY_FLOW_ID = "obsalio.flow.id";
    private static final String KEY_PUSH_ID = "obsalio.push.id";
    private static final String KEY_PUSH_INSTANCE_ID = "obsalio.push.instance.id";
    private static final String KEY_PUSH_TOKEN = "obsalio.push.token";
    private static final String KEY_PUSH_SENDER_ID = "obsalio.push.sender.id";
    private static final String KEY_LAST_SHOWN_PUSH_ID = "obsalio.last.shown.push.id";
    /**
     * This key is only a prefix: the push state source number is appended to it, so source 2 is
     * stored under obsalio.notification.state.2, one boolean per source.
     */
    private static final String KEY_NOTIFICATION_STATE = "obsalio.notification.state.";
    private static final String KEY_ACTIVE_NOTIFICATIONS = "obsalio.active.notifications";
    private static final String KEY_ALARM_REQUEST_CODE = "obsalio.alarm.request.code";
    private static final String KEY_POPUP = "obsalio.popup";
    private static final String KEY_IN_APP_MESSAGE = "obsalio.in.app.message";
    private static final String KEY_LOCATION_PERMISSION = "obsalio.location.permission";
    private static final String KEY_HAS_CONTROLLER_GEOFENCE = "obsalio.has.controller.geofence";
    private static final String KEY_LAST_GEO_LOCATION = "obsalio.last.geo.location";
    private static final String KEY_REFERRER_URL = "obsalio.referrer.url";
    private static final String KEY_REFERRER_CLICK_TIME = "obsalio.referrer.click.time";

    private final Context context;
    private final Storage storage;
    private final Gson gson;
    private final PersistenceConfigAdapter persistenceConfigAdapter;

    /**
     * Cache of the stored config; it stays null until a getAppConfig call finds a stored config,
     * or until putAppConfig sets it.
     */
    private AppConfig appConfig;
    /**
     * Held only in memory and null until startNewSession runs, so identifiers built before the
     * first session carry no session id.
     */
    private String sessionId;
    /**
     * Held in memory only, so a waiting event is lost if the process ends before the next session
     * opens.
     */
    private ObsalioEvent waitingEvent;
    private boolean appOnForeground;
    /**
     * Final and set to true, so isAllowUIPresentation always answers true.
     */
    private final boolean allowUIPresentation = true;
    /**
     * Starts as a reference to null so getCurrentActivity can call get() before any activity is
     * set. The weak reference lets a finished activity be collected, after which the getter
     * returns null.
     */
    private WeakReference<Activity> currentActivity = new WeakReference<>(null);
    private String currentPageName;
    private List<String> currentFragments;
    private FirebaseApp secondaryFirebaseApp;
    private ObsalioEncrypter obsalioEncrypter;

    @Inject
    StateManager(Context context, Storage storage, @Named("gson") Gson gson, PersistenceConfigAdapter persistenceConfigAdapter) {
        this.context = context;
        this.storage = storage;
        this.gson = gson;
        this.persistenceConfigAdapter = persistenceConfigAdapter;
    }

    String getApiKey() {
        return storage.getString(KEY_API_KEY);
    }

    void setApiKey(String apiKey) {
        storage.putString(KEY_API_KEY, apiKey);
    }

    /**
     * Creates the installation id on the first call and stores it, so later calls and later
     * process starts reuse the same UUID. The flow, push and push instance ids stay null until
     * their setters run.
     */
    Identifiers getIdentifiers() {
        String installationId = storage.getString(KEY_INSTALLATION_ID);
        if (installationId == null) {
            installationId = UUID.randomUUID().toString();
            storage.putString(KEY_INSTALLATION_ID, installationId);
        }
        return new Identifiers(installationId, sessionId, storage.getString(KEY_FLOW_ID),
                storage.getString(KEY_PUSH_ID), storage.getString(KEY_PUSH_INSTANCE_ID));
    }

    /**
     * Each call replaces the previous id with a new random UUID; nothing stores it, so a new
     * process starts with no session.
     */
    void startNewSession() {
        sessionId = UUID.randomUUID().toString();
    }

    void updateFlowId(String flowId) {
        storage.putString(KEY_FLOW_ID, flowId);
    }

    void updatePushIdAndPushInstanceId(String pushId, String pushInstanceId) {
        storage.putString(KEY_PUSH_ID, pushId);
        storage.putString(KEY_PUSH_INSTANCE_ID, pushInstanceId);
    }

    /**
     * Loads from the adapter only while the cache is null. When nothing is stored, the cache stays
     * null, so the adapter is asked again on every call. Each of those calls gets a new default
     * AppConfig, and changes made to that default object are not kept.
     */
    AppConfig getAppConfig() {
        if (appConfig == null) {
            appConfig = persistenceConfigAdapter.fetchAppConfig();
        }
        return appConfig == null ? new AppConfig() : appConfig;
    }

    /**
     * The cache is set before the save, so the running process uses the new config even when
     * saving fails; only a debug log records the failure.
     */
    void putAppConfig(AppConfig appConfig) {
        this.appConfig = appConfig;
        if (!persistenceConfigAdapter.saveAppConfig(appConfig)) {
            Obsalio.logger().d("AppConfig could not be stored.");
        }
    }

    /**
     * These config getters all go through getAppConfig, so they fall back to the default config
     * when none is stored.
     */
    int getAppConfigVersion() {
        return getAppConfig().getVersion();
    }

    boolean isScreenFlowEnabled() {
        return getAppConfig().isScreenFlowEnabled();
    }

    boolean isInputActionEnabled() {
        return getAppConfig().isInputActionEnabled();
    }

    List<UiActionItem> getExcludedUiAction() {
        return getAppConfig().getExcludedUiActions();
    }

    List<UiActionItem> getPrivateUiActions() {
        return getAppConfig().getPrivateUiActions();
    }

    String getPushToken() {
        return storage.getString(KEY_PUSH_TOKEN);
    }

    void putPushToken(String token) {
        storage.putString(KEY_PUSH_TOKEN, token);
    }

    String getPushSenderId() {
        return storage.getString(KEY_PUSH_SENDER_ID);
    }

    void putPushSenderId(String senderId) {
        storage.putString(KEY_PUSH_SENDER_ID, senderId);
    }

    String getLastShownPushId() {
        return storage.getString(KEY_LAST_SHOWN_PUSH_ID);
    }

    void putLastShownPushId(String pushId) {
        storage.putString(KEY_LAST_SHOWN_PUSH_ID, pushId);
    }

    /**
     * Push is on for a source until that source turns it off.
     */
    boolean getNotificationState(int pushStateSource) {
        return storage.getBoolean(KEY_NOTIFICATION_STATE + pushStateSource, true);
    }

    void putNotificationState(int pushStateSource, boolean enabled) {
        storage.putBoolean(KEY_NOTIFICATION_STATE + pushStateSource, enabled);
    }

    /**
     * Read-modify-write of the stored JSON set: adding 7 to a stored [3] writes back a set holding
     * 3 and 7, while adding an id already present writes the same set again.
     */
    void putActiveNotification(int notificationId) {
        Set<Integer> ids = getActiveNotifications();
        ids.add(notificationId);
        storage.putString(KEY_ACTIVE_NOTIFICATIONS, gson.toJson(ids));
    }

    void removeActiveNotification(int notificationId) {
        Set<Integer> ids = getActiveNotifications();
        ids.remove(notificationId);
        storage.putString(KEY_ACTIVE_NOTIFICATIONS, gson.toJson(ids));
    }

    boolean isNotificationActive(int notificationId) {
        return getActiveNotifications().contains(notificationId);
    }

    /**
     * Null or empty stored text gives a new empty set; otherwise Gson decodes the JSON array into
     * a HashSet, which the callers change and write back.
     */
    private Set<Integer> getActiveNotifications() {
        String json = storage.getString(KEY_ACTIVE_NOTIFICATIONS);
        if (TextUtils.isEmpty(json)) {
            return new HashSet<>();
        }
        return gson.fromJson(json, new TypeToken<HashSet<Integer>>() {}.getType());
    }

    /**
     * Kept as text: putAlarmRequestCode(42) saves "42", and this getter returns that String, or
     * null when none was saved, so callers parse it themselves.
     */
    String getAlarmRequestCode() {
        return storage.getString(KEY_ALARM_REQUEST_CODE);
    }

    void putAlarmRequestCode(int requestCode) {
        storage.putString(KEY_ALARM_REQUEST_CODE, String.valueOf(requestCode));
    }

    /**
     * Returns null once the stored popup's expiration time has passed, and forgets it then.
     */
    Popup getPopup() {
        String json = storage.getString(KEY_POPUP);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        Popup popup = gson.fromJson(json, Popup.class);
        // Expiration is compared with System.currentTimeMillis(): with an expiration of 1000 and a
        // later clock, the popup is removed and null is returned. A popup without an expiration
        // time is returned until removePopup runs.
        if (popup.getExpirationTime() != null && popup.getExpirationTime() < System.currentTimeMillis()) {
            removePopup();
            return null;
        }
        return popup;
    }

    void putPopup(Popup popup) {
        storage.putString(KEY_POPUP, gson.toJson(popup));
    }

    void removePopup() {
        storage.remove(KEY_POPUP);
    }

    InAppMessage getInAppMessage() {
        String json = storage.getString(KEY_IN_APP_MESSAGE);
        // Unlike getPopup there is no expiry check; the message stays until removeInAppMessage.
        return TextUtils.isEmpty(json) ? null : gson.fromJson(json, InAppMessage.class);
    }

    void putInAppMessage(InAppMessage inAppMessage) {
        storage.putString(KEY_IN_APP_MESSAGE, gson.toJson(inAppMessage));
    }

    void removeInAppMessage() {
        storage.remove(KEY_IN_APP_MESSAGE);
    }

    ObsalioEvent getWaitingEvent() {
        return waitingEvent;
    }

    /**
     * An event that needs a session; it is sent when the next session opens.
     */
    void setWaitingEvent(ObsalioEvent waitingEvent) {
        this.waitingEvent = waitingEvent;
    }

    boolean isAppOnForeground() {
        return appOnForeground;
    }

    void setAppOnForeground(boolean appOnForeground) {
        this.appOnForeground = appOnForeground;
    }

    boolean isAllowUIPresentation() {
        return allowUIPresentation;
    }

    Activity getCurrentActivity() {
        return currentActivity.get();
    }

    void setCurrentActivity(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    String getCurrentPageName() {
        return currentPageName;
    }

    void setCurrentPageName(String currentPageName) {
        this.currentPageName = currentPageName;
    }

    List<String> getCurrentFragments() {
        return currentFragments;
    }

    void setCurrentFragments(List<String> currentFragments) {
        this.currentFragments = currentFragments;
    }

    FirebaseApp getSecondaryFirebaseApp() {
        return secondaryFirebaseApp;
    }

    void setSecondaryFirebaseApp(FirebaseApp secondaryFirebaseApp) {
        this.secondaryFirebaseApp = secondaryFirebaseApp;
    }

    ObsalioEncrypter getObsalioEncrypter() {
        return obsalioEncrypter;
    }

    void setObsalioEncrypter(ObsalioEncrypter obsalioEncrypter) {
        this.obsalioEncrypter = obsalioEncrypter;
    }

    int getLocationPermission() {
        // Reads 0 until a status is saved.
        return storage.getInt(KEY_LOCATION_PERMISSION, 0);
    }

    void setLocationPermission(int status) {
        storage.putInt(KEY_LOCATION_PERMISSION, status);
    }

    boolean getHasControllerGeofence() {
        // Reads false until a value is saved.
        return storage.getBoolean(KEY_HAS_CONTROLLER_GEOFENCE, false);
    }

    void putHasControllerGeofence(boolean hasControllerGeofence) {
        storage.putBoolean(KEY_HAS_CONTROLLER_GEOFENCE, hasControllerGeofence);
    }

    /**
     * Kept as "latitude,longitude".
     */
    void setLastGeoLocation(String location) {
        storage.putString(KEY_LAST_GEO_LOCATION, location);
    }

    String getReferrerUrl() {
        return storage.getString(KEY_REFERRER_URL);
    }

    void putReferrerUrl(String referrerUrl) {
        storage.putString(KEY_REFERRER_URL, referrerUrl);
    }

    String getReferrerClickTime() {
        return storage.getString(KEY_REFERRER_CLICK_TIME);
    }

    void putReferrerClickTime(String clickTime) {
        storage.putString(KEY_REFERRER_CLICK_TIME, clickTime);
    }

    /**
     * Nothing here is read from Storage: each call queries Build and the package manager anew.
     * appVersion becomes null when the package lookup throws NameNotFoundException.
     */
    AppDeviceInfo getStoredAppDeviceInfo() {
        String appVersion;
        try {
            appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            appVersion = null;
        }
        return new AppDeviceInfo(Build.MODEL, Build.VERSION.RELEASE, appVersion, Build.MANUFACTURER);
    }
}
