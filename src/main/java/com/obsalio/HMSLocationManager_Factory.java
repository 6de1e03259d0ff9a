package com.obsalio;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new HMSLocationManager on every get(); the component wraps it in DoubleCheck to keep a
 * single instance.
 */
public final class HMSLocationManager_Factory implements Factory<HMSLocationManager> {
  private final Provider<Context> contextProvider;

  private final Provider<StateManager> stateManagerProvider;

  private final Provider<EventSender> eventSenderProvider;

  public HMSLocationManager_Factory(Provider<Context> contextProvider,
      Provider<StateManager> stateManagerProvider,
      Provider<EventSender> eventSenderProvider) {
    this.contextProvider = contextProvider;
    this.stateManagerProvider = stateManagerProvider;
    this.eventSenderProvider = eventSenderProvider;
  }

  @Override
  public HMSLocationManager get() {
    // The providers are asked in constructor order, context first, on each call.
    return newInstance(contextProvider.get(), stateManagerProvider.get(), eventSenderProvider.get());
  }

  public static HMSLocationManager_Factory create(Provider<Context> contextProvider,
      Provider<StateManager> stateManagerProvider,
      Provider<EventSender> eventSenderProvider) {
    // create only stores the providers; none is asked until get().
    return new HMSLocationManager_Factory(contextProvider, stateManagerProvider, eventSenderProvider);
  }

  /**
   * The package-private types are taken as Object and cast; a value of the wrong type fails with
   * ClassCastException at this call.
   */
  public static HMSLocationManager newInstance(Context context, Object stateManager,
      Object eventSender) {
    return new HMSLocationManager(context, (StateManager) stateManager, (EventSender) eventSender);
  }
}
