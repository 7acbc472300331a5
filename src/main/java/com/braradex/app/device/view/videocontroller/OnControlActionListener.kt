/*
 * Declares the callback a video controller uses to ask its host to show the quality choice and to
 * check a permission, reporting the result asynchronously through a Boolean callback.
 */
package com.braradex.app.device.view.videocontroller

import androidx.annotation.StringDef
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

interface OnControlActionListener {
    /**
     * Lint then accepts only IMAGE, AUDIO or STORAGE for String parameters marked with this
     * annotation, and runtime retention keeps it visible to reflection.
     */
    @StringDef(IMAGE, AUDIO, STORAGE)
    @Retention(
        AnnotationRetention.RUNTIME
    )
    annotation class PermissionModel

    companion object {
        const val IMAGE = "IMAGE"
        const val AUDIO = "AUDIO"
        const val STORAGE = "STORAGE"
    }

    /**
     * 显示清晰度
     */
    fun onShowQuality()

    /**
     * 权限检查
     * @param type 权限类型 [PermissionModel]
     * @param action 权限回调
     */
    fun onPermissionCheck(
        @PermissionModel type: String,
        action: (Boolean) -> Unit
    )

}
