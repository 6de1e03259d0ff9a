/*
 * Fills the single @Inject field of ObsalioBehaviorBroadcastReceiver from a BehaviorManager
 * provider. create and the constructor are equivalent. injectMembers resolves the provider on
 * every call, so a receiver injected twice gets the result of a second get().
 */
package com.obsalio;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected BehaviorManager field on an ObsalioBehaviorBroadcastReceiver.
 */
public final class ObsalioBehaviorBroadcastReceiver_MembersInjector implements MembersInjector<ObsalioBehaviorBroadcastReceiver> {
  private final Provider<BehaviorManager> behaviorManagerProvider;

  public ObsalioBehaviorBroadcastReceiver_MembersInjector(
      Provider<BehaviorManager> behaviorManagerProvider) {
    this.behaviorManagerProvider = behaviorManagerProvider;
  }

  public static MembersInjector<ObsalioBehaviorBroadcastReceiver> create(
      Provider<BehaviorManager> behaviorManagerProvider) {
    return new ObsalioBehaviorBroadcastReceiver_MembersInjector(behaviorManagerProvider);
  }

  @Override
  public void injectMembers(ObsalioBehaviorBroadcastReceiver instance) {
    injectBehaviorManager(instance, behaviorManagerProvider.get());
  }

  /**
   * Overwrites any manager the receiver already held.
   */
  public static void injectBehaviorManager(ObsalioBehaviorBroadcastReceiver instance,
      BehaviorManager behaviorManager) {
    instance.behaviorManager = behaviorManager;
  }
}
