/*
 * Builds and holds the SDK's object graph from one ObsalioDaggerModule. The constructor runs
 * initialize(), which chains factories into the Provider fields so that each type receives, as
 * providers, the fields assigned before it. Most providers are wrapped by DoubleCheck.provider:
 * the first get() creates the object and later calls return that same object. As a result
 * StateManager, RequestSender, PushManager and the rest are shared within one component. The
 * accessor methods hand these objects out directly, and the inject methods fill fields of
 * services, receivers and activities through their member injectors. initialize() itself creates
 * only factories; each object is built on the first accessor or inject call that needs it.
 */
package com.obsalio;

import android.content.Context;

import com.google.gson.Gson;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

/**
 * Object graph for the SDK, wired once from a single ObsalioDaggerModule. Each Provider field
 * feeds one injectable type; the accessor methods and inject methods below read from these fields.
 */
final class DaggerObsalioDaggerComponent implements ObsalioDaggerComponent {
  /**
   * Every field is assigned exactly once in initialize(), which the constructor always runs, so
   * none is null after build(). Fields wrapped with DoubleCheck.provider keep their first result
   * for the life of this component.
   */
  private Provider<Context> provideContextProvider;

  private Provider<PushManager> pushManagerProvider;

  private Provider<StateManager> stateManagerProvider;

  private Provider<Obsalio> obsalioProvider;

  private Provider<SharedPreferencesStorage> sharedPreferencesStorageProvider;

  private Provider<Storage> provideStorageProvider;

  private Provider<Gson> provideGsonProvider;

  /**
   * Three module methods each give their own Gson. SQLitePersistenceAdapter receives this storage
   * variant, while NetworkManager receives both provideGsonProvider and the outgoing one declared
   * next.
   */
  private Provider<Gson> provideGsonForStorageProvider;

  private Provider<Gson> provideGsonForOutGoingProvider;

  private Provider<SQLitePersistenceConfigAdapter> sQLitePersistenceConfigAdapterProvider;

  /**
   * Interface-typed providers such as this one are built by passing the concrete SQLite provider
   * above to a module method, so the module decides which object callers of the interface receive.
   * The interface provider and the concrete provider each cache their own result.
   */
  private Provider<PersistenceConfigAdapter> providePersistenceConfigAdapterProvider;

  private Provider<SQLitePersistenceAdapter> sQLitePersistenceAdapterProvider;

  private Provider<PersistenceAdapter> providePersistenceAdapterProvider;

  /**
   * These four providers, for the client, logging interceptor, Retrofit and API interface, are the
   * only ones not wrapped by DoubleCheck.provider, so each get() runs the module method again. The
   * chain ends in the NetworkManager factory, whose own provider is cached.
   */
  private Provider<OkHttpClient> getOkHttpClientProvider;

  private Provider<HttpLoggingInterceptor> getHttpLoggingInterceptorProvider;

  private Provider<Retrofit> getRetrofitProvider;

  private Provider<NMApiInterface> getApiInterfaceProvider;

  private Provider<NetworkManager.OnNetworkResponseListener> provideNetworkResponseListenerProvider;

  private Provider<NetworkRequester> provideNetworkManagerProvider;

  private Provider<NetworkManager> networkManagerProvider;

  private Provider<EventSender> provideRequestSenderProvider;

  private Provider<RequestSender> requestSenderProvider;

  private Provider<ActionPerformer> provideActionPerformerProvider;

  private Provider<ActionManager> actionManagerProvider;

  private Provider<ImageFetcher> providesImageFetcherProvider;

  private Provider<PushImageFetcher> pushImageFetcherProvider;

  private Provider<InAppMessageProvider> provideInAppMessageProvider;

  private Provider<InAppMessageManager> inAppMessageManagerProvider;

  private Provider<NotificationHelper> providesNotificationHelperProvider;

  private Provider<ObsalioNotificationHelper> obsalioNotificationHelperProvider;

  private Provider<CarouselBuilder> provideCarouselBuilderProvider;

  private Provider<CarouselPushManager> carouselPushManagerProvider;

  private Provider<HMSTokenRegistrar> hMSTokenRegistrarProvider;

  private Provider<FirebaseTokenRegistrar> firebaseTokenRegistrarProvider;

  private Provider<NMTokenRegistrar> providesNMTokenRegistrarProvider;

  private Provider<GMSLocationManager> gMSLocationManagerProvider;

  private Provider<HMSLocationManager> hMSLocationManagerProvider;

