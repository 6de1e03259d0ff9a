package com.obsalio;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for the NetworkManager.OnNetworkResponseListener, built by the module from a
 * Obsalio instance.
 */
public final class ObsalioDaggerModule_ProvideNetworkResponseListenerFactory implements Factory<NetworkManager.OnNetworkResponseListener> {
  private final ObsalioDaggerModule module;

  private final Provider<Obsalio> obsalioProvider;

  public ObsalioDaggerModule_ProvideNetworkResponseListenerFactory(ObsalioDaggerModule module,
      Provider<Obsalio> obsalioProvider) {
    this.module = module;
    this.obsalioProvider = obsalioProvider;
  }

  @Override
  public NetworkManager.OnNetworkResponseListener get() {
    // The Obsalio instance is fetched from its provider on every get(), not captured once.
    return provideNetworkResponseListener(module, obsalioProvider.get());
  }

  public static ObsalioDaggerModule_ProvideNetworkResponseListenerFactory create(
      ObsalioDaggerModule module, Provider<Obsalio> obsalioProvider) {
    return new ObsalioDaggerModule_ProvideNetworkResponseListenerFactory(module, obsalioProvider);
  }

  public static NetworkManager.OnNetworkResponseListener provideNetworkResponseListener(
      ObsalioDaggerModule instance, Obsalio instance2) {
    // A null listener from the module throws here instead of being injected.
    return Preconditions.checkNotNullFromProvides(instance.provideNetworkResponseListener(instance2));
  }
}
