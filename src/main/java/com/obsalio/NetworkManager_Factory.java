/*
 * Builds NetworkManager instances for Dagger from seven providers. get() pulls one value from each
 * provider, in constructor order, and passes them to newInstance, which calls the NetworkManager
 * constructor. create() is the static way to build the factory itself, and newInstance can also be
 * called directly with ready values.
 */
package com.obsalio;

import android.content.Context;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NetworkManager_Factory implements Factory<NetworkManager> {
  private final Provider<Context> contextProvider;

  private final Provider<PersistenceAdapter> persistenceAdapterProvider;

  private final Provider<StateManager> stateManagerProvider;

  private final Provider<Gson> gsonProvider;

  /**
   * Same type as gsonProvider, so swapping these two in the constructor or create arguments still
   * compiles but hands NetworkManager the wrong Gson for each role.
   */
  private final Provider<Gson> gsonForOutGoingProvider;

  private final Provider<NetworkManager.OnNetworkResponseListener> listenerProvider;

  private final Provider<NMApiInterface> nmApiInterfaceProvider;

  public NetworkManager_Factory(Provider<Context> contextProvider,
      Provider<PersistenceAdapter> persistenceAdapterProvider,
      Provider<StateManager> stateManagerProvider, Provider<Gson> gsonProvider,
      Provider<Gson> gsonForOutGoingProvider,
      Provider<NetworkManager.OnNetworkResponseListener> listenerProvider,
      Provider<NMApiInterface> nmApiInterfaceProvider) {
    this.contextProvider = contextProvider;
    this.persistenceAdapterProvider = persistenceAdapterProvider;
    this.stateManagerProvider = stateManagerProvider;
    this.gsonProvider = gsonProvider;
    this.gsonForOutGoingProvider = gsonForOutGoingProvider;
    this.listenerProvider = listenerProvider;
    this.nmApiInterfaceProvider = nmApiInterfaceProvider;
  }

  @Override
  public NetworkManager get() {
    // Every call asks each provider again, so whether the NetworkManager or its dependencies are
    // shared depends on the providers' scopes, not on this factory.
    return newInstance(contextProvider.get(), persistenceAdapterProvider.get(), stateManagerProvider.get(), gsonProvider.get(), gsonForOutGoingProvider.get(), listenerProvider.get(), nmApiInterfaceProvider.get());
  }

  public static NetworkManager_Factory create(Provider<Context> contextProvider,
      Provider<PersistenceAdapter> persistenceAdapterProvider,
      Provider<StateManager> stateManagerProvider, Provider<Gson> gsonProvider,
      Provider<Gson> gsonForOutGoingProvider,
      Provider<NetworkManager.OnNetworkResponseListener> listenerProvider,
      Provider<NMApiInterface> nmApiInterfaceProvider) {
    return new NetworkManager_Factory(contextProvider, persistenceAdapterProvider, stateManagerProvider, gsonProvider, gsonForOutGoingProvider, listenerProvider, nmApiInterfaceProvider);
  }

  /**
   * Three parameters are typed Object and cast back below, so passing any other type fails with
   * ClassCastException at run time instead of at compile time.
   */
  public static NetworkManager newInstance(Context context, Object persistenceAdapter,
      Object stateManager, Gson gson, Gson gsonForOutGoing,
      Object listener, NMApiInterface nmApiInterface) {
    return new NetworkManager(context, (PersistenceAdapter) persistenceAdapter, (StateManager) stateManager, gson, gsonForOutGoing, (NetworkManager.OnNetworkResponseListener) listener, nmApiInterface);
  }
}
