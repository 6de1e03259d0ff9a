/*
 * Supplies RequestSender instances to the dependency graph: get() pulls a StateManager and a
 * NetworkRequester from their providers on every call and hands them to newInstance. Each call
 * therefore builds a new sender, unless a scope around this factory caches it.
 */
package com.obsalio;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RequestSender_Factory implements Factory<RequestSender> {
  private final Provider<StateManager> stateManagerProvider;

  private final Provider<NetworkRequester> networkRequesterProvider;

  public RequestSender_Factory(Provider<StateManager> stateManagerProvider,
      Provider<NetworkRequester> networkRequesterProvider) {
    this.stateManagerProvider = stateManagerProvider;
    this.networkRequesterProvider = networkRequesterProvider;
  }

  @Override
  public RequestSender get() {
    return newInstance(stateManagerProvider.get(), networkRequesterProvider.get());
  }

  public static RequestSender_Factory create(Provider<StateManager> stateManagerProvider,
      Provider<NetworkRequester> networkRequesterProvider) {
    return new RequestSender_Factory(stateManagerProvider, networkRequesterProvider);
  }

  /**
   * The parameters are typed Object and cast here, so passing any other type fails at this point
   * with a ClassCastException.
   */
  public static RequestSender newInstance(Object stateManager, Object networkRequester) {
    return new RequestSender((StateManager) stateManager, (NetworkRequester) networkRequester);
  }
}
