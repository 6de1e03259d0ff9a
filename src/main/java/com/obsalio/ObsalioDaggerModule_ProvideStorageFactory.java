/*
 * Dagger factory binding Storage via the module's provideStorage, which receives a
 * SharedPreferencesStorage from the injected provider. get() obtains that storage, and the static
 * provideStorage casts it from Object, calls the module, and throws NullPointerException if the
 * module returns null.
 */
package com.obsalio;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ObsalioDaggerModule_ProvideStorageFactory implements Factory<Storage> {
  private final ObsalioDaggerModule module;

  private final Provider<SharedPreferencesStorage> sharedPreferencesStorageProvider;

  public ObsalioDaggerModule_ProvideStorageFactory(ObsalioDaggerModule module,
      Provider<SharedPreferencesStorage> sharedPreferencesStorageProvider) {
    this.module = module;
    this.sharedPreferencesStorageProvider = sharedPreferencesStorageProvider;
  }

  @Override
  public Storage get() {
    // The storage provider is queried on every call; whether this yields one shared instance
    // depends on that provider's binding.
    return provideStorage(module, sharedPreferencesStorageProvider.get());
  }

  public static ObsalioDaggerModule_ProvideStorageFactory create(ObsalioDaggerModule module,
      Provider<SharedPreferencesStorage> sharedPreferencesStorageProvider) {
    return new ObsalioDaggerModule_ProvideStorageFactory(module, sharedPreferencesStorageProvider);
  }

  public static Storage provideStorage(ObsalioDaggerModule instance,
      Object sharedPreferencesStorage) {
    return Preconditions.checkNotNullFromProvides(instance.provideStorage((SharedPreferencesStorage) sharedPreferencesStorage));
  }
}
