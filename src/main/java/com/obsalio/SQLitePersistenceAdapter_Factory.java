package com.obsalio;

import android.content.Context;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds the request store from a Context and the storage Gson; each get() opens a new adapter, so
 * single-instance reuse depends on the component scoping that wraps this factory.
 */
public final class SQLitePersistenceAdapter_Factory implements Factory<SQLitePersistenceAdapter> {
  private final Provider<Context> contextProvider;

  private final Provider<Gson> gsonProvider;

  public SQLitePersistenceAdapter_Factory(Provider<Context> contextProvider,
      Provider<Gson> gsonProvider) {
    this.contextProvider = contextProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public SQLitePersistenceAdapter get() {
    // Both providers are asked on every call, so each new adapter gets whatever Context and Gson
    // they hand out at that moment.
    return newInstance(contextProvider.get(), gsonProvider.get());
  }

  public static SQLitePersistenceAdapter_Factory create(Provider<Context> contextProvider,
      Provider<Gson> gsonProvider) {
    return new SQLitePersistenceAdapter_Factory(contextProvider, gsonProvider);
  }

  /**
   * No scoping applies on this path: every call opens another adapter over the given Context and
   * Gson.
   */
  public static SQLitePersistenceAdapter newInstance(Context context, Gson gson) {
    return new SQLitePersistenceAdapter(context, gson);
  }
}
