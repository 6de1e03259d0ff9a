/*
 * Dagger factory for PersistenceConfigAdapter: it asks the injected provider for a
 * SQLitePersistenceConfigAdapter, then the static providePersistenceConfigAdapter casts that
 * Object back and lets the module turn it into the bound interface. A null from the module becomes
 * a NullPointerException rather than an injected null.
 */
package com.obsalio;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ObsalioDaggerModule_ProvidePersistenceConfigAdapterFactory implements Factory<PersistenceConfigAdapter> {
  private final ObsalioDaggerModule module;

  private final Provider<SQLitePersistenceConfigAdapter> sqLitePersistenceConfigAdapterProvider;

  public ObsalioDaggerModule_ProvidePersistenceConfigAdapterFactory(ObsalioDaggerModule module,
      Provider<SQLitePersistenceConfigAdapter> sqLitePersistenceConfigAdapterProvider) {
    this.module = module;
    this.sqLitePersistenceConfigAdapterProvider = sqLitePersistenceConfigAdapterProvider;
  }

  @Override
  public PersistenceConfigAdapter get() {
    return providePersistenceConfigAdapter(module, sqLitePersistenceConfigAdapterProvider.get());
  }

  public static ObsalioDaggerModule_ProvidePersistenceConfigAdapterFactory create(
      ObsalioDaggerModule module,
      Provider<SQLitePersistenceConfigAdapter> sqLitePersistenceConfigAdapterProvider) {
    // create simply calls the public constructor, so either path gives the same factory.
    return new ObsalioDaggerModule_ProvidePersistenceConfigAdapterFactory(module, sqLitePersistenceConfigAdapterProvider);
  }

  public static PersistenceConfigAdapter providePersistenceConfigAdapter(
      ObsalioDaggerModule instance,
      Object sqLitePersistenceConfigAdapter) {
    // A wrong argument type fails at the cast with ClassCastException.
    return Preconditions.checkNotNullFromProvides(instance.providePersistenceConfigAdapter((SQLitePersistenceConfigAdapter) sqLitePersistenceConfigAdapter));
  }
}
