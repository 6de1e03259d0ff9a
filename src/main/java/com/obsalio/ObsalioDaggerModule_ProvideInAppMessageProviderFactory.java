/*
 * Dagger factory for an InAppMessageProvider that the module builds from an InAppMessageManager.
 * get() first pulls a manager from the injected provider, then hands the module and the manager to
 * the static provideInAppMessageProvider, which calls the module and null-checks the result.
 */
package com.obsalio;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ObsalioDaggerModule_ProvideInAppMessageProviderFactory implements Factory<InAppMessageProvider> {
  private final ObsalioDaggerModule module;

  /**
   * Queried on every get(), so whether the manager is fresh or shared depends on how that provider
   * is bound.
   */
  private final Provider<InAppMessageManager> inAppMessageManagerProvider;

  public ObsalioDaggerModule_ProvideInAppMessageProviderFactory(ObsalioDaggerModule module,
      Provider<InAppMessageManager> inAppMessageManagerProvider) {
    this.module = module;
    this.inAppMessageManagerProvider = inAppMessageManagerProvider;
  }

  @Override
  public InAppMessageProvider get() {
    return provideInAppMessageProvider(module, inAppMessageManagerProvider.get());
  }

  public static ObsalioDaggerModule_ProvideInAppMessageProviderFactory create(
      ObsalioDaggerModule module, Provider<InAppMessageManager> inAppMessageManagerProvider) {
    return new ObsalioDaggerModule_ProvideInAppMessageProviderFactory(module, inAppMessageManagerProvider);
  }

  public static InAppMessageProvider provideInAppMessageProvider(ObsalioDaggerModule instance,
      Object inAppMessageManager) {
    // The Object parameter is cast back to InAppMessageManager; a wrong type throws
    // ClassCastException.
    return Preconditions.checkNotNullFromProvides(instance.provideInAppMessageProvider((InAppMessageManager) inAppMessageManager));
  }
}
