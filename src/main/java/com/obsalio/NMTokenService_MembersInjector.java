/*
 * Fills the nmTokenRegistrar field of an NMTokenService from a Provider, either through an
 * instance made by create or through the static method that writes the field directly.
 */
package com.obsalio;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NMTokenService_MembersInjector implements MembersInjector<NMTokenService> {
    private final Provider<NMTokenRegistrar> nmTokenRegistrarProvider;

    public NMTokenService_MembersInjector(Provider<NMTokenRegistrar> nmTokenRegistrarProvider) {
        this.nmTokenRegistrarProvider = nmTokenRegistrarProvider;
    }

    public static MembersInjector<NMTokenService> create(Provider<NMTokenRegistrar> nmTokenRegistrarProvider) {
        return new NMTokenService_MembersInjector(nmTokenRegistrarProvider);
    }

    @Override
    public void injectMembers(NMTokenService instance) {
        // A fresh get() is made on each call, so whether services share a registrar depends on the
        // Provider's scope.
        injectNmTokenRegistrar(instance, nmTokenRegistrarProvider.get());
    }

    public static void injectNmTokenRegistrar(NMTokenService instance, NMTokenRegistrar nmTokenRegistrar) {
        instance.nmTokenRegistrar = nmTokenRegistrar;
    }
}
