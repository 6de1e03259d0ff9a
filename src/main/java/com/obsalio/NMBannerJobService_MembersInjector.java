/*
 * Sets NMBannerJobService's helper field from a provider: injectMembers takes one value from
 * helperProvider and passes it to injectHelper, which casts it to NotificationHelper and assigns
 * it.
 */
package com.obsalio;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NMBannerJobService_MembersInjector implements MembersInjector<NMBannerJobService> {
  private final Provider<NotificationHelper> helperProvider;

  public NMBannerJobService_MembersInjector(Provider<NotificationHelper> helperProvider) {
    this.helperProvider = helperProvider;
  }

  public static MembersInjector<NMBannerJobService> create(
      Provider<NotificationHelper> helperProvider) {
    return new NMBannerJobService_MembersInjector(helperProvider);
  }

  @Override
  public void injectMembers(NMBannerJobService instance) {
    injectHelper(instance, helperProvider.get());
  }

  /**
   * Takes Object, so a value of any other type fails with ClassCastException at the cast.
   */
  public static void injectHelper(NMBannerJobService instance, Object helper) {
    instance.helper = (NotificationHelper) helper;
  }
}
