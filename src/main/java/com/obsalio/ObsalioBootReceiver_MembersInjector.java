/*
 * Generated Dagger members injector for ObsalioBootReceiver: injectMembers takes an
 * NMLocationManager from its provider and writes it straight into the receiver's field.
 */
package com.obsalio;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Generated members injector. It sets ObsalioBootReceiver's location-manager field from its
 * provider.
 */
public final class ObsalioBootReceiver_MembersInjector implements MembersInjector<ObsalioBootReceiver> {
  private final Provider<NMLocationManager> nMLocationManagerProvider;

  public ObsalioBootReceiver_MembersInjector(Provider<NMLocationManager> nMLocationManagerProvider) {
    this.nMLocationManagerProvider = nMLocationManagerProvider;
  }

  public static MembersInjector<ObsalioBootReceiver> create(Provider<NMLocationManager> nMLocationManagerProvider) {
    return new ObsalioBootReceiver_MembersInjector(nMLocationManagerProvider);
  }

  @Override
  public void injectMembers(ObsalioBootReceiver instance) {
    // Calls the provider on each injection; the module scopes NMLocationManager as a singleton, so
    // every receiver gets the same object.
    injectNMLocationManager(instance, nMLocationManagerProvider.get());
  }

  public static void injectNMLocationManager(ObsalioBootReceiver instance,
      NMLocationManager NMLocationManager) {
    // This is a direct field write, so the field cannot be private.
    instance.NMLocationManager = NMLocationManager;
  }
}
