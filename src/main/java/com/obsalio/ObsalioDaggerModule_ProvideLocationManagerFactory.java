/*
 * Dagger factory producing an NMLocationManager from a Context plus both a GMS and an HMS location
 * manager. get() resolves all three providers in the order context, GMS, HMS, and passes them to
 * the static provideLocationManager, which lets the module build the result and rejects null.
 */
package com.obsalio;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ObsalioDaggerModule_ProvideLocationManagerFactory implements Factory<NMLocationManager> {
  private final ObsalioDaggerModule module;

  private final Provider<Context> contextProvider;

  private final Provider<GMSLocationManager> gmsLocationManagerProvider;

  private final Provider<HMSLocationManager> hmsLocationManagerProvider;

  public ObsalioDaggerModule_ProvideLocationManagerFactory(ObsalioDaggerModule module,
      Provider<Context> contextProvider,
      Provider<GMSLocationManager> gmsLocationManagerProvider,
      Provider<HMSLocationManager> hmsLocationManagerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.gmsLocationManagerProvider = gmsLocationManagerProvider;
    this.hmsLocationManagerProvider = hmsLocationManagerProvider;
  }

  @Override
  public NMLocationManager get() {
    // Both the GMS and the HMS manager are obtained on every call, before the module runs, so an
    // exception from either provider makes get() fail.
    return provideLocationManager(module, contextProvider.get(), gmsLocationManagerProvider.get(), hmsLocationManagerProvider.get());
  }

  public static ObsalioDaggerModule_ProvideLocationManagerFactory create(ObsalioDaggerModule module,
      Provider<Context> contextProvider, Provider<GMSLocationManager> gmsLocationManagerProvider,
      Provider<HMSLocationManager> hmsLocationManagerProvider) {
    return new ObsalioDaggerModule_ProvideLocationManagerFactory(module, contextProvider, gmsLocationManagerProvider, hmsLocationManagerProvider);
  }

  public static NMLocationManager provideLocationManager(ObsalioDaggerModule instance,
      Context context, Object gmsLocationManager, Object hmsLocationManager) {
    // Context is passed typed; only the two manager arguments go through Object casts, which throw
    // ClassCastException on a wrong type.
    return Preconditions.checkNotNullFromProvides(instance.provideLocationManager(context, (GMSLocationManager) gmsLocationManager, (HMSLocationManager) hmsLocationManager));
  }
}
