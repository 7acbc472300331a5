package com.braradex.xcam.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base of {@link CamPushMessageReceive}, written by hand in the form Hilt 2.48 generates for a
 * broadcast receiver: the first onReceive injects the receiver from the application's singleton
 * component.
 */
public abstract class Hilt_CamPushMessageReceive extends BroadcastReceiver {
  private volatile boolean injected = false;

  private final Object injectedLock = new Object();

  Hilt_CamPushMessageReceive() {
    super();
  }

  @CallSuper
  @Override
  public void onReceive(Context context, Intent intent) {
    inject(context);
  }

  protected void inject(Context context) {
    if (!injected) {
      synchronized (injectedLock) {
        if (!injected) {
          ((CamPushMessageReceive_GeneratedInjector) BroadcastReceiverComponentManager.generatedComponent(context)).injectCamPushMessageReceive(UnsafeCasts.<CamPushMessageReceive>unsafeCast(this));
          injected = true;
        }
      }
    }
  }
}
