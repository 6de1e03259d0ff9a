/*
 * Fills the nmTokenRegistrar field of an NMTokenJobService from a Provider; the static method
 * writes the field directly, so the field must stay visible within the package.
 */
package com.obsalio;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NMTokenJobService_MembersInjector implements MembersInjector<NMTokenJobService> {
    private final Provider<NMTokenRegistrar> nmTokenRegistrarProvider;

    public NMTokenJobService_MembersInjector(Provider<NMTokenRegistrar> nmTokenRegistrarProvider) {
        this.nmTokenRegistrarProvider = nmTokenRegistrarProvider;
    }

    public static MembersInjector<NMTokenJobService> create(Provider<NMTokenRegistrar> nmTokenRegistrarProvider) {
        return new NMTokenJobService_MembersInjector(nmTokenRegistrarProvider);
    }

    @Override
    public void injectMembers(NMTokenJobService instance) {
        // get() is called on every injectMembers, so whether services share a registrar depends on
        // the Provider.
        injectNmTokenRegistrar(instance, nmTokenRegistrarProvider.get());
    }

    public static void injectNmTokenRegistrar(NMTokenJobService instance, NMTokenRegistrar nmTokenRegistrar) {
        instance.nmTokenRegistrar = nmTokenRegistrar;
    }
}
