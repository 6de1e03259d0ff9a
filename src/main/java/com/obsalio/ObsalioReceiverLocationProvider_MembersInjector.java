package com.obsalio;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector that sets the NMLocationManager field on a
 * ObsalioReceiverLocationProvider. A new value is taken from the provider on every injectMembers
 * call.
 */
public final class ObsalioReceiverLocationProvider_MembersInjector implements MembersInjector<ObsalioReceiverLocationProvider> {
  private final Provider<NMLocationManager> nMLocationManagerProvider;

  public ObsalioReceiverLocationProvider_MembersInjector(Provider<NMLocationManager> nMLocationManagerProvider) {
    this.nMLocationManagerProvider = nMLocationManagerProvider;
  }

  public static MembersInjector<ObsalioReceiverLocationProvider> create(Provider<NMLocationManager> nMLocationManagerProvider) {
    return new ObsalioReceiverLocationProvider_MembersInjector(nMLocationManagerProvider);
  }

  @Override
  public void injectMembers(ObsalioReceiverLocationProvider instance) {
    injectNMLocationManager(instance, nMLocationManagerProvider.get());
  }

  public static void injectNMLocationManager(ObsalioReceiverLocationProvider instance, NMLocationManager nMLocationManager) {
    // This writes the field directly, so it must stay non-private for the injector to reach it.
    instance.NMLocationManager = nMLocationManager;
  }
}
