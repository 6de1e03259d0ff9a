/*
 * Dagger factory binding NetworkRequester to what the module's provideNetworkManager returns for a
 * NetworkManager obtained from the injected provider. get() resolves the manager and forwards it
 * with the module to the static helper, which casts it, delegates and rejects a null result.
 */
package com.obsalio;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ObsalioDaggerModule_ProvideNetworkManagerFactory implements Factory<NetworkRequester> {
  private final ObsalioDaggerModule module;

  private final Provider<NetworkManager> networkManagerProvider;

  public ObsalioDaggerModule_ProvideNetworkManagerFactory(ObsalioDaggerModule module,
      Provider<NetworkManager> networkManagerProvider) {
    this.module = module;
    this.networkManagerProvider = networkManagerProvider;
  }

  @Override
  public NetworkRequester get() {
    return provideNetworkManager(module, networkManagerProvider.get());
  }

  public static ObsalioDaggerModule_ProvideNetworkManagerFactory create(ObsalioDaggerModule module,
      Provider<NetworkManager> networkManagerProvider) {
    return new ObsalioDaggerModule_ProvideNetworkManagerFactory(module, networkManagerProvider);
  }

  public static NetworkRequester provideNetworkManager(ObsalioDaggerModule instance,
      Object networkManager) {
    // The returned type is NetworkRequester even though the argument is a NetworkManager; an
    // argument of any other type throws ClassCastException at the cast.
    return Preconditions.checkNotNullFromProvides(instance.provideNetworkManager((NetworkManager) networkManager));
  }
}
