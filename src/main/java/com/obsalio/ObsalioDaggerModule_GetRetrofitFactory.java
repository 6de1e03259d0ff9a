/*
 * Dagger factory for the Retrofit binding of ObsalioDaggerModule. get() resolves an OkHttpClient
 * from its provider and passes it to the module's getRetrofit through the static helper, which the
 * component can also call directly.
 */
package com.obsalio;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Generated factory. Each get() builds a new Retrofit from the OkHttpClient its provider gives,
 * since the binding is unscoped.
 */
public final class ObsalioDaggerModule_GetRetrofitFactory implements Factory<Retrofit> {
  private final ObsalioDaggerModule module;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public ObsalioDaggerModule_GetRetrofitFactory(ObsalioDaggerModule module,
      Provider<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public Retrofit get() {
    return getRetrofit(module, okHttpClientProvider.get());
  }

  public static ObsalioDaggerModule_GetRetrofitFactory create(ObsalioDaggerModule module,
      Provider<OkHttpClient> okHttpClientProvider) {
    return new ObsalioDaggerModule_GetRetrofitFactory(module, okHttpClientProvider);
  }

  /**
   * checkNotNullFromProvides throws a NullPointerException if the module method returns null,
   * because the binding is not marked nullable.
   */
  public static Retrofit getRetrofit(ObsalioDaggerModule instance, OkHttpClient okHttpClient) {
    return Preconditions.checkNotNullFromProvides(instance.getRetrofit(okHttpClient));
  }
}
