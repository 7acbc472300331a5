package com.braradex.xcam;

import coil.ImageLoader;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills XCamApplication's injected field after construction; the application is built by Android,
 * not through its constructor.
 */
public final class XCamApplication_MembersInjector implements MembersInjector<XCamApplication> {
  private final Provider<ImageLoader> loaderProvider;

  public XCamApplication_MembersInjector(Provider<ImageLoader> loaderProvider) {
    this.loaderProvider = loaderProvider;
  }

  public static MembersInjector<XCamApplication> create(Provider<ImageLoader> loaderProvider) {
    return new XCamApplication_MembersInjector(loaderProvider);
  }

  @Override
  public void injectMembers(XCamApplication instance) {
    injectLoader(instance, loaderProvider.get());
  }

  public static void injectLoader(XCamApplication instance, ImageLoader loader) {
    instance.loader = loader;
  }
}
