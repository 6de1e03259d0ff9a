/*
 * Dagger factory producing an NMTokenRegistrar from two registrars, one HMS and one Firebase.
 * get() resolves both providers, HMS first, and passes them to the static
 * providesNMTokenRegistrar, which casts each back from Object, leaves the module to build the
 * result and rejects null.
 */
package com.obsalio;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ObsalioDaggerModule_ProvidesNMTokenRegistrarFactory implements Factory<NMTokenRegistrar> {
  private final ObsalioDaggerModule module;

  private final Provider<HMSTokenRegistrar> hmsTokenRegistrarProvider;

  private final Provider<FirebaseTokenRegistrar> firebaseTokenRegistrarProvider;

  public ObsalioDaggerModule_ProvidesNMTokenRegistrarFactory(ObsalioDaggerModule module,
      Provider<HMSTokenRegistrar> hmsTokenRegistrarProvider,
      Provider<FirebaseTokenRegistrar> firebaseTokenRegistrarProvider) {
    this.module = module;
    this.hmsTokenRegistrarProvider = hmsTokenRegistrarProvider;
    this.firebaseTokenRegistrarProvider = firebaseTokenRegistrarProvider;
  }

  @Override
  public NMTokenRegistrar get() {
    // Both registrars are resolved on every call before the module runs, so an exception from
    // either provider makes get() fail.
    return providesNMTokenRegistrar(module, hmsTokenRegistrarProvider.get(), firebaseTokenRegistrarProvider.get());
  }

  public static ObsalioDaggerModule_ProvidesNMTokenRegistrarFactory create(
      ObsalioDaggerModule module, Provider<HMSTokenRegistrar> hmsTokenRegistrarProvider,
      Provider<FirebaseTokenRegistrar> firebaseTokenRegistrarProvider) {
    return new ObsalioDaggerModule_ProvidesNMTokenRegistrarFactory(module, hmsTokenRegistrarProvider, firebaseTokenRegistrarProvider);
  }

  public static NMTokenRegistrar providesNMTokenRegistrar(ObsalioDaggerModule instance,
      Object hmsTokenRegistrar, Object firebaseTokenRegistrar) {
    // Argument order matters: HMS first, Firebase second, matching the module method's parameters.
    return Preconditions.checkNotNullFromProvides(instance.providesNMTokenRegistrar((HMSTokenRegistrar) hmsTokenRegistrar, (FirebaseTokenRegistrar) firebaseTokenRegistrar));
  }
}
