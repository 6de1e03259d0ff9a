package com.obsalio;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Generated factory. Each get() creates a new logging interceptor, since the binding is unscoped.
 */
public final class ObsalioDaggerModule_GetHttpLoggingInterceptorFactory implements Factory<NMHttpLoggingInterceptor> {
  private final ObsalioDaggerModule module;

  public ObsalioDaggerModule_GetHttpLoggingInterceptorFactory(ObsalioDaggerModule module) {
    this.module = module;
  }

  @Override
  public NMHttpLoggingInterceptor get() {
    return getHttpLoggingInterceptor(module);
  }

  public static ObsalioDaggerModule_GetHttpLoggingInterceptorFactory create(
      ObsalioDaggerModule module) {
    return new ObsalioDaggerModule_GetHttpLoggingInterceptorFactory(module);
  }

  public static NMHttpLoggingInterceptor getHttpLoggingInterceptor(ObsalioDaggerModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.getHttpLoggingInterceptor());
  }
}
