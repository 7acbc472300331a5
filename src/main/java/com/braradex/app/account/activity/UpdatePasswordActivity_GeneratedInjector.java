/*
 * Declares the hook through which an UpdatePasswordActivity receives injected members.
 */
package com.braradex.app.account.activity;

public interface UpdatePasswordActivity_GeneratedInjector {
    void injectUpdatePasswordActivity(UpdatePasswordActivity updatePasswordActivity);
}
