/*
 * Generated Dagger factory that exposes CarouselPushManager as CarouselBuilder. Every get() takes
 * a CarouselPushManager from its provider and passes it through the module's
 * provideCarouselBuilder, which returns it unchanged. The factory caches nothing itself.
 */
package com.obsalio;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ObsalioDaggerModule_ProvideCarouselBuilderFactory implements Factory<CarouselBuilder> {
  private final ObsalioDaggerModule module;

  private final Provider<CarouselPushManager> carouselPushManagerProvider;

  public ObsalioDaggerModule_ProvideCarouselBuilderFactory(ObsalioDaggerModule module,
      Provider<CarouselPushManager> carouselPushManagerProvider) {
    this.module = module;
    this.carouselPushManagerProvider = carouselPushManagerProvider;
  }

  @Override
  public CarouselBuilder get() {
    return provideCarouselBuilder(module, carouselPushManagerProvider.get());
  }

  public static ObsalioDaggerModule_ProvideCarouselBuilderFactory create(
      ObsalioDaggerModule module,
      Provider<CarouselPushManager> carouselPushManagerProvider) {
    return new ObsalioDaggerModule_ProvideCarouselBuilderFactory(module, carouselPushManagerProvider);
  }

  /**
   * The Object parameter is cast to CarouselPushManager, so another type fails with
   * ClassCastException; checkNotNullFromProvides throws if the module returned null.
   */
  public static CarouselBuilder provideCarouselBuilder(ObsalioDaggerModule instance,
      Object carouselPushManager) {
    return Preconditions.checkNotNullFromProvides(instance.provideCarouselBuilder((CarouselPushManager) carouselPushManager));
  }
}
