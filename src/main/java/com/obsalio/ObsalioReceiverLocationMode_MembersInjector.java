package com.obsalio;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector that sets the NMLocationManager field on a ObsalioReceiverLocationMode.
 * A new value is taken from the provider on every injectMembers call.
 */
public final class ObsalioReceiverLocationMode_MembersInjector implements MembersInjector<ObsalioReceiverLocationMode> {
  private final Provider<NMLocationManager> nMLocationManagerProvider;

  public ObsalioReceiverLocationMode_MembersInjector(Provider<NMLocationManager> nMLocationManagerProvider) {
    this.nMLocationManagerProvider = nMLocationManagerProvider;
  }

  public static MembersInjector<ObsalioReceiverLocationMode> create(Provider<NMLocationManager> nMLocationManagerProvider) {
    return new ObsalioReceiverLocationMode_MembersInjector(nMLocationManagerProvider);
  }

  @Override
  public void injectMembers(ObsalioReceiverLocationMode instance) {
    injectNMLocationManager(instance, nMLocationManagerProvider.get());
  }

  public static void injectNMLocationManager(ObsalioReceiverLocationMode instance, NMLocationManager nMLocationManager) {
    // This writes the field directly, so it must stay non-private for the injector to reach it.
    instance.NMLocationManager = nMLocationManager;
  }
}
