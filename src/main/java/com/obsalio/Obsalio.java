/*
 * Keeps the SDK's single static component, built by init, which every static entry point reads;
 * each entry point logs and returns if no component exists. The instance the component creates
 * registers for activity lifecycle callbacks, so it learns of app open, foreground, background and
 * page changes. As the network listener, it also receives request outcomes. On open it starts a
 * session and requests the app config. A config answer is stored, reschedules the alarm when its
 * cache interval changed, and refreshes the geofences. Page opens and closes become screen events
 * timed with elapsedRealtime.
 */
package com.obsalio;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.google.firebase.FirebaseApp;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The SDK's entry point. An app calls {@link #init(Context, String, String)} once, in its
 * Application's onCreate; the instance the component builds follows the app's lifecycle and the
 * backend's answers.
 */
@Singleton
public class Obsalio implements NetworkManager.OnNetworkResponseListener, ObsalioLifeCycleManager.Listener {

    /**
     * A single logger shared by all code; it exists before init, so missing-init checks and init
     * errors can be logged without a component.
     */
    private static final ObsalioLogger LOGGER = new ObsalioLogger();
    private static final String MESSAGE_NOT_INITIALIZED = "Obsalio component is null.\n Call Obsalio.init() at your application class!";

    /**
     * Null until init succeeds; every later successful init replaces it with a new component.
     */
    private static ObsalioDaggerComponent obsalioComponent;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Time of the most recent screen open of any page, used by sendScreenClose when the closed
     * page has no entry of its own.
     */
    private long pageOpenTime;
    /**
     * Last open time per page name; reopening a page overwrites its entry, and entries are never
     * removed.
     */
    private final Map<String, Long> pageOpenTimes = new HashMap<>();

    @Inject
    Obsalio(Context context) {
        // registerActivityLifecycleCallbacks needs an Application, so the cast below requires the
        // application context.
        this.context = context;
        ((Application) context).registerActivityLifecycleCallbacks(new ObsalioLifeCycleManager(this));
    }

    public static void init(Context context, String senderId, String apiKey) {
        init(context, senderId, apiKey, null);
    }

    /**
     * @param secondaryFirebaseApp the app's own Firebase app whose installation token is used as
     *                             the push token, or null for the default Firebase messaging
     */
    public static void init(Context context, String senderId, String apiKey, FirebaseApp secondaryFirebaseApp) {
        // Returns before any component is built, so after a missing key every other call still
        // acts as not initialized, unless an earlier init succeeded.
        if (TextUtils.isEmpty(senderId) || TextUtils.isEmpty(apiKey)) {
            logger().e("Obsalio.init() was not completed: sender id and api key must be given.");
            return;
        }
        // Only the application context is kept and passed on, so nothing set up here holds an
        // activity.
        final Context appContext = context.getApplicationContext();
        obsalioComponent = DaggerObsalioDaggerComponent.builder()
                .obsalioDaggerModule(new ObsalioDaggerModule(appContext))
                .build();
        final StateManager stateManager = obsalioComponent.stateManager();
        stateManager.setApiKey(apiKey);
        stateManager.setSecondaryFirebaseApp(secondaryFirebaseApp);
        // Asking for the instance creates it, and its constructor registers the lifecycle
        // callbacks; until then the SDK sees no activity changes.
        obsalioComponent.obsalio();

        obsalioComponent.pushManager().registerPush(appContext, senderId);
        ObsalioCrashTracker.handleExceptions(appContext, stateManager, obsalioComponent.requestSender());
        appContext.registerReceiver(new ObsalioBatteryReceiver(), new IntentFilter(Intent.ACTION_BATTERY_LOW));

        // Whether Google APIs are available decides the reader: GCMInstallReferrer if so,
        // HMSInstallReferrer otherwise. Both read the component, so this must come after it is
        // built.
        final NMInstallReferrer installReferrer = ObsalioProviderChecker.isGoogleApiAvailable(appContext)
                ? new GCMInstallReferrer() : new HMSInstallReferrer();
        installReferrer.trackInstallReferrerEvent(appContext);

        // Posts what earlier runs left stored, such as requests whose post failed.
        obsalioComponent.networkManager().sendStoredRequests();
    }

    static ObsalioDaggerComponent getObsalioComponent() {
        return obsalioComponent;
    }

    static ObsalioLogger logger() {
        return LOGGER;
    }

