/*
 * Sets the NMLocationManager field of an NMProviderReceiver from a Provider, either through an
 * instance made by create or directly through the static injectNMLocationManager method.
 */
package com.obsalio;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NMProviderReceiver_MembersInjector implements MembersInjector<NMProviderReceiver> {
    private final Provider<NMLocationManager> NMLocationManagerProvider;

    public NMProviderReceiver_MembersInjector(Provider<NMLocationManager> NMLocationManagerProvider) {
        this.NMLocationManagerProvider = NMLocationManagerProvider;
    }

    public static MembersInjector<NMProviderReceiver> create(Provider<NMLocationManager> NMLocationManagerProvider) {
        return new NMProviderReceiver_MembersInjector(NMLocationManagerProvider);
    }

    @Override
    public void injectMembers(NMProviderReceiver instance) {
        // get() is called on each injection, so whether receivers share one manager depends on the
        // Provider's scope.
        injectNMLocationManager(instance, NMLocationManagerProvider.get());
    }

    public static void injectNMLocationManager(NMProviderReceiver instance, NMLocationManager NMLocationManager) {
        instance.NMLocationManager = NMLocationManager;
    }
}
