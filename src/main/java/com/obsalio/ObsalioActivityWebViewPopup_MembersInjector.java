/*
 * Stores an injected StateManager and RequestSender in an ObsalioActivityWebViewPopup. The popup's
 * onCreate reads both fields right after super.onCreate, so this injection, run from the base
 * onCreate through the overridden inject, must finish first or getPopup and sendRequestEvent would
 * hit null fields. When the component is missing, the base finishes the activity and the popup
 * returns before touching either field.
 */
package com.obsalio;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected stateManager and requestSender fields on an ObsalioActivityWebViewPopup.
 */
public final class ObsalioActivityWebViewPopup_MembersInjector implements MembersInjector<ObsalioActivityWebViewPopup> {
  private final Provider<StateManager> stateManagerProvider;

  private final Provider<RequestSender> requestSenderProvider;

  public ObsalioActivityWebViewPopup_MembersInjector(Provider<StateManager> stateManagerProvider,
      Provider<RequestSender> requestSenderProvider) {
    this.stateManagerProvider = stateManagerProvider;
    this.requestSenderProvider = requestSenderProvider;
  }

  public static MembersInjector<ObsalioActivityWebViewPopup> create(Provider<StateManager> stateManagerProvider,
      Provider<RequestSender> requestSenderProvider) {
    return new ObsalioActivityWebViewPopup_MembersInjector(stateManagerProvider, requestSenderProvider);
  }

  /**
   * If either get() throws, any field after it stays unset.
   */
  @Override
  public void injectMembers(ObsalioActivityWebViewPopup instance) {
    injectStateManager(instance, stateManagerProvider.get());
    injectRequestSender(instance, requestSenderProvider.get());
  }

  public static void injectStateManager(ObsalioActivityWebViewPopup instance, StateManager stateManager) {
    instance.stateManager = stateManager;
  }

  public static void injectRequestSender(ObsalioActivityWebViewPopup instance, RequestSender requestSender) {
    instance.requestSender = requestSender;
  }
}
