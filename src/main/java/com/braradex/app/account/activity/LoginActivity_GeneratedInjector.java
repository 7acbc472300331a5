package com.braradex.app.account.activity;

/**
 * Dagger entry point through which LoginActivity gets its injected members.
 */
public interface LoginActivity_GeneratedInjector {
    void injectLoginActivity(LoginActivity loginActivity);
}
