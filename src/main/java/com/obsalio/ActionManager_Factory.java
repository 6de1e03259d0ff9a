/*
 * Dagger factory that resolves both providers at each get() and passes the results to newInstance,
 * which casts them to the package-private StateManager and EventSender types.
 */
package com.obsalio;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new ActionManager on every get(); the component wraps it in DoubleCheck to keep a
 * single instance.
 */
public final class ActionManager_Factory implements Factory<ActionManager> {
  private final Provider<StateManager> stateManagerProvider;

  private final Provider<EventSender> eventSenderProvider;

  public ActionManager_Factory(Provider<StateManager> stateManagerProvider,
      Provider<EventSender> eventSenderProvider) {
    this.stateManagerProvider = stateManagerProvider;
    this.eventSenderProvider = eventSenderProvider;
  }

  @Override
  public ActionManager get() {
    return newInstance(stateManagerProvider.get(), eventSenderProvider.get());
  }

  public static ActionManager_Factory create(Provider<StateManager> stateManagerProvider,
      Provider<EventSender> eventSenderProvider) {
    return new ActionManager_Factory(stateManagerProvider, eventSenderProvider);
  }

  /**
   * Both parameters are typed Object and cast, so a value of the wrong type fails with
   * ClassCastException here rather than at compile time.
   */
  public static ActionManager newInstance(Object stateManager, Object eventSender) {
    return new ActionManager((StateManager) stateManager, (EventSender) eventSender);
  }
}
