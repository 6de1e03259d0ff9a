/*
 * Generated Dagger factory for OkHttpClient: get() pulls a logging interceptor and a StateManager
 * from their providers, in that order, and passes both to ObsalioDaggerModule.getOkHttpClient. The
 * binding is unscoped, so each call builds a new client.
 */
package com.obsalio;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class ObsalioDaggerModule_GetOkHttpClientFactory implements Factory<OkHttpClient> {
  private final ObsalioDaggerModule module;

  private final Provider<HttpLoggingInterceptor> httpLoggingInterceptorProvider;

  private final Provider<StateManager> stateManagerProvider;

  public ObsalioDaggerModule_GetOkHttpClientFactory(ObsalioDaggerModule module,
      Provider<HttpLoggingInterceptor> httpLoggingInterceptorProvider,
      Provider<StateManager> stateManagerProvider) {
    this.module = module;
    this.httpLoggingInterceptorProvider = httpLoggingInterceptorProvider;
    this.stateManagerProvider = stateManagerProvider;
  }

  @Override
  public OkHttpClient get() {
    return getOkHttpClient(module, httpLoggingInterceptorProvider.get(), stateManagerProvider.get());
  }

  public static ObsalioDaggerModule_GetOkHttpClientFactory create(ObsalioDaggerModule module,
      Provider<HttpLoggingInterceptor> httpLoggingInterceptorProvider,
      Provider<StateManager> stateManagerProvider) {
    return new ObsalioDaggerModule_GetOkHttpClientFactory(module, httpLoggingInterceptorProvider, stateManagerProvider);
  }

  /**
   * Parameters are typed Object and cast back before the module call, so anything other than an
   * HttpLoggingInterceptor and a StateManager fails with ClassCastException.
   * checkNotNullFromProvides throws if the module returns null.
   */
  public static OkHttpClient getOkHttpClient(ObsalioDaggerModule instance,
      Object httpLoggingInterceptor, Object stateManager) {
    return Preconditions.checkNotNullFromProvides(instance.getOkHttpClient(
        (HttpLoggingInterceptor) httpLoggingInterceptor, (StateManager) stateManager));
  }
}
