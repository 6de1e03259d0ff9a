/*
 * Dagger factory for ObsalioNotificationHelper. It keeps the four providers it was created with;
 * each get() call pulls a fresh value from every provider and passes them through newInstance to
 * the injected constructor.
 */
package com.obsalio;

import android.content.Context;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ObsalioNotificationHelper_Factory implements Factory<ObsalioNotificationHelper> {
  private final Provider<Context> contextProvider;

  private final Provider<StateManager> stateManagerProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<RequestSender> requestSenderProvider;

  public ObsalioNotificationHelper_Factory(Provider<Context> contextProvider,
      Provider<StateManager> stateManagerProvider, Provider<Gson> gsonProvider,
      Provider<RequestSender> requestSenderProvider) {
    this.contextProvider = contextProvider;
    this.stateManagerProvider = stateManagerProvider;
    this.gsonProvider = gsonProvider;
    this.requestSenderProvider = requestSenderProvider;
  }

  @Override
  public ObsalioNotificationHelper get() {    return newInstance(contextProvider.get(), stateManagerProvider.get(), gsonProvider.get(), requestSenderProvider.get());  }

  public static ObsalioNotificationHelper_Factory create(Provider<Context> contextProvider,
      Provider<StateManager> stateManagerProvider, Provider<Gson> gsonProvider,
      Provider<RequestSender> requestSenderProvider) {
    return new ObsalioNotificationHelper_Factory(contextProvider, stateManagerProvider, gsonProvider, requestSenderProvider);
  }

  /**
   * The state manager and request sender arrive typed as Object and are cast here, so a value of
   * any other type throws ClassCastException.
   */
  public static ObsalioNotificationHelper newInstance(Context context, Object stateManager, Gson gson, Object requestSender) {
    return new ObsalioNotificationHelper(context, (StateManager) stateManager, gson, (RequestSender) requestSender);
  }
}
