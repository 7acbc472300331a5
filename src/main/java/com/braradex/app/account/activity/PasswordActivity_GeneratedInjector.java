/*
 * Declares the hook through which a PasswordActivity receives injected members.
 */
package com.braradex.app.account.activity;

public interface PasswordActivity_GeneratedInjector {
    void injectPasswordActivity(PasswordActivity passwordActivity);
}
