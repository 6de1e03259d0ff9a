/*
 * Dagger members injector for ObsalioFirebaseService that writes its StateManager and PushManager
 * fields. injectMembers resolves both providers and passes the values to the static setters, which
 * write the package-private fields directly. Code in this package can also call those static
 * setters to supply a value without a provider.
 */
package com.obsalio;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected stateManager and pushManager fields on an ObsalioFirebaseService.
 */
public final class ObsalioFirebaseService_MembersInjector implements MembersInjector<ObsalioFirebaseService> {
  private final Provider<StateManager> stateManagerProvider;

  private final Provider<PushManager> pushManagerProvider;

  public ObsalioFirebaseService_MembersInjector(Provider<StateManager> stateManagerProvider,
      Provider<PushManager> pushManagerProvider) {
    this.stateManagerProvider = stateManagerProvider;
    this.pushManagerProvider = pushManagerProvider;
  }

  public static MembersInjector<ObsalioFirebaseService> create(Provider<StateManager> stateManagerProvider,
      Provider<PushManager> pushManagerProvider) {
    return new ObsalioFirebaseService_MembersInjector(stateManagerProvider, pushManagerProvider);
  }

  /**
   * The state manager is resolved and set before the push manager; if either get() throws, any
   * field after it stays unset.
   */
  @Override
  public void injectMembers(ObsalioFirebaseService instance) {
    injectStateManager(instance, stateManagerProvider.get());
    injectPushManager(instance, pushManagerProvider.get());
  }

  public static void injectStateManager(ObsalioFirebaseService instance, StateManager stateManager) {
    instance.stateManager = stateManager;
  }

  public static void injectPushManager(ObsalioFirebaseService instance, PushManager pushManager) {
    instance.pushManager = pushManager;
  }
}
