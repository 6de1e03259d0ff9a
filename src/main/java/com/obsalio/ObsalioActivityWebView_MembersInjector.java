/*
 * Injects the two @Inject fields of the base ObsalioActivityWebView from providers. The base
 * inject(component) calls component.inject(this) with the base type. The full-screen and popup
 * subclasses override inject so that their own injectors are used.
 */
package com.obsalio;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected stateManager and requestSender fields on an ObsalioActivityWebView.
 */
public final class ObsalioActivityWebView_MembersInjector implements MembersInjector<ObsalioActivityWebView> {
  private final Provider<StateManager> stateManagerProvider;

  private final Provider<RequestSender> requestSenderProvider;

  /**
   * The providers are kept rather than resolved, so nothing is built until injectMembers runs.
   */
  public ObsalioActivityWebView_MembersInjector(Provider<StateManager> stateManagerProvider,
      Provider<RequestSender> requestSenderProvider) {
    this.stateManagerProvider = stateManagerProvider;
    this.requestSenderProvider = requestSenderProvider;
  }

  public static MembersInjector<ObsalioActivityWebView> create(Provider<StateManager> stateManagerProvider,
      Provider<RequestSender> requestSenderProvider) {
    return new ObsalioActivityWebView_MembersInjector(stateManagerProvider, requestSenderProvider);
  }

  @Override
  public void injectMembers(ObsalioActivityWebView instance) {
    injectStateManager(instance, stateManagerProvider.get());
    injectRequestSender(instance, requestSenderProvider.get());
  }

  /**
   * Static, so a caller can assign a known value directly without going through the provider; the
   * field must stay non-private for this same-package write.
   */
  public static void injectStateManager(ObsalioActivityWebView instance, StateManager stateManager) {
    instance.stateManager = stateManager;
  }

  public static void injectRequestSender(ObsalioActivityWebView instance, RequestSender requestSender) {
    instance.requestSender = requestSender;
  }
}
