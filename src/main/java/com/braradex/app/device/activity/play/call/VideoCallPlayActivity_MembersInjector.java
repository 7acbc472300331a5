/*
 * Sets a VideoCallPlayActivity's daoWrapper field from a held provider. injectMembers fetches a
 * value on each call and hands it to the static injectDaoWrapper, which performs the plain
 * assignment.
 */
package com.braradex.app.device.activity.play.call;

import com.braradex.core.data.database.DaoWrapper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VideoCallPlayActivity_MembersInjector implements MembersInjector<VideoCallPlayActivity> {
  private final Provider<DaoWrapper> daoWrapperProvider;

  public VideoCallPlayActivity_MembersInjector(Provider<DaoWrapper> daoWrapperProvider) {
    this.daoWrapperProvider = daoWrapperProvider;
  }

  public static MembersInjector<VideoCallPlayActivity> create(
      Provider<DaoWrapper> daoWrapperProvider) {
    return new VideoCallPlayActivity_MembersInjector(daoWrapperProvider);
  }

  @Override
  public void injectMembers(VideoCallPlayActivity instance) {
    injectDaoWrapper(instance, daoWrapperProvider.get());
  }

  public static void injectDaoWrapper(VideoCallPlayActivity instance, DaoWrapper daoWrapper) {
    // This is a plain field write, so daoWrapper must be visible from this package rather than
    // private.
    instance.daoWrapper = daoWrapper;
  }
}