  private Provider<NMLocationManager> provideLocationManagerProvider;

  private Provider<BehaviorManager> behaviorManagerProvider;

  /**
   * Private, so a component is created only through Builder.build(), which has already rejected a
   * missing module.
   */
  private DaggerObsalioDaggerComponent(ObsalioDaggerModule obsalioDaggerModuleParam) {
    initialize(obsalioDaggerModuleParam);
  }

  /**
   * Each builder yields an independent component, and two built components hold separate caches.
   * They would not share one StateManager or RequestSender.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters because each factory captures the provider fields it is given at the moment it
   * is created. A field must be assigned before any later line passes it; moving a line above its
   * inputs would hand that factory a null provider. For example, StateManager's factory needs the
   * context, storage, Gson and persistence-config providers, and all four are assigned on the
   * lines just before it.
   */
  private void initialize(final ObsalioDaggerModule obsalioDaggerModuleParam) {
    this.provideContextProvider = DoubleCheck.provider(ObsalioDaggerModule_ProvideContextFactory.create(obsalioDaggerModuleParam));
    // SharedPreferencesStorage is built from the context and then passed to the module. The
    // module's Storage result is what StateManager receives.
    this.sharedPreferencesStorageProvider = DoubleCheck.provider(SharedPreferencesStorage_Factory.create(provideContextProvider));
    this.provideStorageProvider = DoubleCheck.provider(ObsalioDaggerModule_ProvideStorageFactory.create(obsalioDaggerModuleParam, sharedPreferencesStorageProvider));
    this.provideGsonProvider = DoubleCheck.provider(ObsalioDaggerModule_ProvideGsonFactory.create(obsalioDaggerModuleParam));
    this.sQLitePersistenceConfigAdapterProvider = DoubleCheck.provider(SQLitePersistenceConfigAdapter_Factory.create(provideContextProvider, provideGsonProvider));
    this.providePersistenceConfigAdapterProvider = DoubleCheck.provider(ObsalioDaggerModule_ProvidePersistenceConfigAdapterFactory.create(obsalioDaggerModuleParam, sQLitePersistenceConfigAdapterProvider));
    // StateManager is the most widely shared object. The OkHttp client, NetworkManager,
    // RequestSender, the managers, the token registrars and most injected classes all take this
    // one provider, so they all receive the same instance.
    this.stateManagerProvider = DoubleCheck.provider(StateManager_Factory.create(provideContextProvider, provideStorageProvider, provideGsonProvider, providePersistenceConfigAdapterProvider));
    this.provideGsonForStorageProvider = DoubleCheck.provider(ObsalioDaggerModule_ProvideGsonForStorageFactory.create(obsalioDaggerModuleParam));
    this.sQLitePersistenceAdapterProvider = DoubleCheck.provider(SQLitePersistenceAdapter_Factory.create(provideContextProvider, provideGsonForStorageProvider));
    this.providePersistenceAdapterProvider = DoubleCheck.provider(ObsalioDaggerModule_ProvidePersistenceAdapterFactory.create(obsalioDaggerModuleParam, sQLitePersistenceAdapterProvider));
    this.provideGsonForOutGoingProvider = DoubleCheck.provider(ObsalioDaggerModule_ProvideGsonForOutGoingFactory.create(obsalioDaggerModuleParam));
    // Obsalio is created from the context alone and feeds the network response listener on the
    // next line.
    this.obsalioProvider = DoubleCheck.provider(Obsalio_Factory.create(provideContextProvider));
    this.provideNetworkResponseListenerProvider = DoubleCheck.provider(ObsalioDaggerModule_ProvideNetworkResponseListenerFactory.create(obsalioDaggerModuleParam, obsalioProvider));
    this.getHttpLoggingInterceptorProvider = ObsalioDaggerModule_GetHttpLoggingInterceptorFactory.create(obsalioDaggerModuleParam);
    // The HTTP client depends on StateManager as well as on the logging interceptor. Because this
    // factory is not cached, each get() on it builds a client anew.
    this.getOkHttpClientProvider = ObsalioDaggerModule_GetOkHttpClientFactory.create(obsalioDaggerModuleParam, getHttpLoggingInterceptorProvider, stateManagerProvider);
    this.getRetrofitProvider = ObsalioDaggerModule_GetRetrofitFactory.create(obsalioDaggerModuleParam, getOkHttpClientProvider);
    this.getApiInterfaceProvider = ObsalioDaggerModule_GetApiInterfaceFactory.create(obsalioDaggerModuleParam, getRetrofitProvider);
    // NetworkManager gathers seven inputs: context, persistence adapter, StateManager, two Gson
    // variants, the response listener and the API interface. All of these are assigned above, so
    // this line cannot move earlier.
    this.networkManagerProvider = DoubleCheck.provider(NetworkManager_Factory.create(provideContextProvider, providePersistenceAdapterProvider, stateManagerProvider, provideGsonProvider, provideGsonForOutGoingProvider, provideNetworkResponseListenerProvider, getApiInterfaceProvider));
    // NetworkRequester comes from the module, which receives the cached NetworkManager provider.
    // RequestSender depends on this interface-typed provider, not on NetworkManager directly.
    this.provideNetworkManagerProvider = DoubleCheck.provider(ObsalioDaggerModule_ProvideNetworkManagerFactory.create(obsalioDaggerModuleParam, networkManagerProvider));
    this.requestSenderProvider = DoubleCheck.provider(RequestSender_Factory.create(stateManagerProvider, provideNetworkManagerProvider));
    // The request sender is reached in two ways. ActionManager and both location managers take
    // this EventSender-typed provider. InAppMessageManager, the notification helper, PushManager,
    // both token registrars, BehaviorManager and the web view activities take the concrete
    // RequestSender provider.
    this.provideRequestSenderProvider = DoubleCheck.provider(ObsalioDaggerModule_ProvideRequestSenderFactory.create(obsalioDaggerModuleParam, requestSenderProvider));
    this.actionManagerProvider = DoubleCheck.provider(ActionManager_Factory.create(stateManagerProvider, provideRequestSenderProvider));
    this.provideActionPerformerProvider = DoubleCheck.provider(ObsalioDaggerModule_ProvideActionPerformerFactory.create(obsalioDaggerModuleParam, actionManagerProvider));
    this.pushImageFetcherProvider = DoubleCheck.provider(PushImageFetcher_Factory.create(provideContextProvider));
    this.providesImageFetcherProvider = DoubleCheck.provider(ObsalioDaggerModule_ProvidesImageFetcherFactory.create(obsalioDaggerModuleParam, pushImageFetcherProvider));
    this.inAppMessageManagerProvider = DoubleCheck.provider(InAppMessageManager_Factory.create(provideActionPerformerProvider, requestSenderProvider, stateManagerProvider, providesImageFetcherProvider, provideGsonProvider));
    this.provideInAppMessageProvider = DoubleCheck.provider(ObsalioDaggerModule_ProvideInAppMessageProviderFactory.create(obsalioDaggerModuleParam, inAppMessageManagerProvider));
    this.obsalioNotificationHelperProvider = DoubleCheck.provider(ObsalioNotificationHelper_Factory.create(provideContextProvider, stateManagerProvider, provideGsonProvider, requestSenderProvider));
    this.providesNotificationHelperProvider = DoubleCheck.provider(ObsalioDaggerModule_ProvidesNotificationHelperFactory.create(obsalioDaggerModuleParam, obsalioNotificationHelperProvider));
    this.carouselPushManagerProvider = DoubleCheck.provider(CarouselPushManager_Factory.create(provideContextProvider, providesNotificationHelperProvider));
    this.provideCarouselBuilderProvider = DoubleCheck.provider(ObsalioDaggerModule_ProvideCarouselBuilderFactory.create(obsalioDaggerModuleParam, carouselPushManagerProvider));
    // PushManager is assigned late because it needs the action performer, in-app message provider,
    // carousel builder, image fetcher and notification helper. All of these must be assigned
    // first.
    this.pushManagerProvider = DoubleCheck.provider(PushManager_Factory.create(stateManagerProvider, provideActionPerformerProvider, requestSenderProvider, provideInAppMessageProvider, provideCarouselBuilderProvider, providesImageFetcherProvider, providesNotificationHelperProvider));
    this.hMSTokenRegistrarProvider = DoubleCheck.provider(HMSTokenRegistrar_Factory.create(stateManagerProvider, pushManagerProvider, requestSenderProvider));
    this.firebaseTokenRegistrarProvider = DoubleCheck.provider(FirebaseTokenRegistrar_Factory.create(stateManagerProvider, pushManagerProvider, requestSenderProvider));
    // The module receives both the HMS and Firebase registrar providers and returns one
    // NMTokenRegistrar. Neither registrar exists until something calls get() on its provider, so a
    // registrar the module never asks for is never created.
    this.providesNMTokenRegistrarProvider = DoubleCheck.provider(ObsalioDaggerModule_ProvidesNMTokenRegistrarFactory.create(obsalioDaggerModuleParam, hMSTokenRegistrarProvider, firebaseTokenRegistrarProvider));
    this.gMSLocationManagerProvider = DoubleCheck.provider(GMSLocationManager_Factory.create(provideContextProvider, stateManagerProvider, provideRequestSenderProvider));
    this.hMSLocationManagerProvider = DoubleCheck.provider(HMSLocationManager_Factory.create(provideContextProvider, stateManagerProvider, provideRequestSenderProvider));
    // As with the token registrar, the module gets the context plus both location manager
    // providers and supplies the single NMLocationManager that the accessor and receivers use.
    this.provideLocationManagerProvider = DoubleCheck.provider(ObsalioDaggerModule_ProvideLocationManagerFactory.create(obsalioDaggerModuleParam, provideContextProvider, gMSLocationManagerProvider, hMSLocationManagerProvider));
    this.behaviorManagerProvider = DoubleCheck.provider(BehaviorManager_Factory.create(provideContextProvider, stateManagerProvider, requestSenderProvider));
  }

