/*
 * Generated Dagger factory for NMApiInterface: get() takes a Retrofit from its provider on each
 * call and passes it to ObsalioDaggerModule.getApiInterface. The static method lets other
 * generated code call the module without a factory instance, and checkNotNullFromProvides throws
 * if the module returns null.
 */
package com.obsalio;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ObsalioDaggerModule_GetApiInterfaceFactory implements Factory<NMApiInterface> {
  private final ObsalioDaggerModule module;

  private final Provider<Retrofit> retroFitProvider;

  public ObsalioDaggerModule_GetApiInterfaceFactory(ObsalioDaggerModule module,
      Provider<Retrofit> retroFitProvider) {
    this.module = module;
    this.retroFitProvider = retroFitProvider;
  }

  @Override
  public NMApiInterface get() {
    // The Retrofit binding is unscoped, so each call receives a freshly built Retrofit.
    return getApiInterface(module, retroFitProvider.get());
  }

  public static ObsalioDaggerModule_GetApiInterfaceFactory create(ObsalioDaggerModule module,
      Provider<Retrofit> retroFitProvider) {
    return new ObsalioDaggerModule_GetApiInterfaceFactory(module, retroFitProvider);
  }

  public static NMApiInterface getApiInterface(ObsalioDaggerModule instance, Retrofit retroFit) {
    return Preconditions.checkNotNullFromProvides(instance.getApiInterface(retroFit));
  }
}
