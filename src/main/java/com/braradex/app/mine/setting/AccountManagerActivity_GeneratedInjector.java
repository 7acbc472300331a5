/*
 * Declares one method that takes an AccountManagerActivity for member injection.
 */
package com.braradex.app.mine.setting;

public interface AccountManagerActivity_GeneratedInjector {
  void injectAccountManagerActivity(AccountManagerActivity accountManagerActivity);
}
