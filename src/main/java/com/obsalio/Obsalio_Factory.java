package com.obsalio;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new Obsalio on every get(); the component wraps it in DoubleCheck, so only one instance
 * registers its lifecycle callbacks.
 */
public final class Obsalio_Factory implements Factory<Obsalio> {
  private final Provider<Context> contextProvider;

  public Obsalio_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public Obsalio get() {
    // The context provider is asked anew on each call.
    return newInstance(contextProvider.get());
  }

  public static Obsalio_Factory create(Provider<Context> contextProvider) {
    return new Obsalio_Factory(contextProvider);
  }

  /**
   * Calling this directly gives an extra Obsalio that registers its own lifecycle callbacks.
   */
  public static Obsalio newInstance(Context context) {
    return new Obsalio(context);
  }
}
