/*
 * Small checks for the locale's country code and whether location services and Bluetooth are on.
 */
package com.braradex.core.common.ktx

import android.bluetooth.BluetoothManager
import android.content.Context
import android.location.LocationManager
import androidx.core.location.LocationManagerCompat
import java.util.Locale

val Locale.countryEx: String
    get() = when {
        // A language-only Chinese locale such as Locale("zh") reports "CN"; any other empty
        // country stays empty.
        country.isEmpty() && language.equals("zh") -> {
            "CN"
        }

        else -> country
    }

/* ------------------------gps------------------------ */
fun Context.isLocationEnabled(): Boolean {
    // Returns false instead of throwing when the service is missing or of another type.
    val locationManager = this.getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return false
    return LocationManagerCompat.isLocationEnabled(locationManager)
}
/* ------------------------gps------------------------ */

fun Context.isBluetoothEnabled(): Boolean {
    val bluetoothManager = this.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager ?: return false
    val adapter = bluetoothManager.adapter
    // The adapter is null on devices without Bluetooth, which counts as disabled.
    return adapter != null && adapter.isEnabled
}
