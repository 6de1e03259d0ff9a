/*
 * Sets NMBannerService's helper field from a provider: injectMembers takes one value from
 * helperProvider and passes it to injectHelper, which casts it to NotificationHelper and assigns
 * it.
 */
package com.obsalio;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NMBannerService_MembersInjector implements MembersInjector<NMBannerService> {
  private final Provider<NotificationHelper> helperProvider;

  public NMBannerService_MembersInjector(Provider<NotificationHelper> helperProvider) {
    this.helperProvider = helperProvider;
  }

  public static MembersInjector<NMBannerService> create(
      Provider<NotificationHelper> helperProvider) {
    return new NMBannerService_MembersInjector(helperProvider);
  }

  @Override
  public void injectMembers(NMBannerService instance) {
    injectHelper(instance, helperProvider.get());
  }

  /**
   * Takes Object, so a value of any other type fails with ClassCastException at the cast.
   */
  public static void injectHelper(NMBannerService instance, Object helper) {
    instance.helper = (NotificationHelper) helper;
  }
}
