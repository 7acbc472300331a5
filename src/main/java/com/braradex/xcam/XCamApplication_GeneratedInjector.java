package com.braradex.xcam;

/**
 * SingletonC extends this interface, so the singleton component can inject the application handed
 * to it by Hilt_XCamApplication.
 */
public interface XCamApplication_GeneratedInjector {
  void injectXCamApplication(XCamApplication xCamApplication);
}
