/*
 * Lists the device binding options (Wi-Fi, 4G and access point), each a ChooseEntity that pairs a
 * ChooseType with its icon, label and summary resources.
 */
package com.braradex.app.device.utils

import com.braradex.app.device.R

object BindingConfig {
    /**
     * Being a getter, each read builds a new list in the fixed order Wi-Fi, 4G, AP, so a caller
     * may change its copy without affecting others.
     */
    val bindingWay: List<ChooseEntity>
        get() {
            return mutableListOf(
                ChooseEntity(
                    ChooseType.WIFI, icon = R.drawable.ic_choose_wifi,
                    labelResId = R.string.device_wifi,
                    summaryResId = R.string.device_wifi_explain
                ),
                ChooseEntity(
                    ChooseType.G4, icon = R.drawable.ic_choose_4g,
                    labelResId = R.string.device_4g,
                    summaryResId = R.string.device_4g_explain
                ),
                ChooseEntity(
                    ChooseType.AP, icon = R.drawable.ic_choose_ap,
                    labelResId = R.string.device_ap,
                    summaryResId = R.string.device_ap_explain
                )
            )
        }

}