  /**
   * Each non-empty inject method forwards to a private helper that sets the target's fields from
   * this component's providers. The instance the helper returns is discarded.
   */
  @Override
  public void inject(ObsalioFirebaseService obsalioFirebaseService) {
    injectObsalioFirebaseService(obsalioFirebaseService);
  }

  @Override
  public void inject(ObsalioHMService obsalioHMService) {
    injectObsalioHMService(obsalioHMService);
  }

  @Override
  public void inject(NMTokenJobService nMTokenJobService) {
    injectNMTokenJobService(nMTokenJobService);
  }

  /**
   * Left empty because FirebaseTokenRegistrar takes its StateManager, PushManager and
   * RequestSender through its constructor. Calling this on an instance changes nothing.
   */
  @Override
  public void inject(FirebaseTokenRegistrar firebaseTokenRegistrar) {
  }

  /**
   * Also left empty: this component sets no fields on an HMSTokenRegistrar.
   */
  @Override
  public void inject(HMSTokenRegistrar hMSTokenRegistrar) {
  }

  @Override
  public void inject(NMTokenService nMTokenService) {
    injectNMTokenService(nMTokenService);
  }

  @Override
  public void inject(NMBannerJobService nMBannerJobService) {
    injectNMBannerJobService(nMBannerJobService);
  }

