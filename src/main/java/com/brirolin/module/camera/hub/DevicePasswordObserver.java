package com.brirolin.module.camera.hub;

import android.text.TextUtils;

import com.tg.appcommon.android.TGLog;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Takes the password fetched after the camera refused the old one: it is stored on the device
 * and the camera, and the camera connects again if it is still wanted.
 */
public class DevicePasswordObserver implements Observer<String> {
    private static final String TAG = "CameraInteraction";

    private final CameraInteraction interaction;

    public DevicePasswordObserver(CameraInteraction interaction) {
        this.interaction = interaction;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(String password) {
        TGLog.i(TAG, "[refreshDevicePassword] got new password");
        if (TextUtils.isEmpty(password) || interaction.lifeCycleStatus == interaction.destroyedStatus) {
            return;
        }
        interaction.device.setPassword(password);
        interaction.camera.checkPwd = password;
        if (interaction.connectCalled && interaction.autoConnect) {
            interaction.connectCamera(false);
        }
    }

    @Override
    public void onError(Throwable e) {
        TGLog.i(TAG, "[refreshDevicePassword] failed: " + e);
    }

    @Override
    public void onComplete() {
    }
}
