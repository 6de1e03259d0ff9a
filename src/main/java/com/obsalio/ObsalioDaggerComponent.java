/*
 * Dagger singleton component for the SDK. Its getters hand out the module's bindings to code that
 * is not itself injected, such as the static alarm and crash helpers. Its inject overloads fill
 * the @Inject fields of Android-created classes such as receivers, services and activities.
 */
package com.obsalio;

import android.content.Context;

import dagger.Component;

import javax.inject.Singleton;

/**
 * ObsalioDaggerModule has a constructor that takes a Context, so the module instance must be
 * passed to the component builder.
 */
@Component(modules = {ObsalioDaggerModule.class})
@Singleton
interface ObsalioDaggerComponent {

    Context context();

    // Used by the static alarm methods in ObsalioBehaviorBroadcastReceiver.
    StateManager stateManager();

    PushManager pushManager();

    ActionManager actionManager();

    InAppMessageManager inAppMessageManager();

    NMLocationManager locationManager();

    BehaviorManager behaviorManager();
    // The module also binds this object as the NetworkManager.OnNetworkResponseListener.
    Obsalio obsalio();

    NetworkManager networkManager();

    // The module also binds this object as EventSender, and the crash tracker saves crash events
    // through it.
    RequestSender requestSender();

    // Each inject overload only sets fields. Callers must call it before reading them, as
    // ObsalioBehaviorBroadcastReceiver does.
    void inject(ObsalioGeofenceReceiver geofenceReceiver);

    void inject(ObsalioInstallReferrerReceiver installReferrerReceiver);

    void inject(HMSTokenRegistrar tokenRegistrar);

    void inject(FirebaseTokenRegistrar tokenRegistrar);

    void inject(NMTokenService tokenService);

    void inject(ObsalioGeofenceService nmGeofenceService);

    void inject(ObsalioHMService obsalioHMService);

    void inject(ObsalioPushBroadcastReceiver obsalioPushBroadcastReceiver);

    void inject(ObsalioInAppMessageBroadcastReceiver receiver);

    void inject(NMProviderReceiver nmProviderReceiver);

    void inject(ObsalioReceiverLocationMode obsalioReceiverLocationMode);

    void inject(ObsalioReceiverLocationProvider obsalioReceiverLocationProvider);

    void inject(NMBannerService nmBannerService);

    void inject(NMTokenJobService nmTokenJobService);

    void inject(NMBannerJobService nmBannerJobService);

    void inject(ObsalioFirebaseService firebaseIntentService);

    // Fills the NMLocationManager field through ObsalioBootReceiver_MembersInjector.
    void inject(ObsalioBootReceiver obsalioBootReceiver);

    void inject(ObsalioActivityWebView obsalioActivityWebView);

    void inject(ObsalioActivityWebViewPopup obsalioActivityWebViewPopup);

    void inject(ObsalioActivityWebViewFullScreen obsalioActivityWebViewFullScreen);

    void inject(ObsalioBehaviorBroadcastReceiver obsalioBehaviorBroadcastReceiver);
}
