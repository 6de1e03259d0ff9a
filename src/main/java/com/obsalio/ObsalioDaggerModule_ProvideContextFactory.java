/*
 * Generated Dagger factory for Context. It has no providers, so each get() returns the Context
 * stored in the module instance, after checkNotNullFromProvides confirms it is not null.
 */
package com.obsalio;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ObsalioDaggerModule_ProvideContextFactory implements Factory<Context> {
  private final ObsalioDaggerModule module;

  public ObsalioDaggerModule_ProvideContextFactory(ObsalioDaggerModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideContext(module);
  }

  public static ObsalioDaggerModule_ProvideContextFactory create(ObsalioDaggerModule module) {
    return new ObsalioDaggerModule_ProvideContextFactory(module);
  }

  public static Context provideContext(ObsalioDaggerModule instance) {
    // A null Context given to the module's constructor surfaces here as an exception the first
    // time a Context is requested.
    return Preconditions.checkNotNullFromProvides(instance.provideContext());
  }
}
