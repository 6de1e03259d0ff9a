/*
 * Dagger factory binding PersistenceAdapter through the module's providePersistenceAdapter, fed by
 * a SQLitePersistenceAdapter from the injected provider. get() takes one adapter per call and
 * passes it with the module to the static helper, which casts it back, calls the module and
 * null-checks the result.
 */
package com.obsalio;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ObsalioDaggerModule_ProvidePersistenceAdapterFactory implements Factory<PersistenceAdapter> {
  private final ObsalioDaggerModule module;

  /**
   * Consulted afresh on each get(); the factory keeps no adapter itself.
   */
  private final Provider<SQLitePersistenceAdapter> sqLitePersistenceAdapterProvider;

  public ObsalioDaggerModule_ProvidePersistenceAdapterFactory(ObsalioDaggerModule module,
      Provider<SQLitePersistenceAdapter> sqLitePersistenceAdapterProvider) {
    this.module = module;
    this.sqLitePersistenceAdapterProvider = sqLitePersistenceAdapterProvider;
  }

  @Override
  public PersistenceAdapter get() {
    return providePersistenceAdapter(module, sqLitePersistenceAdapterProvider.get());
  }

  public static ObsalioDaggerModule_ProvidePersistenceAdapterFactory create(
      ObsalioDaggerModule module,
      Provider<SQLitePersistenceAdapter> sqLitePersistenceAdapterProvider) {
    return new ObsalioDaggerModule_ProvidePersistenceAdapterFactory(module, sqLitePersistenceAdapterProvider);
  }

  public static PersistenceAdapter providePersistenceAdapter(ObsalioDaggerModule instance,
      Object sqLitePersistenceAdapter) {
    return Preconditions.checkNotNullFromProvides(instance.providePersistenceAdapter((SQLitePersistenceAdapter) sqLitePersistenceAdapter));
  }
}
