package com.braradex.xcam.push;

/**
 * SingletonC extends this interface: Hilt injects broadcast receivers from the singleton
 * component.
 */
public interface CamPushMessageReceive_GeneratedInjector {
  void injectCamPushMessageReceive(CamPushMessageReceive camPushMessageReceive);
}
