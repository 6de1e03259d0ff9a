/*
 * Dagger factory for a second Gson binding, separate from the plain one: get() forwards the stored
 * module to the static provideGsonForOutGoing, which calls the module's method of that name.
 */
package com.obsalio;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ObsalioDaggerModule_ProvideGsonForOutGoingFactory implements Factory<Gson> {
  private final ObsalioDaggerModule module;

  public ObsalioDaggerModule_ProvideGsonForOutGoingFactory(ObsalioDaggerModule module) {
    this.module = module;
  }

  @Override
  public Gson get() {
    // No instance is kept here, so each get() asks the module anew.
    return provideGsonForOutGoing(module);
  }

  public static ObsalioDaggerModule_ProvideGsonForOutGoingFactory create(ObsalioDaggerModule module) {
    return new ObsalioDaggerModule_ProvideGsonForOutGoingFactory(module);
  }

  public static Gson provideGsonForOutGoing(ObsalioDaggerModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideGsonForOutGoing());
  }
}
