/*
 * Holds one provider per PushManager dependency and builds a PushManager from them. get draws a
 * value from each of the seven providers and passes them to newInstance in the constructor's
 * order. create only wraps the providers, so nothing is built until get is called.
 */
package com.obsalio;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new PushManager on every get(); the component wraps it in DoubleCheck to keep a single
 * instance.
 */
public final class PushManager_Factory implements Factory<PushManager> {
  private final Provider<StateManager> stateManagerProvider;

  private final Provider<ActionPerformer> actionPerformerProvider;

  private final Provider<RequestSender> requestSenderProvider;

  private final Provider<InAppMessageProvider> inAppMessageProvider;

  private final Provider<CarouselBuilder> carouselBuilderProvider;

  private final Provider<ImageFetcher> imageFetcherProvider;

  private final Provider<NotificationHelper> notificationHelperProvider;

  public PushManager_Factory(Provider<StateManager> stateManagerProvider,
      Provider<ActionPerformer> actionPerformerProvider,
      Provider<RequestSender> requestSenderProvider,
      Provider<InAppMessageProvider> inAppMessageProvider,
      Provider<CarouselBuilder> carouselBuilderProvider,
      Provider<ImageFetcher> imageFetcherProvider,
      Provider<NotificationHelper> notificationHelperProvider) {
    this.stateManagerProvider = stateManagerProvider;
    this.actionPerformerProvider = actionPerformerProvider;
    this.requestSenderProvider = requestSenderProvider;
    this.inAppMessageProvider = inAppMessageProvider;
    this.carouselBuilderProvider = carouselBuilderProvider;
    this.imageFetcherProvider = imageFetcherProvider;
    this.notificationHelperProvider = notificationHelperProvider;
  }

  @Override
  public PushManager get() {
    // Every call asks all seven providers again, so dependencies whose providers are not scoped
    // come out new for each PushManager built.
    return newInstance(stateManagerProvider.get(), actionPerformerProvider.get(), requestSenderProvider.get(), inAppMessageProvider.get(), carouselBuilderProvider.get(), imageFetcherProvider.get(), notificationHelperProvider.get());
  }

  /**
   * Same as the constructor; no provider is called here.
   */
  public static PushManager_Factory create(Provider<StateManager> stateManagerProvider,
      Provider<ActionPerformer> actionPerformerProvider,
      Provider<RequestSender> requestSenderProvider,
      Provider<InAppMessageProvider> inAppMessageProvider,
      Provider<CarouselBuilder> carouselBuilderProvider,
      Provider<ImageFetcher> imageFetcherProvider,
      Provider<NotificationHelper> notificationHelperProvider) {
    return new PushManager_Factory(stateManagerProvider, actionPerformerProvider, requestSenderProvider, inAppMessageProvider, carouselBuilderProvider, imageFetcherProvider, notificationHelperProvider);
  }

  /**
   * The parameters are typed Object and each one is cast at the constructor call below. A value of
   * the wrong type throws ClassCastException there, while a null passes the cast.
   */
  public static PushManager newInstance(Object stateManager, Object actionPerformer,
      Object requestSender, Object inAppMessageProvider, Object carouselBuilder,
      Object imageFetcher, Object notificationHelper) {
    // The argument order follows PushManager's constructor; swapping two arguments of different
    // types fails at the cast, at runtime rather than at compile time.
    return new PushManager((StateManager) stateManager, (ActionPerformer) actionPerformer, (RequestSender) requestSender, (InAppMessageProvider) inAppMessageProvider, (CarouselBuilder) carouselBuilder, (ImageFetcher) imageFetcher, (NotificationHelper) notificationHelper);
  }
}