    /**
     * Before init this only logs; the event is dropped, not kept for later.
     */
    public static <T extends ObsalioEvent> void sendEvent(T event) {
        if (isNotInitialized()) {
            return;
        }
        obsalioComponent.requestSender().sendRequestEvent(event);
    }

    /**
     * Points the SDK at another backend, e.g. a server on this machine; effective for the requests
     * sent after the call, also when it comes before init.
     */
    public static void setBaseUrl(String baseUrl) {
        NetworkManager.setBaseUrl(baseUrl);
    }

    public static void enablePush() {
        if (isNotInitialized()) {
            return;
        }
        obsalioComponent.pushManager().enablePush(PushManager.PUSH_STATE_SOURCE_APP);
    }

    public static void disablePush() {
        if (isNotInitialized()) {
            return;
        }
        obsalioComponent.pushManager().disablePush(PushManager.PUSH_STATE_SOURCE_APP);
    }

    public static boolean isPushEnabled() {
        // False before init, without touching the push manager.
        return !isNotInitialized() && obsalioComponent.pushManager().isPushEnabled();
    }

    /**
     * Values of the UI items the app config marks private are sent through this encrypter.
     */
    public static void setEncrypter(ObsalioEncrypter encrypter) {
        if (isNotInitialized()) {
            return;
        }
        obsalioComponent.stateManager().setObsalioEncrypter(encrypter);
    }

    /**
     * Performs a push the app received itself: its action, or for an interactive push a dialog
     * with its buttons.
     */
    public static void handlePushObject(Activity activity, ObsalioPushObject pushObject) {
        if (isNotInitialized()) {
            return;
        }
        obsalioComponent.pushManager().handlePushObject(activity, pushObject);
    }

    public static void performActionForInteractiveAction(ObsalioInteractiveAction interactiveAction) {
        if (isNotInitialized()) {
            return;
        }
        // The component's context is passed, so performing the action does not depend on any
        // activity.
        obsalioComponent.pushManager().performActionForInteractiveAction(obsalioComponent.context(), interactiveAction);
    }

    /**
     * How many of the nearest geofences are monitored at once, 1 to 95.
     */
    public static void setActiveGeofenceLimit(int limit) {
        if (isNotInitialized()) {
            return;
        }
        obsalioComponent.locationManager().setActiveGeofenceLimit(limit);
    }

    private static boolean isNotInitialized() {
        if (obsalioComponent == null) {
            logger().d(MESSAGE_NOT_INITIALIZED);
            return true;
        }
        return false;
    }

    @Override
    public void onNetworkResponse(RequestBase request, ResponseBase response, Throwable error) {
        // A failed request is only logged; the stored config and other state stay as they were.
        if (error != null) {
            logger().e("Request to " + request.path() + " failed.", error);
            return;
        }
        // Only app config answers are acted on here; any other response type is ignored.
        if (response instanceof AppConfig) {
            final AppConfig appConfig = (AppConfig) response;
            final StateManager stateManager = obsalioComponent.stateManager();
            // The interval is compared with the stored config before that config is replaced, so
            // the alarm is rescheduled only when the interval differs; the new request code is
            // then stored.
            if (stateManager.getAppConfig().getCacheExpirationInterval() != appConfig.getCacheExpirationInterval()) {
                stateManager.putAlarmRequestCode(ObsalioBehaviorBroadcastReceiver.rescheduleAlarm(context, appConfig));
            }
            stateManager.putAppConfig(appConfig);
            // With true, the geofences are registered again from the new config.
            obsalioComponent.locationManager().performOperations(context, true);
        }
    }

    @Override
    public void onOpen() {
        final StateManager stateManager = obsalioComponent.stateManager();
        final RequestSender requestSender = obsalioComponent.requestSender();
        // Every app open starts a session and fetches the config. A waiting event is sent once and
        // then cleared, so the next open does not send it again.
        stateManager.startNewSession();
        requestSender.sendRequestAppConfig();
        if (stateManager.getWaitingEvent() != null) {
            requestSender.sendRequestEvent(stateManager.getWaitingEvent());
            stateManager.setWaitingEvent(null);
        }
    }

