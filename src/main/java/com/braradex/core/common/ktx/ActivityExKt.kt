/*
 * Extension helpers that activities and contexts call for device and UI chores: window brightness,
 * vibration, centered custom toasts, thumbnail file paths, SDK level checks, undoing a process
 * network binding, opening Wi-Fi settings, and overlay or manufacturer checks. The helpers keep no
 * shared state, and each toast call inflates its own layout and creates its own ToastUtils.
 * NetworkCallbackImpl in this package calls releaseNetworkBinding when it leaves an AP network.
 */
package com.braradex.core.common.ktx

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Build
import android.os.Vibrator
import android.os.VibratorManager
import android.provider.Settings
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.braradex.core.common.R
import com.braradex.core.common.databinding.LayoutToastViewBinding
import java.io.File
import java.util.Locale

/**
 * 调整屏幕亮度
 */
var AppCompatActivity.light: Float
    get() {
        // Returns the stored window value on the 0–1 scale, or -1 when no override is set, not the
        // 0–255 value the setter takes.
        return window.attributes.screenBrightness
    }
    set(brightness) {
        val attributes = window.attributes
        // 取值范围 0.00 - 1.00[0 - 255]
        attributes.screenBrightness = brightness * (1 / 255f)
        // The window applies the change only when the attributes object is assigned back.
        window.attributes = attributes
    }

fun Context.vibrate(milliseconds: Long = 200) {
    val vibrator: Vibrator
    // VibratorManager exists only from API 31; older devices get the Vibrator service directly.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        vibrator = (getSystemService(AppCompatActivity.VIBRATOR_MANAGER_SERVICE)
                as VibratorManager).defaultVibrator
    } else vibrator = getSystemService(AppCompatActivity.VIBRATOR_SERVICE) as Vibrator
    vibrator.vibrate(milliseconds)
}

fun Context.showSuccessToast(@StringRes resId: Int) {
    showSuccessToast(getString(resId))
}

fun Context.showSuccessToast(message: String) {
    // A fresh binding and ToastUtils per call means toasts share no view or settings, and each is
    // centered with zero offsets.
    val viewBinding = LayoutToastViewBinding.inflate(LayoutInflater.from(this))
    val toastUtils = ToastUtils()
    toastUtils.setGravity(Gravity.CENTER, 0, 0)
    viewBinding.apply {
        icon.setImageResource(R.mipmap.ic_toast_success)
        text1.text = message
    }
    toastUtils.show(viewBinding.root)
}

/**
 * Same layout as the success toast, but the icon is hidden so only the text shows.
 */
fun Context.showNoneToast(message: String) {
    val viewBinding = LayoutToastViewBinding.inflate(LayoutInflater.from(this))
    val toastUtils = ToastUtils()
    toastUtils.setGravity(Gravity.CENTER, 0, 0)
    viewBinding.apply {
        icon.visibility = View.GONE
        text1.text = message
    }
    toastUtils.show(viewBinding.root)
}

fun Context.showNoneToast(@StringRes resId: Int) {
    // Sets the text from the resource id directly instead of delegating to the String overload.
    val viewBinding = LayoutToastViewBinding.inflate(LayoutInflater.from(this))
    val toastUtils = ToastUtils()
    toastUtils.setGravity(Gravity.CENTER, 0, 0)
    viewBinding.apply {
        icon.visibility = View.GONE
        text1.setText(resId)
    }
    toastUtils.show(viewBinding.root)
}

fun Context.showFailedToast(@StringRes resId: Int) {
    showFailedToast(getString(resId))
}

fun Context.showFailedToast(message: String) {
    val viewBinding = LayoutToastViewBinding.inflate(LayoutInflater.from(this))
    val toastUtils = ToastUtils()
    toastUtils.setGravity(Gravity.CENTER, 0, 0)
    viewBinding.apply {
        icon.setImageResource(R.mipmap.ic_toast_failed)
        text1.text = message
    }
    toastUtils.show(viewBinding.root)
}

fun Context.createThumbnailDir(): String {
    // Builds a path string only, for example "<filesDir>/thumbnail"; nothing is created on disk
    // here.
    return "${this.filesDir.path}${File.separator}thumbnail"
}

fun Context.createThumbnailPath(fileName: String): String {
    // The timestamp follows the name with no separator, so "cam" at time 1234 gives
    // "thumbnail/cam1234.jpg".
    return "${this.createThumbnailDir()}${File.separator}$fileName${System.currentTimeMillis()}.jpg"
}

/**
 * 获取 Android12以上判断
 */
fun Context.isAndroid31(): Boolean {
    // The receiver is unused; only the device's SDK level is checked.
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
}

/**
 * 获取 Android13以上判断
 */
fun Context.isAndroid33(): Boolean {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
}

/**
 * 释放网络绑定
 */
fun Context.releaseNetworkBinding(){
    val connectivityManager:ConnectivityManager = this.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // Unbinds only when the process is bound to a network, so normal default routing resumes
    // afterwards.
    if (connectivityManager.boundNetworkForProcess != null){
        LogUtils.e("。。。。开始释放网络。。。。")
        connectivityManager.bindProcessToNetwork(null)
    }
}

/**
 * 跳转WIFI设置
 */
fun Activity.openWifiSettings(){
    try {
        val intent = Intent()
        intent.action = Settings.ACTION_WIFI_SETTINGS
        // First tries the explicit Settings component; if starting it throws, it falls back to the
        // plain action, and a second failure is ignored.
        intent.setClassName("com.android.settings", "com.android.settings.Settings\$WifiSettingsActivity")
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    } catch (e:Exception){
        try {
            startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
        }catch (e:Exception){

        }
    }

}

/**
 * 是否允许后台弹出界面
 */
fun Context.isBackgroundPopupAllowed():Boolean{
    return Settings.canDrawOverlays(this)
}

/**
 * 是否小米设备
 */
fun Activity.isXiaomiDevice():Boolean{
    // Lower-casing with Locale.ROOT keeps the comparison independent of the device language.
    return Build.MANUFACTURER.lowercase(Locale.ROOT) == "xiaomi"
}

/**
 *  请求允许后台显示权限
 */
fun Activity.requestBackgroundPermission(){
}
