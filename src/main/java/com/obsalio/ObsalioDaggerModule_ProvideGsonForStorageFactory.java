/*
 * Dagger factory for the Gson bound through provideGsonForStorage; get() delegates to the static
 * helper, which can also be called with just a module and no factory instance.
 */
package com.obsalio;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ObsalioDaggerModule_ProvideGsonForStorageFactory implements Factory<Gson> {
  private final ObsalioDaggerModule module;

  public ObsalioDaggerModule_ProvideGsonForStorageFactory(ObsalioDaggerModule module) {
    this.module = module;
  }

  @Override
  public Gson get() {
    return provideGsonForStorage(module);
  }

  public static ObsalioDaggerModule_ProvideGsonForStorageFactory create(ObsalioDaggerModule module) {
    return new ObsalioDaggerModule_ProvideGsonForStorageFactory(module);
  }

  public static Gson provideGsonForStorage(ObsalioDaggerModule instance) {
    // A null from the module raises NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideGsonForStorage());
  }
}
