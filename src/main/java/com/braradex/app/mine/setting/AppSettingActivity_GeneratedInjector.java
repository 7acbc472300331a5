package com.braradex.app.mine.setting;

/**
 * Dagger entry point through which AppSettingActivity gets its injected members.
 */
public interface AppSettingActivity_GeneratedInjector {
  void injectAppSettingActivity(AppSettingActivity appSettingActivity);
}
