/*
 * Injects an ObsalioHMService with a StateManager and a PushManager taken from providers kept
 * since construction. It has the same layout as the Firebase service's injector: create wraps the
 * constructor, and injectMembers calls each provider once and passes the results to static
 * single-field setters.
 */
package com.obsalio;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected stateManager and pushManager fields on an ObsalioHMService.
 */
public final class ObsalioHMService_MembersInjector implements MembersInjector<ObsalioHMService> {
  private final Provider<StateManager> stateManagerProvider;

  private final Provider<PushManager> pushManagerProvider;

  public ObsalioHMService_MembersInjector(Provider<StateManager> stateManagerProvider,
      Provider<PushManager> pushManagerProvider) {
    this.stateManagerProvider = stateManagerProvider;
    this.pushManagerProvider = pushManagerProvider;
  }

  public static MembersInjector<ObsalioHMService> create(Provider<StateManager> stateManagerProvider,
      Provider<PushManager> pushManagerProvider) {
    return new ObsalioHMService_MembersInjector(stateManagerProvider, pushManagerProvider);
  }

  @Override
  public void injectMembers(ObsalioHMService instance) {
    injectStateManager(instance, stateManagerProvider.get());
    injectPushManager(instance, pushManagerProvider.get());
  }

  public static void injectStateManager(ObsalioHMService instance, StateManager stateManager) {
    instance.stateManager = stateManager;
  }

  /**
   * A plain field write with no check of its own, so it stores whatever it is handed and replaces
   * the previous manager.
   */
  public static void injectPushManager(ObsalioHMService instance, PushManager pushManager) {
    instance.pushManager = pushManager;
  }
}