  @Override
  public void inject(NMBannerService nMBannerService) {
    injectNMBannerService(nMBannerService);
  }

  @Override
  public void inject(ObsalioGeofenceService obsalioGeofenceService) {
    injectObsalioGeofenceService(obsalioGeofenceService);
  }

  @Override
  public void inject(ObsalioGeofenceReceiver obsalioGeofenceReceiver) {
    injectObsalioGeofenceReceiver(obsalioGeofenceReceiver);
  }

  @Override
  public void inject(ObsalioPushBroadcastReceiver obsalioPushBroadcastReceiver) {
    injectObsalioPushBroadcastReceiver(obsalioPushBroadcastReceiver);
  }

  /**
   * Left empty, so a ObsalioInAppMessageBroadcastReceiver receives no fields from this component.
   */
  @Override
  public void inject(ObsalioInAppMessageBroadcastReceiver obsalioInAppMessageBroadcastReceiver) {
  }

  @Override
  public void inject(ObsalioReceiverLocationMode obsalioReceiverLocationMode) {
    injectObsalioReceiverLocationMode(obsalioReceiverLocationMode);
  }

  @Override
  public void inject(ObsalioReceiverLocationProvider obsalioReceiverLocationProvider) {
    injectObsalioReceiverLocationProvider(obsalioReceiverLocationProvider);
  }

  @Override
  public void inject(ObsalioBootReceiver obsalioBootReceiver) {
    injectObsalioBootReceiver(obsalioBootReceiver);
  }

  @Override
  public void inject(NMProviderReceiver nMProviderReceiver) {
    injectNMProviderReceiver(nMProviderReceiver);
  }

  /**
   * Left empty, so a ObsalioInstallReferrerReceiver receives no fields from this component.
   */
  @Override
  public void inject(ObsalioInstallReferrerReceiver obsalioInstallReferrerReceiver) {
  }

  @Override
  public void inject(ObsalioActivityWebView obsalioActivityWebView) {
    injectObsalioActivityWebView(obsalioActivityWebView);
  }