    @Override
    public void onForeground() {
        final StateManager stateManager = obsalioComponent.stateManager();
        stateManager.setAppOnForeground(true);
        // Posted, so that the activity coming to the front is resumed and current when the stored
        // popup or in-app message is presented.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                presentStoredMessages(stateManager);
            }
        });

        // Push state follows the system notification setting each time the app comes to the front.
        // It is recorded under the system source, separate from the app source used by enablePush
        // and disablePush.
        if (ObsalioUtils.isNotificationEnabled(context)) {
            obsalioComponent.pushManager().enablePush(PushManager.PUSH_STATE_SOURCE_SYSTEM);
        } else {
            obsalioComponent.pushManager().disablePush(PushManager.PUSH_STATE_SOURCE_SYSTEM);
        }
        NMPermUtil.checkLocationPermission(context, stateManager, obsalioComponent.requestSender(), false);
    }

    private void presentStoredMessages(StateManager stateManager) {
        // Checked again when the posted task runs, because the app may have gone to the background
        // in between.
        if (!stateManager.isAppOnForeground() || !stateManager.isAllowUIPresentation()) {
            return;
        }
        final Popup popup = stateManager.getPopup();
        if (popup != null) {
            obsalioComponent.actionManager().performAction(context, popup.getAction());
            // Only the popup page removes its popup when shown; any other action is performed once.
            if (popup.getAction() == null || popup.getAction().getType() != ObsalioPushAction.TYPE_POPUP) {
                stateManager.removePopup();
            }
        }
        final InAppMessage inAppMessage = stateManager.getInAppMessage();
        final InAppMessageManager inAppMessageManager = obsalioComponent.inAppMessageManager();
        // A message already on screen is not shown a second time.
        if (inAppMessage != null && !inAppMessageManager.isShown()) {
            inAppMessageManager.show(context, inAppMessage);
        }
    }

    @Override
    public void onBackground() {
        obsalioComponent.stateManager().setAppOnForeground(false);
    }

    @Override
    public void onActivityChanged(String preActivityName, Activity newActivity, List<String> preFragment) {
        final StateManager stateManager = obsalioComponent.stateManager();
        // Activity changes produce screen events only while screen flow is enabled; fragment
        // changes and fragment closes below are sent without this check.
        if (stateManager.isScreenFlowEnabled()) {
            sendScreenOpen(newActivity.getClass().getSimpleName(), preActivityName, stateManager.getCurrentFragments(), preFragment);
        }
    }

    @Override
    public void onFragmentChanged(Activity activity, List<String> preFragment) {
        final String pageName = activity.getClass().getSimpleName();
        // A fragment change keeps the same activity, so its name is both the page and the previous
        // page; only the fragment lists differ.
        sendScreenOpen(pageName, pageName, obsalioComponent.stateManager().getCurrentFragments(), preFragment);
    }

    @Override
    public void onLatestFragmentClosed(Activity activity) {
        // The exit flag stays null here, whereas onClose passes true for the page being left.
        sendScreenClose(activity.getClass().getSimpleName(), obsalioComponent.stateManager().getCurrentFragments(), null);
    }

    @Override
    public void onClose(List<String> currentFragment) {
        if (obsalioComponent.stateManager().isScreenFlowEnabled()) {
            sendScreenClose(obsalioComponent.stateManager().getCurrentPageName(), currentFragment, true);
        }
    }

    private void sendScreenOpen(String pageId, String prevPageId, List<String> viewList, List<String> prevViewList) {
        // Both the latest open time and the page's own entry are set, so a later close can be
        // timed by page name.
        pageOpenTime = SystemClock.elapsedRealtime();
        pageOpenTimes.put(pageId, pageOpenTime);
        obsalioComponent.requestSender().sendRequestEvent(new ObsalioEventScreenOpen(pageId, prevPageId, viewList, prevViewList));
    }

    /**
     * The time in page is in seconds since the last open of the page; a fragment's page, opened
     * under its activity's name, counts from the last screen open.
     */
    private void sendScreenClose(String pageId, List<String> viewList, Boolean exitFlag) {
        final long openTime = pageOpenTimes.containsKey(pageId) ? pageOpenTimes.get(pageId) : pageOpenTime;
        // For example, a page opened at 10000 ms and closed at 13500 ms gives 3500 / 1000 = 3.5
        // seconds.
        final double timeInPage = (SystemClock.elapsedRealtime() - openTime) / 1000d;
        obsalioComponent.requestSender().sendRequestEvent(
                new ObsalioEventScreenClose(pageId, null, viewList, null, timeInPage, null, exitFlag));
    }
}
