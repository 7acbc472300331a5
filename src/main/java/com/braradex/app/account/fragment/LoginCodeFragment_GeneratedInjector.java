/*
 * Declares the single hook that injects dependencies into a LoginCodeFragment.
 */
package com.braradex.app.account.fragment;

public interface LoginCodeFragment_GeneratedInjector {
  void injectLoginCodeFragment(LoginCodeFragment loginCodeFragment);
}
