/*
 * Entry point a component calls to inject a VideoCallPlayActivity's fields.
 */
package com.braradex.app.device.activity.play.call;

public interface VideoCallPlayActivity_GeneratedInjector {
  void injectVideoCallPlayActivity(VideoCallPlayActivity videoCallPlayActivity);
}
