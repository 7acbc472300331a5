/*
 * Extensions on XPopup.Builder that each show a permission-rationale confirm dialog and report the
 * user's choice through a Consumer: true from the confirm button and false from cancel. Every
 * title is need_permission_title formatted with the app name, and the body is a per-permission
 * string. Each function first changes the receiver builder so outside taps cannot close the
 * dialog, and most also block the back key, leaving the user to pick a button. Return types
 * differ: some return the popup so callers can dismiss it later, while others return nothing.
 */
package com.braradex.core.common.utils

import android.content.Context
import androidx.core.util.Consumer
import com.blankj.utilcode.util.AppUtils
import com.braradex.core.common.R
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.impl.ConfirmPopupView

/**
 *  @description XPopupEx方法类
 */
fun XPopup.Builder.showLocationPermissionByBind(context: Context, callback: Consumer<Boolean>): ConfirmPopupView {
    // These settings stay on the receiver builder, so any later popup built from the same builder
    // keeps them.
    this.dismissOnBackPressed(false)
    this.dismissOnTouchOutside(false)
    // asConfirm takes the title, content, confirm listener and cancel listener in that order. The
    // app name fills the format argument of both strings.
    val confirm = this.asConfirm(
        context.getString(R.string.need_permission_title, AppUtils.getAppName()),
        context.getString(R.string.location_permission_bind_tip, AppUtils.getAppName()),
        { callback.accept(true) }, {
            callback.accept(false)
        })
    // show() is called here and the same ConfirmPopupView is returned, giving callers the typed
    // view rather than BasePopupView.
    confirm.show()
    return confirm
}

fun XPopup.Builder.showLocationPermissionByChange(context: Context, callback: Consumer<Boolean>): ConfirmPopupView {
    this.dismissOnBackPressed(false)
    this.dismissOnTouchOutside(false)
    val confirm = this.asConfirm(
        context.getString(R.string.need_permission_title, AppUtils.getAppName()),
        context.getString(R.string.location_permission_change_tip, AppUtils.getAppName()),
        { callback.accept(true) }, {
            callback.accept(false)
        })
    confirm.show()
    return confirm
}

fun XPopup.Builder.showCameraPermissionByBind(context: Context, callback: Consumer<Boolean>): BasePopupView {
    this.dismissOnBackPressed(false)
    this.dismissOnTouchOutside(false)
    // The result of show() is returned, typed only as BasePopupView.
    val basePopupView = this.asConfirm(
        context.getString(R.string.need_permission_title, AppUtils.getAppName()),
        context.getString(R.string.camera_permission_bind_tip, AppUtils.getAppName()),
        {
            callback.accept(true)
        }, {
            callback.accept(false)
        }
    ).show()
    return basePopupView
}

fun XPopup.Builder.showStoragePermissionByPlay(context: Context, callback: Consumer<Boolean>): BasePopupView {
    this.dismissOnBackPressed(false)
    this.dismissOnTouchOutside(false)
    val basePopupView = this.asConfirm(
        context.getString(R.string.need_permission_title, AppUtils.getAppName()),
        context.getString(R.string.storage_permission_record_tip, AppUtils.getAppName()),
        {
            callback.accept(true)
        }, {
            callback.accept(false)
        }
    ).show()
    return basePopupView
}

fun XPopup.Builder.showLiveAudioPermission(context: Context, callback: Consumer<Boolean>): BasePopupView {
    this.dismissOnBackPressed(false)
    this.dismissOnTouchOutside(false)
    val basePopupView = this.asConfirm(
        context.getString(R.string.need_permission_title, AppUtils.getAppName()),
        context.getString(R.string.live_audio_permission_tip, AppUtils.getAppName()),
        {
            callback.accept(true)
        }, {
            callback.accept(false)
        }
    ).show()
    return basePopupView
}

/**
 * Returns Unit, so the caller gets no handle to dismiss this dialog; only the callback reports the
 * outcome.
 */
fun XPopup.Builder.showStoragePermissionBySound(context: Context, callback: Consumer<Boolean>) {
    this.dismissOnBackPressed(false)
    this.dismissOnTouchOutside(false)
    this.asConfirm(
        context.getString(R.string.need_permission_title, AppUtils.getAppName()),
        context.getString(R.string.storage_permission_sound_tip, AppUtils.getAppName()),
        {
            callback.accept(true)
        }, {
            callback.accept(false)
        }
    ).show()
}

/**
 * Only outside taps are blocked here, so back-key dismissal stays as the builder already had it.
 */
fun XPopup.Builder.showNotificationPermission(context: Context, callback: Consumer<Boolean>) {
    this.dismissOnTouchOutside(false)
    this.asConfirm(
        context.getString(R.string.need_permission_title, AppUtils.getAppName()),
        context.getString(R.string.notification_permission_tip, AppUtils.getAppName()),
        {
            callback.accept(true)
        }, {
            callback.accept(false)
        }
    ).show()
}

/**
 * location_permission_bt_tip is read without a format argument, unlike the title.
 */
fun XPopup.Builder.showLocationPermissionByAdd(context: Context, callback: Consumer<Boolean>) {
    this.dismissOnTouchOutside(false)
    this.asConfirm(
        context.getString(R.string.need_permission_title, AppUtils.getAppName()),
        context.getString(R.string.location_permission_bt_tip),
        {
            callback.accept(true)
        }, {
            callback.accept(false)
        }
    ).show()
}

/**
 * Like showLocationPermissionByAdd, this leaves back-key handling alone, but it returns the shown
 * popup.
 */
fun XPopup.Builder.showBlePermissionByAdd(context: Context, callback: Consumer<Boolean>): BasePopupView {
    this.dismissOnTouchOutside(false)
    val basePopupView = this.asConfirm(
        context.getString(R.string.need_permission_title, AppUtils.getAppName()),
        context.getString(R.string.bluetooth_permission_tip),
        {
            callback.accept(true)
        }, {
            callback.accept(false)
        }
    ).show()
    return basePopupView
}

/**
 * Same shape as showBlePermissionByAdd, except that the camera body string is formatted with the
 * app name.
 */
fun XPopup.Builder.showCameraPermission(context: Context, callback: Consumer<Boolean>): BasePopupView {
    this.dismissOnTouchOutside(false)
    val basePopupView = this.asConfirm(
        context.getString(R.string.need_permission_title, AppUtils.getAppName()),
        context.getString(R.string.video_call_camera_permission_tip, AppUtils.getAppName()),
        {
            callback.accept(true)
        }, {
            callback.accept(false)
        }
    ).show()
    return basePopupView
}
