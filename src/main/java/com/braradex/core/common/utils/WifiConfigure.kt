package com.braradex.core.common.utils

import android.os.Parcel
import android.os.Parcelable

/**
 * The Wi-Fi network last used to bind a camera, kept so the password can be filled in again.
 */
data class WifiConfigure(
    val ssid: String = "",
    val password: String = "",
) : Parcelable {

    constructor(parcel: Parcel) : this(parcel.readString() ?: "", parcel.readString() ?: "")

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(ssid)
        parcel.writeString(password)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<WifiConfigure> {
        override fun createFromParcel(parcel: Parcel): WifiConfigure = WifiConfigure(parcel)

        override fun newArray(size: Int): Array<WifiConfigure?> = arrayOfNulls(size)
    }
}
