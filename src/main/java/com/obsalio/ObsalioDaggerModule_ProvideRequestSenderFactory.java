/*
 * Dagger factory binding EventSender to the module's provideRequestSender, applied to a
 * RequestSender drawn from the injected provider on each get(). The static helper does the cast
 * from Object and the null check, so code calling it directly gets the same checks as get().
 */
package com.obsalio;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ObsalioDaggerModule_ProvideRequestSenderFactory implements Factory<EventSender> {
  private final ObsalioDaggerModule module;

  /**
   * Not held beyond one call; get() fetches from it again each time.
   */
  private final Provider<RequestSender> requestSenderProvider;

  public ObsalioDaggerModule_ProvideRequestSenderFactory(ObsalioDaggerModule module,
      Provider<RequestSender> requestSenderProvider) {
    this.module = module;
    this.requestSenderProvider = requestSenderProvider;
  }

  @Override
  public EventSender get() {
    return provideRequestSender(module, requestSenderProvider.get());
  }

  public static ObsalioDaggerModule_ProvideRequestSenderFactory create(ObsalioDaggerModule module,
      Provider<RequestSender> requestSenderProvider) {
    return new ObsalioDaggerModule_ProvideRequestSenderFactory(module, requestSenderProvider);
  }

  public static EventSender provideRequestSender(ObsalioDaggerModule instance,
      Object requestSender) {
    return Preconditions.checkNotNullFromProvides(instance.provideRequestSender((RequestSender) requestSender));
  }
}
