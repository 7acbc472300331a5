package com.braradex.app.device.activity.play;

/**
 * Injection hook for CameraPlayActivity; the implementation fills its injectable members.
 */
public interface CameraPlayActivity_GeneratedInjector {
  void injectCameraPlayActivity(CameraPlayActivity cameraPlayActivity);
}
