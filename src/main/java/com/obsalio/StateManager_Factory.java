/*
 * Builds StateManager instances for Dagger from providers of a Context, Storage, Gson and
 * PersistenceConfigAdapter, handing their current values to newInstance on each get().
 */
package com.obsalio;

import android.content.Context;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StateManager_Factory implements Factory<StateManager> {
  private final Provider<Context> contextProvider;

  private final Provider<Storage> storageProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<PersistenceConfigAdapter> persistenceConfigAdapterProvider;

  public StateManager_Factory(Provider<Context> contextProvider,
                              Provider<Storage> storageProvider,
                              Provider<Gson> gsonProvider,
                              Provider<PersistenceConfigAdapter> persistenceConfigAdapterProvider) {
    this.contextProvider = contextProvider;
    this.storageProvider = storageProvider;
    this.gsonProvider = gsonProvider;
    this.persistenceConfigAdapterProvider = persistenceConfigAdapterProvider;
  }

  @Override
  public StateManager get() {
    // Providers are read in constructor argument order on every call, so each get() constructs a
    // new StateManager unless an enclosing scope caches it.
    return newInstance(contextProvider.get(), storageProvider.get(), gsonProvider.get(), persistenceConfigAdapterProvider.get());
  }

  /**
   * Static alternative to the constructor, taking the same four providers.
   */
  public static StateManager_Factory create(Provider<Context> contextProvider,
                                            Provider<Storage> storageProvider,
                                            Provider<Gson> gsonProvider,
                                            Provider<PersistenceConfigAdapter> persistenceConfigAdapterProvider) {
    return new StateManager_Factory(contextProvider, storageProvider, gsonProvider, persistenceConfigAdapterProvider);
  }

  /**
   * Storage and the config adapter arrive typed as Object and are cast here, so an argument of
   * another type fails with ClassCastException at this call rather than at compile time.
   */
  public static StateManager newInstance(Context context, Object storage,
                                         Gson gson, Object persistenceConfigAdapter) {
    return new StateManager(context, (Storage) storage, gson, (PersistenceConfigAdapter) persistenceConfigAdapter);
  }
}
