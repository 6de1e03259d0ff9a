/*
 * Fills the geofence service's injected field: create wraps a provider, and injectMembers asks it
 * for an instance and passes that to the static setter, which can also be called on its own.
 */
package com.obsalio;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Copies the location manager from its provider into a ObsalioGeofenceService; the provider's
 * get() runs on every injectMembers call.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ObsalioGeofenceService_MembersInjector implements MembersInjector<ObsalioGeofenceService> {
  private final Provider<NMLocationManager> nMLocationManagerProvider;

  public ObsalioGeofenceService_MembersInjector(Provider<NMLocationManager> nMLocationManagerProvider) {
    this.nMLocationManagerProvider = nMLocationManagerProvider;
  }

  public static MembersInjector<ObsalioGeofenceService> create(
      Provider<NMLocationManager> nMLocationManagerProvider) {
    return new ObsalioGeofenceService_MembersInjector(nMLocationManagerProvider);
  }

  @Override
  public void injectMembers(ObsalioGeofenceService instance) {
    injectNMLocationManager(instance, nMLocationManagerProvider.get());
  }

  public static void injectNMLocationManager(ObsalioGeofenceService instance,
      NMLocationManager NMLocationManager) {
    // Writes the package-visible field directly, so that field cannot be private; whatever the
    // provider returned, null included, is stored as is.
    instance.NMLocationManager = NMLocationManager;
  }
}
