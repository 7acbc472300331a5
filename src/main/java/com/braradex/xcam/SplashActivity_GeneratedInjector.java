/*
 * Gives the activity component a method that injects a SplashActivity's fields.
 */
package com.braradex.xcam;

public interface SplashActivity_GeneratedInjector {
  void injectSplashActivity(SplashActivity splashActivity);
}
