/*
 * Generated Dagger factory for the logging interceptor; it needs only the module. Each get() calls
 * getHttpLoggingInterceptor again and, because the binding is unscoped, returns a new interceptor.
 * The static helper throws if the module returns null.
 */
package com.obsalio;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.logging.HttpLoggingInterceptor;

public final class ObsalioDaggerModule_GetHttpLoggingInterceptorFactory implements Factory<HttpLoggingInterceptor> {
  private final ObsalioDaggerModule module;

  public ObsalioDaggerModule_GetHttpLoggingInterceptorFactory(ObsalioDaggerModule module) {
    this.module = module;
  }

  @Override
  public HttpLoggingInterceptor get() {
    return getHttpLoggingInterceptor(module);
  }

  public static ObsalioDaggerModule_GetHttpLoggingInterceptorFactory create(
      ObsalioDaggerModule module) {
    return new ObsalioDaggerModule_GetHttpLoggingInterceptorFactory(module);
  }

  public static HttpLoggingInterceptor getHttpLoggingInterceptor(ObsalioDaggerModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.getHttpLoggingInterceptor());
  }
}
