/*
 * Dagger members injector for ObsalioActivityWebViewFullScreen: it keeps one provider per injected
 * field and, on injectMembers, asks each provider for a value and stores it in the activity. Both
 * fields are declared on ObsalioActivityWebView, so this subclass's injector writes inherited
 * fields. The static inject methods each do one assignment and can be called without an injector
 * instance.
 */
package com.obsalio;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected stateManager and requestSender fields on an ObsalioActivityWebViewFullScreen.
 */
public final class ObsalioActivityWebViewFullScreen_MembersInjector implements MembersInjector<ObsalioActivityWebViewFullScreen> {
  private final Provider<StateManager> stateManagerProvider;

  private final Provider<RequestSender> requestSenderProvider;

  public ObsalioActivityWebViewFullScreen_MembersInjector(Provider<StateManager> stateManagerProvider,
      Provider<RequestSender> requestSenderProvider) {
    this.stateManagerProvider = stateManagerProvider;
    this.requestSenderProvider = requestSenderProvider;
  }

  public static MembersInjector<ObsalioActivityWebViewFullScreen> create(Provider<StateManager> stateManagerProvider,
      Provider<RequestSender> requestSenderProvider) {
    return new ObsalioActivityWebViewFullScreen_MembersInjector(stateManagerProvider, requestSenderProvider);
  }

  /**
   * Calls get() on each provider once per call, the state manager first and then the request
   * sender; whether the values are shared depends on how the bindings are scoped.
   */
  @Override
  public void injectMembers(ObsalioActivityWebViewFullScreen instance) {
    injectStateManager(instance, stateManagerProvider.get());
    injectRequestSender(instance, requestSenderProvider.get());
  }

  /**
   * Writes a field declared on the base activity through the subclass reference, which works
   * because the field is package-private and this class is in the same package.
   */
  public static void injectStateManager(ObsalioActivityWebViewFullScreen instance, StateManager stateManager) {
    instance.stateManager = stateManager;
  }

  public static void injectRequestSender(ObsalioActivityWebViewFullScreen instance, RequestSender requestSender) {
    instance.requestSender = requestSender;
  }
}
