/*
 * Declares the single hook that injects dependencies into a LoginFragment.
 */
package com.braradex.app.account.fragment;

public interface LoginFragment_GeneratedInjector {
  void injectLoginFragment(LoginFragment loginFragment);
}
