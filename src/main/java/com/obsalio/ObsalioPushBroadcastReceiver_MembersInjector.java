/*
 * Fills an ObsalioPushBroadcastReceiver's three injected fields from three providers. create and
 * the constructor only keep the providers. injectMembers then draws one value from each provider
 * and writes it through the static inject methods, which can also be called on their own to set a
 * single field.
 */
package com.obsalio;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected notificationHelper, pushManager and carouselBuilder fields on an
 * ObsalioPushBroadcastReceiver.
 */
public final class ObsalioPushBroadcastReceiver_MembersInjector implements MembersInjector<ObsalioPushBroadcastReceiver> {
  private final Provider<NotificationHelper> notificationHelperProvider;

  private final Provider<PushManager> pushManagerProvider;

  private final Provider<CarouselBuilder> carouselBuilderProvider;

  public ObsalioPushBroadcastReceiver_MembersInjector(
      Provider<NotificationHelper> notificationHelperProvider,
      Provider<PushManager> pushManagerProvider,
      Provider<CarouselBuilder> carouselBuilderProvider) {
    this.notificationHelperProvider = notificationHelperProvider;
    this.pushManagerProvider = pushManagerProvider;
    this.carouselBuilderProvider = carouselBuilderProvider;
  }

  public static MembersInjector<ObsalioPushBroadcastReceiver> create(
      Provider<NotificationHelper> notificationHelperProvider,
      Provider<PushManager> pushManagerProvider,
      Provider<CarouselBuilder> carouselBuilderProvider) {
    return new ObsalioPushBroadcastReceiver_MembersInjector(notificationHelperProvider, pushManagerProvider, carouselBuilderProvider);
  }

  @Override
  public void injectMembers(ObsalioPushBroadcastReceiver instance) {
    // Each call draws values from the providers again, so whether two receivers share these
    // objects depends on how the providers are scoped.
    injectNotificationHelper(instance, notificationHelperProvider.get());
    injectPushManager(instance, pushManagerProvider.get());
    injectCarouselBuilder(instance, carouselBuilderProvider.get());
  }

  public static void injectNotificationHelper(ObsalioPushBroadcastReceiver instance,
      NotificationHelper notificationHelper) {
    // Writes the field directly, so the receiver's fields must stay visible to this package;
    // nothing here checks the value for null.
    instance.notificationHelper = notificationHelper;
  }

  public static void injectPushManager(ObsalioPushBroadcastReceiver instance,
      PushManager pushManager) {
    instance.pushManager = pushManager;
  }

  public static void injectCarouselBuilder(ObsalioPushBroadcastReceiver instance,
      CarouselBuilder carouselBuilder) {
    instance.carouselBuilder = carouselBuilder;
  }
}
