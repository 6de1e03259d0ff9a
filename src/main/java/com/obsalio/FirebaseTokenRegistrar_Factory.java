/*
 * Creates FirebaseTokenRegistrar instances from three providers: get() pulls a StateManager,
 * PushManager and RequestSender in that order and passes them through newInstance to the
 * constructor. The component wraps the factory returned by create() in a caching provider, so
 * within one component get() here runs at most once.
 */
package com.obsalio;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FirebaseTokenRegistrar_Factory implements Factory<FirebaseTokenRegistrar> {
  private final Provider<StateManager> stateManagerProvider;

  private final Provider<PushManager> pushManagerProvider;

  private final Provider<RequestSender> requestSenderProvider;

  public FirebaseTokenRegistrar_Factory(Provider<StateManager> stateManagerProvider,
      Provider<PushManager> pushManagerProvider,
      Provider<RequestSender> requestSenderProvider) {
    this.stateManagerProvider = stateManagerProvider;
    this.pushManagerProvider = pushManagerProvider;
    this.requestSenderProvider = requestSenderProvider;
  }

  @Override
  public FirebaseTokenRegistrar get() {
    return newInstance(stateManagerProvider.get(), pushManagerProvider.get(), requestSenderProvider.get());
  }

  public static FirebaseTokenRegistrar_Factory create(
      Provider<StateManager> stateManagerProvider,
      Provider<PushManager> pushManagerProvider,
      Provider<RequestSender> requestSenderProvider) {
    return new FirebaseTokenRegistrar_Factory(stateManagerProvider, pushManagerProvider, requestSenderProvider);
  }

  /**
   * The parameters are typed Object and cast, so passing a wrong type fails with
   * ClassCastException at call time.
   */
  public static FirebaseTokenRegistrar newInstance(Object stateManager,
      Object pushManager,
      Object requestSender) {
    return new FirebaseTokenRegistrar((StateManager) stateManager, (PushManager) pushManager, (RequestSender) requestSender);
  }
}
