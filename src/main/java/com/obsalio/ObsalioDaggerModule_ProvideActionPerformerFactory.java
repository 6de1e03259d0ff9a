/*
 * Generated Dagger factory that exposes ActionManager as ActionPerformer: get() takes an
 * ActionManager from its provider and runs it through provideActionPerformer, which returns the
 * same object.
 */
package com.obsalio;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ObsalioDaggerModule_ProvideActionPerformerFactory implements Factory<ActionPerformer> {
  private final ObsalioDaggerModule module;

  private final Provider<ActionManager> actionManagerProvider;

  public ObsalioDaggerModule_ProvideActionPerformerFactory(ObsalioDaggerModule module,
      Provider<ActionManager> actionManagerProvider) {
    this.module = module;
    this.actionManagerProvider = actionManagerProvider;
  }

  @Override
  public ActionPerformer get() {
    // This factory caches nothing itself; every get() calls both the provider and the module.
    return provideActionPerformer(module, actionManagerProvider.get());
  }

  public static ObsalioDaggerModule_ProvideActionPerformerFactory create(ObsalioDaggerModule module,
      Provider<ActionManager> actionManagerProvider) {
    return new ObsalioDaggerModule_ProvideActionPerformerFactory(module, actionManagerProvider);
  }

  /**
   * The Object parameter is cast back to ActionManager, so another type fails with
   * ClassCastException, and a null result from the module throws.
   */
  public static ActionPerformer provideActionPerformer(ObsalioDaggerModule instance,
      Object actionManager) {
    return Preconditions.checkNotNullFromProvides(instance.provideActionPerformer((ActionManager) actionManager));
  }
}