  @Override
  public void inject(ObsalioActivityWebViewPopup obsalioActivityWebViewPopup) {
    injectObsalioActivityWebViewPopup(obsalioActivityWebViewPopup);
  }

  @Override
  public void inject(ObsalioActivityWebViewFullScreen obsalioActivityWebViewFullScreen) {
    injectObsalioActivityWebViewFullScreen(obsalioActivityWebViewFullScreen);
  }

  @Override
  public void inject(ObsalioBehaviorBroadcastReceiver obsalioBehaviorBroadcastReceiver) {
    injectObsalioBehaviorBroadcastReceiver(obsalioBehaviorBroadcastReceiver);
  }

  /**
   * Every accessor reads a DoubleCheck-wrapped provider. The first call creates the object and its
   * dependencies, and repeated calls return that same object for this component.
   */
  @Override
  public Context context() {
    return provideContextProvider.get();
  }

  @Override
  public Obsalio obsalio() {
    return obsalioProvider.get();
  }

  @Override
  public StateManager stateManager() {
    return stateManagerProvider.get();
  }

  @Override
  public NetworkManager networkManager() {
    return networkManagerProvider.get();
  }

  @Override
  public PushManager pushManager() {
    return pushManagerProvider.get();
  }

  @Override
  public RequestSender requestSender() {
    return requestSenderProvider.get();
  }

  @Override
  public ActionManager actionManager() {
    return actionManagerProvider.get();
  }

  /**
   * Returns whatever NMLocationManager the module chose, which is not necessarily either the GMS
   * or the HMS manager field.
   */
  @Override
  public NMLocationManager locationManager() {
    return provideLocationManagerProvider.get();
  }

  @Override
  public InAppMessageManager inAppMessageManager() {
    return inAppMessageManagerProvider.get();
  }

  @Override
  public BehaviorManager behaviorManager() {
    return behaviorManagerProvider.get();
  }

  /**
   * Both values come from cached providers, so this service shares its PushManager and
   * StateManager with every accessor caller and every other injected class.
   */
  private ObsalioFirebaseService injectObsalioFirebaseService(ObsalioFirebaseService instance) {
    ObsalioFirebaseService_MembersInjector.injectPushManager(instance, pushManagerProvider.get());
    ObsalioFirebaseService_MembersInjector.injectStateManager(instance, stateManagerProvider.get());
    return instance;
  }

  private ObsalioHMService injectObsalioHMService(ObsalioHMService instance) {
    ObsalioHMService_MembersInjector.injectPushManager(instance, pushManagerProvider.get());
    ObsalioHMService_MembersInjector.injectStateManager(instance, stateManagerProvider.get());
    return instance;
  }

  /**
   * Both token services receive the registrar chosen by the module, not a specific Firebase or HMS
   * registrar.
   */
  private NMTokenJobService injectNMTokenJobService(NMTokenJobService instance) {
    NMTokenJobService_MembersInjector.injectNmTokenRegistrar(instance, providesNMTokenRegistrarProvider.get());
    return instance;
  }

  private NMTokenService injectNMTokenService(NMTokenService instance) {
    NMTokenService_MembersInjector.injectNmTokenRegistrar(instance, providesNMTokenRegistrarProvider.get());
    return instance;
  }

  /**
   * Both banner services receive the module's NotificationHelper, which is the same cached object
   * that PushManager and the push receiver get.
   */
  private NMBannerJobService injectNMBannerJobService(NMBannerJobService instance) {
    NMBannerJobService_MembersInjector.injectHelper(instance, providesNotificationHelperProvider.get());
    return instance;
  }

  private NMBannerService injectNMBannerService(NMBannerService instance) {
    NMBannerService_MembersInjector.injectHelper(instance, providesNotificationHelperProvider.get());
    return instance;
  }

  /**
   * The geofence service, geofence receiver, both location receivers, boot receiver and provider
   * receiver each receive only the module-chosen NMLocationManager.
   */
  private ObsalioGeofenceService injectObsalioGeofenceService(ObsalioGeofenceService instance) {
    ObsalioGeofenceService_MembersInjector.injectNMLocationManager(instance, provideLocationManagerProvider.get());
    return instance;
  }

  private ObsalioGeofenceReceiver injectObsalioGeofenceReceiver(
      ObsalioGeofenceReceiver instance) {
    ObsalioGeofenceReceiver_MembersInjector.injectNMLocationManager(instance, provideLocationManagerProvider.get());
    return instance;
  }

