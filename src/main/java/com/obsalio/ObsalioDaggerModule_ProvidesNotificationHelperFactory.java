/*
 * Dagger factory binding NotificationHelper: get() pulls an ObsalioNotificationHelper from the
 * injected provider and forwards it, with the stored module, to the static
 * providesNotificationHelper. That helper lets the module produce the bound value and throws
 * NullPointerException if the module returns null.
 */
package com.obsalio;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory exposing ObsalioNotificationHelper under the NotificationHelper type through the
 * module.
 */
public final class ObsalioDaggerModule_ProvidesNotificationHelperFactory implements Factory<NotificationHelper> {
  private final ObsalioDaggerModule module;

  /**
   * Resolved anew on each get(); the factory caches nothing, so repeated calls reach the module
   * each time.
   */
  private final Provider<ObsalioNotificationHelper> obsalioNotificationHelperProvider;

  public ObsalioDaggerModule_ProvidesNotificationHelperFactory(ObsalioDaggerModule module,
      Provider<ObsalioNotificationHelper> obsalioNotificationHelperProvider) {
    this.module = module;
    this.obsalioNotificationHelperProvider = obsalioNotificationHelperProvider;
  }

  @Override
  public NotificationHelper get() {
    return providesNotificationHelper(module, obsalioNotificationHelperProvider.get());
  }

  public static ObsalioDaggerModule_ProvidesNotificationHelperFactory create(
      ObsalioDaggerModule module, Provider<ObsalioNotificationHelper> obsalioNotificationHelperProvider) {
    // Equivalent to calling the public constructor with the same two arguments.
    return new ObsalioDaggerModule_ProvidesNotificationHelperFactory(module, obsalioNotificationHelperProvider);
  }

  /**
   * The argument is typed Object and cast to ObsalioNotificationHelper; any other type throws
   * ClassCastException.
   */
  public static NotificationHelper providesNotificationHelper(ObsalioDaggerModule instance,
      Object obsalioNotificationHelper) {
    return Preconditions.checkNotNullFromProvides(instance.providesNotificationHelper((ObsalioNotificationHelper) obsalioNotificationHelper));
  }
}
