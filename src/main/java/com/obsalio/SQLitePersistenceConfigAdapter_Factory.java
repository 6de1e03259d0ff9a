/*
 * Builds SQLitePersistenceConfigAdapter instances for Dagger from a context provider and a Gson
 * provider. Each get() reads both providers at that moment and constructs a new adapter through
 * newInstance, and any singleton reuse is left to the component holding the factory.
 */
package com.obsalio;

import android.content.Context;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SQLitePersistenceConfigAdapter_Factory implements Factory<SQLitePersistenceConfigAdapter> {
  private final Provider<Context> contextProvider;

  private final Provider<Gson> gsonProvider;

  public SQLitePersistenceConfigAdapter_Factory(
      Provider<Context> contextProvider, Provider<Gson> gsonProvider) {
    this.contextProvider = contextProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public SQLitePersistenceConfigAdapter get() {
    return newInstance(contextProvider.get(), gsonProvider.get());
  }

  public static SQLitePersistenceConfigAdapter_Factory create(
      Provider<Context> contextProvider, Provider<Gson> gsonProvider) {
    return new SQLitePersistenceConfigAdapter_Factory(contextProvider, gsonProvider);
  }

  public static SQLitePersistenceConfigAdapter newInstance(Context context, Gson gson) {
    return new SQLitePersistenceConfigAdapter(context, gson);
  }
}
