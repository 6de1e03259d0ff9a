/*
 * Dagger factory binding ImageFetcher to the module's providesImageFetcher applied to a
 * PushImageFetcher. get() resolves the PushImageFetcher from its provider and hands it, typed as
 * Object, to the static helper, which casts it back and null-checks what the module returns.
 */
package com.obsalio;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ObsalioDaggerModule_ProvidesImageFetcherFactory implements Factory<ImageFetcher> {
  private final ObsalioDaggerModule module;

  private final Provider<PushImageFetcher> pushImageFetcherProvider;

  public ObsalioDaggerModule_ProvidesImageFetcherFactory(ObsalioDaggerModule module,
      Provider<PushImageFetcher> pushImageFetcherProvider) {
    this.module = module;
    this.pushImageFetcherProvider = pushImageFetcherProvider;
  }

  @Override
  public ImageFetcher get() {
    return providesImageFetcher(module, pushImageFetcherProvider.get());
  }

  public static ObsalioDaggerModule_ProvidesImageFetcherFactory create(ObsalioDaggerModule module,
      Provider<PushImageFetcher> pushImageFetcherProvider) {
    return new ObsalioDaggerModule_ProvidesImageFetcherFactory(module, pushImageFetcherProvider);
  }

  public static ImageFetcher providesImageFetcher(ObsalioDaggerModule instance,
      Object pushImageFetcher) {
    // Passing anything other than a PushImageFetcher fails here with ClassCastException.
    return Preconditions.checkNotNullFromProvides(instance.providesImageFetcher((PushImageFetcher) pushImageFetcher));
  }
}
