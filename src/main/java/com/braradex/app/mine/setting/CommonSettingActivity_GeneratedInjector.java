/*
 * Declares one method taking a CommonSettingActivity, the entry point for member injection.
 */
package com.braradex.app.mine.setting;

public interface CommonSettingActivity_GeneratedInjector {
  void injectCommonSettingActivity(CommonSettingActivity commonSettingActivity);
}
