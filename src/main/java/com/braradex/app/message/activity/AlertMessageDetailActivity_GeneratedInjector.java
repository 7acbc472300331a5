package com.braradex.app.message.activity;

/**
 * Dagger entry point through which AlertMessageDetailActivity gets its injected members.
 */
public interface AlertMessageDetailActivity_GeneratedInjector {
  void injectAlertMessageDetailActivity(AlertMessageDetailActivity alertMessageDetailActivity);
}