  /**
   * The push receiver takes three collaborators. The carousel builder was built from the same
   * cached notification helper provider that supplies the third field here.
   */
  private ObsalioPushBroadcastReceiver injectObsalioPushBroadcastReceiver(
      ObsalioPushBroadcastReceiver instance) {
    ObsalioPushBroadcastReceiver_MembersInjector.injectPushManager(instance, pushManagerProvider.get());
    ObsalioPushBroadcastReceiver_MembersInjector.injectCarouselBuilder(instance, provideCarouselBuilderProvider.get());
    ObsalioPushBroadcastReceiver_MembersInjector.injectNotificationHelper(instance, providesNotificationHelperProvider.get());
    return instance;
  }

  private ObsalioReceiverLocationMode injectObsalioReceiverLocationMode(
      ObsalioReceiverLocationMode instance) {
    ObsalioReceiverLocationMode_MembersInjector.injectNMLocationManager(instance, provideLocationManagerProvider.get());
    return instance;
  }

  private ObsalioReceiverLocationProvider injectObsalioReceiverLocationProvider(
      ObsalioReceiverLocationProvider instance) {
    ObsalioReceiverLocationProvider_MembersInjector.injectNMLocationManager(instance, provideLocationManagerProvider.get());
    return instance;
  }

  private ObsalioBootReceiver injectObsalioBootReceiver(ObsalioBootReceiver instance) {
    ObsalioBootReceiver_MembersInjector.injectNMLocationManager(instance, provideLocationManagerProvider.get());
    return instance;
  }

  private NMProviderReceiver injectNMProviderReceiver(NMProviderReceiver instance) {
    NMProviderReceiver_MembersInjector.injectNMLocationManager(instance, provideLocationManagerProvider.get());
    return instance;
  }

  /**
   * The three web view activities each receive the same StateManager and the concrete
   * RequestSender, not the EventSender-typed one.
   */
  private ObsalioActivityWebView injectObsalioActivityWebView(ObsalioActivityWebView instance) {
    ObsalioActivityWebView_MembersInjector.injectStateManager(instance, stateManagerProvider.get());
    ObsalioActivityWebView_MembersInjector.injectRequestSender(instance, requestSenderProvider.get());
    return instance;
  }

  private ObsalioActivityWebViewPopup injectObsalioActivityWebViewPopup(
      ObsalioActivityWebViewPopup instance) {
    ObsalioActivityWebViewPopup_MembersInjector.injectStateManager(instance, stateManagerProvider.get());
    ObsalioActivityWebViewPopup_MembersInjector.injectRequestSender(instance, requestSenderProvider.get());
    return instance;
  }

  private ObsalioActivityWebViewFullScreen injectObsalioActivityWebViewFullScreen(
      ObsalioActivityWebViewFullScreen instance) {
    ObsalioActivityWebViewFullScreen_MembersInjector.injectStateManager(instance, stateManagerProvider.get());
    ObsalioActivityWebViewFullScreen_MembersInjector.injectRequestSender(instance, requestSenderProvider.get());
    return instance;
  }

  /**
   * BehaviorManager is created on first use here or through behaviorManager(), and both paths
   * return the same instance.
   */
  private ObsalioBehaviorBroadcastReceiver injectObsalioBehaviorBroadcastReceiver(
      ObsalioBehaviorBroadcastReceiver instance) {
    ObsalioBehaviorBroadcastReceiver_MembersInjector.injectBehaviorManager(instance, behaviorManagerProvider.get());
    return instance;
  }

  /**
   * Builder requires exactly one module; build() fails if obsalioDaggerModule was never set.
   */
  static final class Builder {
    private ObsalioDaggerModule obsalioDaggerModule;

    private Builder() {
    }

    /**
     * checkNotNull throws NullPointerException on a null module right away, instead of letting
     * build() fail later. A second call replaces the module set before.
     */
    public Builder obsalioDaggerModule(ObsalioDaggerModule obsalioDaggerModule) {
      this.obsalioDaggerModule = Preconditions.checkNotNull(obsalioDaggerModule);
      return this;
    }

    /**
     * Each call creates a new component over the same module, with its own fresh caches.
     */
    public ObsalioDaggerComponent build() {
      Preconditions.checkBuilderRequirement(obsalioDaggerModule, ObsalioDaggerModule.class);
      return new DaggerObsalioDaggerComponent(obsalioDaggerModule);
    }
  }
}
