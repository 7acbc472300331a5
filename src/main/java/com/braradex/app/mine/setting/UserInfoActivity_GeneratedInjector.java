package com.braradex.app.mine.setting;

/**
 * Dagger entry point through which UserInfoActivity gets its injected members.
 */
public interface UserInfoActivity_GeneratedInjector {
  void injectUserInfoActivity(UserInfoActivity userInfoActivity);
}
