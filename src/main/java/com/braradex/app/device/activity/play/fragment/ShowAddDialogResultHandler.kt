/*
 * Applies the result of loading preset points. On success, the add popup learns which preset
 * indexes are already in use and the preset popup shows the list. On error, the message is shown
 * in a toast.
 */
package com.braradex.app.device.activity.play.fragment

import com.blankj.utilcode.util.ToastUtils
import com.braradex.app.device.domain.model.PSPoint
import com.braradex.core.data.result.LatteResult

internal class ShowAddDialogResultHandler(
    private val fragment: YunFragment
) : (LatteResult<List<PSPoint>>) -> Unit {
    override fun invoke(result: LatteResult<List<PSPoint>>) {
        if (result is LatteResult.Success) {
            // The used indexes are taken from the same list that the preset popup receives, so the
            // two popups stay consistent.
            fragment.presetPointAddPopup.updateUseIndexList(result.data.map { it.pspIndex })
            fragment.presetPointPopup.submit(result.data)
        } else if (result is LatteResult.Error) {
            ToastUtils.showShort(result.message)
        }
    }
}
