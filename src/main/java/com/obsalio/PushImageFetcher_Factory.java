package com.obsalio;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new PushImageFetcher on every get(); the component wraps it in DoubleCheck to keep a
 * single instance.
 */
public final class PushImageFetcher_Factory implements Factory<PushImageFetcher> {
  private final Provider<Context> contextProvider;

  public PushImageFetcher_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PushImageFetcher get() {
    // The context provider is asked anew on each call.
    return newInstance(contextProvider.get());
  }

  public static PushImageFetcher_Factory create(Provider<Context> contextProvider) {
    return new PushImageFetcher_Factory(contextProvider);
  }

  /**
   * Calling this directly gives an instance outside the component's single one.
   */
  public static PushImageFetcher newInstance(Context context) {
    return new PushImageFetcher(context);
  }
}
