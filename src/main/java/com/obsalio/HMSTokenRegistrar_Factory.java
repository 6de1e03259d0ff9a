/*
 * Dagger factory for HMSTokenRegistrar: it holds one provider per constructor argument and, on
 * each get, asks every provider for a value and builds a new instance.
 */
package com.obsalio;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HMSTokenRegistrar_Factory implements Factory<HMSTokenRegistrar> {
  private final Provider<StateManager> stateManagerProvider;

  private final Provider<PushManager> pushManagerProvider;

  private final Provider<RequestSender> requestSenderProvider;

  public HMSTokenRegistrar_Factory(Provider<StateManager> stateManagerProvider,
      Provider<PushManager> pushManagerProvider, Provider<RequestSender> requestSenderProvider) {
    this.stateManagerProvider = stateManagerProvider;
    this.pushManagerProvider = pushManagerProvider;
    this.requestSenderProvider = requestSenderProvider;
  }

  @Override
  public HMSTokenRegistrar get() {
    // Returns a new object on every call; any reuse depends on how the component wraps this
    // factory.
    return newInstance(stateManagerProvider.get(), pushManagerProvider.get(), requestSenderProvider.get());
  }

  public static HMSTokenRegistrar_Factory create(
      Provider<StateManager> stateManagerProvider, Provider<PushManager> pushManagerProvider,
      Provider<RequestSender> requestSenderProvider) {
    return new HMSTokenRegistrar_Factory(stateManagerProvider, pushManagerProvider, requestSenderProvider);
  }

  /**
   * Takes Object parameters and casts them to the constructor's types, so a wrong argument type
   * fails with ClassCastException when called.
   */
  public static HMSTokenRegistrar newInstance(Object stateManager, Object pushManager,
      Object requestSender) {
    return new HMSTokenRegistrar((StateManager) stateManager, (PushManager) pushManager, (RequestSender) requestSender);
  }
}
