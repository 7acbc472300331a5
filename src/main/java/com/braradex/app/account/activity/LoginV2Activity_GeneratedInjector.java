/*
 * Declares the hook through which a LoginV2Activity receives injected members.
 */
package com.braradex.app.account.activity;

public interface LoginV2Activity_GeneratedInjector {
    void injectLoginV2Activity(LoginV2Activity loginV2Activity);
}
