/*
 * Dagger factory for InAppMessageManager that holds one provider per constructor dependency. On
 * each get() it asks every provider for a value and hands the five values, in constructor order,
 * to newInstance, which casts them and calls the constructor. create() builds the factory from the
 * same providers. newInstance can also be called directly with ready objects, bypassing the
 * providers.
 */
package com.obsalio;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new InAppMessageManager on every get(); the component wraps it in DoubleCheck to keep
 * a single instance.
 */
public final class InAppMessageManager_Factory implements Factory<InAppMessageManager> {
  /**
   * One provider per constructor argument, kept in the constructor's order; get() reads each of
   * them once per call.
   */
  private final Provider<ActionPerformer> actionPerformerProvider;

  private final Provider<RequestSender> requestSenderProvider;

  private final Provider<StateManager> stateManagerProvider;

  private final Provider<ImageFetcher> imageFetcherProvider;

  private final Provider<Gson> gsonProvider;

  public InAppMessageManager_Factory(Provider<ActionPerformer> actionPerformerProvider,
      Provider<RequestSender> requestSenderProvider, Provider<StateManager> stateManagerProvider,
      Provider<ImageFetcher> imageFetcherProvider, Provider<Gson> gsonProvider) {
    this.actionPerformerProvider = actionPerformerProvider;
    this.requestSenderProvider = requestSenderProvider;
    this.stateManagerProvider = stateManagerProvider;
    this.imageFetcherProvider = imageFetcherProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public InAppMessageManager get() {
    // Every provider is asked anew on each call, so a provider that makes new objects gives this
    // manager fresh dependencies.
    return newInstance(actionPerformerProvider.get(), requestSenderProvider.get(), stateManagerProvider.get(), imageFetcherProvider.get(), gsonProvider.get());
  }

  public static InAppMessageManager_Factory create(
      Provider<ActionPerformer> actionPerformerProvider,
      Provider<RequestSender> requestSenderProvider, Provider<StateManager> stateManagerProvider,
      Provider<ImageFetcher> imageFetcherProvider, Provider<Gson> gsonProvider) {
    return new InAppMessageManager_Factory(actionPerformerProvider, requestSenderProvider, stateManagerProvider, imageFetcherProvider, gsonProvider);
  }

  /**
   * The first four dependencies arrive as Object and are cast back, so an object of the wrong type
   * fails here with ClassCastException rather than at the caller.
   */
  public static InAppMessageManager newInstance(Object actionPerformer, Object requestSender,
      Object stateManager, Object imageFetcher, Gson gson) {
    return new InAppMessageManager((ActionPerformer) actionPerformer, (RequestSender) requestSender, (StateManager) stateManager, (ImageFetcher) imageFetcher, gson);
  }
}
