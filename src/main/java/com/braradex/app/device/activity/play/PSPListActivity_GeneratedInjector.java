package com.braradex.app.device.activity.play;

/**
 * Injection hook for PSPListActivity; the implementation fills its injectable members.
 */
public interface PSPListActivity_GeneratedInjector {
  void injectPSPListActivity(PSPListActivity pSPListActivity);
}
