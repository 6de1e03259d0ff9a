/*
 * Dagger factory for BehaviorManager. get() pulls a context, state manager and request sender from
 * their providers on each call and hands them to newInstance, so each get() builds a new instance.
 */
package com.obsalio;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BehaviorManager_Factory implements Factory<BehaviorManager> {
  private final Provider<Context> contextProvider;

  private final Provider<StateManager> stateManagerProvider;

  private final Provider<RequestSender> requestSenderProvider;

  /**
   * The providers are only stored here; none is called until get().
   */
  public BehaviorManager_Factory(Provider<Context> contextProvider,
      Provider<StateManager> stateManagerProvider, Provider<RequestSender> requestSenderProvider) {
    this.contextProvider = contextProvider;
    this.stateManagerProvider = stateManagerProvider;
    this.requestSenderProvider = requestSenderProvider;
  }

  @Override
  public BehaviorManager get() {
    return newInstance(contextProvider.get(), stateManagerProvider.get(), requestSenderProvider.get());
  }

  public static BehaviorManager_Factory create(Provider<Context> contextProvider,
      Provider<StateManager> stateManagerProvider, Provider<RequestSender> requestSenderProvider) {
    return new BehaviorManager_Factory(contextProvider, stateManagerProvider, requestSenderProvider);
  }

  /**
   * StateManager and RequestSender arrive as Object and are cast, so a provider of the wrong type
   * fails here with ClassCastException rather than at compile time.
   */
  public static BehaviorManager newInstance(Context context, Object stateManager,
      Object requestSender) {
    return new BehaviorManager(context, (StateManager) stateManager, (RequestSender) requestSender);
  }
}
