package com.braradex.app.mine.setting;

/**
 * Dagger entry point through which SignOutActivity gets its injected members.
 */
public interface SignOutActivity_GeneratedInjector {
  void injectSignOutActivity(SignOutActivity signOutActivity);
}
