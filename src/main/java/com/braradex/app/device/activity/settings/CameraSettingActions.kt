package com.braradex.app.device.activity.settings

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ToastUtils
import com.braradex.app.device.vm.DeviceSettingsState
import com.braradex.core.common.ARouterConstants
import com.braradex.core.data.result.LatteResult
import com.brirolin.core.universal.instructions.PIRInstruction
import com.lxj.xpopup.interfaces.XPopupCallback

// Item handlers of the settings hub (CameraSettingActivity): each joins a row to the route object
// beside it (the *Navigation classes), reading the device id when the row is tapped.

/** 4G data service of a cellular camera: shop page of type "0". */
internal suspend fun deviceServiceAction(activity: CameraSettingActivity) =
    WebPlayUrl0Navigation(activity).invoke()

/** Cloud storage service: shop page of type "1". */
internal suspend fun deviceCloudServiceAction(activity: CameraSettingActivity) =
    WebPlayUrl1Navigation(activity).invoke()

/** Recording settings (mode, quality, battery strategy). */
internal fun openVideoSettings(activity: CameraSettingActivity) =
    SettingsRecordLaunch(activity).invoke()

/** Picture settings (rotation, live overlay). */
internal fun openPictureSettings(activity: CameraSettingActivity) {
    ARouter.getInstance().build("/device/settings_picture")
        .withString("deviceId", activity.deviceId)
        .navigation()
}

/** Night vision: the row's tag holds the night-mode support code. */
internal fun nightModeAction(view: View, activity: CameraSettingActivity) =
    NightVisionNavigation(view, activity).invoke()

/** Styles the delete / leave-share confirm dialog. */
internal fun deleteDialogCallback(activity: CameraSettingActivity): XPopupCallback =
    ConfirmPopupColorCallback(activity)

internal fun sdcardRecordAction(activity: CameraSettingActivity) = SdcardNavigation(activity).invoke()

internal fun newNotificationAction(activity: CameraSettingActivity) =
    NotificationSettingsNavigation(activity).invoke()

internal fun deviceRebootAction(activity: CameraSettingActivity) = RebootNavigation(activity).invoke()

/** Speaker volume popup, preset from the row's tag. */
internal fun speakerAction(view: View, activity: CameraSettingActivity) =
    VolumePopupShow(activity, view).invoke()

/** Microphone sensitivity popup, preset from the row's tag. */
internal fun micSensAction(view: View, activity: CameraSettingActivity) =
    MicSensPopupShow(activity, view).invoke()

internal fun moreSettingAction(activity: CameraSettingActivity) {
    ARouter.getInstance().build(ARouterConstants.DEVICE_MORE_SETTING)
        .withString("deviceId", activity.deviceId)
        .navigation()
}

internal fun deviceCruiseAction(activity: CameraSettingActivity) {
    ARouter.getInstance().build(ARouterConstants.DEVICE_CRUISE_SETTING)
        .withString("deviceId", activity.deviceId)
        .navigation()
}

internal fun mdAction(activity: CameraSettingActivity) = MotionDetectNavigation(activity).invoke()

/** Deterrent (siren, alarm light, custom voice). */
internal fun squirrelRepellingAction(activity: CameraSettingActivity) = AlarmInsNavigation(activity).invoke()

internal fun motionTrackAction(activity: CameraSettingActivity) = AutoTrackingNavigation(activity).invoke()

internal fun customBodyAction(activity: CameraSettingActivity) =
    CustomBodyTrackingNavigation(activity).invoke()

/** Confirm of the sleep dialog: sends the chosen awake time. */
internal fun sleepConfirmListener(activity: CameraSettingActivity): (Int) -> Unit = SleepTimeItemClick(activity)

/** Preselects the PIR row of the current sensitivity. */
internal fun pirSelectedOfFirstAction(activity: CameraSettingActivity): (Pair<String, PIRInstruction.Sensitive>) -> Boolean =
    PirSensitivityMatcher(activity)

/** Confirm of the PIR dialog: sends the chosen sensitivity. */
internal fun pirConfirmListener(activity: CameraSettingActivity): (Int) -> Unit = PirSensitivityItemClick(activity)

/** Hub state: the loading popup follows the view model's loading flag. */
internal fun CameraSettingActivity.initObserveEvents(): suspend (DeviceSettingsState) -> Unit = { state ->
    if (state.loading) showLoading() else hideLoading()
}

/** Result of the PTZ self-check reset: a failure is told with its message. */
internal val CameraSettingActivity.resetDiResultHandler: (LatteResult<*>) -> Unit
    get() = { result ->
        if (result is LatteResult.Error) {
            ToastUtils.showShort(result.message)
        }
    }
