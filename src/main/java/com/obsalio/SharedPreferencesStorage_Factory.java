/*
 * Supplies SharedPreferencesStorage from a Context provider: get() fetches the Context and
 * constructs a new storage on each call. Single-instance reuse therefore depends on the scoping
 * that wraps this factory.
 */
package com.obsalio;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SharedPreferencesStorage_Factory implements Factory<SharedPreferencesStorage> {
  private final Provider<Context> contextProvider;

  public SharedPreferencesStorage_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferencesStorage get() {
    return newInstance(contextProvider.get());
  }

  public static SharedPreferencesStorage_Factory create(Provider<Context> contextProvider) {
    return new SharedPreferencesStorage_Factory(contextProvider);
  }

  public static SharedPreferencesStorage newInstance(Context context) {
    return new SharedPreferencesStorage(context);
  }
}
