/*
 * Dagger factory for a Gson: get() passes the stored module to the static provideGson, which calls
 * the module's own provideGson.
 */
package com.obsalio;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ObsalioDaggerModule_ProvideGsonFactory implements Factory<Gson> {
  private final ObsalioDaggerModule module;

  public ObsalioDaggerModule_ProvideGsonFactory(ObsalioDaggerModule module) {
    this.module = module;
  }

  @Override
  public Gson get() {
    return provideGson(module);
  }

  public static ObsalioDaggerModule_ProvideGsonFactory create(ObsalioDaggerModule module) {
    return new ObsalioDaggerModule_ProvideGsonFactory(module);
  }

  public static Gson provideGson(ObsalioDaggerModule instance) {
    // checkNotNullFromProvides throws NullPointerException if the module method returns null, so
    // get() never yields null.
    return Preconditions.checkNotNullFromProvides(instance.provideGson());
  }
}
