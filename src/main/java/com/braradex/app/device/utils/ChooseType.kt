/*
 * Enumerates the option kinds, of which BindingConfig uses only WIFI, G4 and AP.
 */
package com.braradex.app.device.utils

enum class ChooseType {
    WIFI,
    WIFI_QR_CODE,
    G4,
    G4_SCAN,
    LAN,
    AP,
    LINK,
    BLE
}
