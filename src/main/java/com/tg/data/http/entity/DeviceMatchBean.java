package com.tg.data.http.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Device that reported a bind token to the platform, and whether it is bound already.
 */
public class DeviceMatchBean {

    @SerializedName("id")
    public long id;

    @SerializedName("uuid")
    public String uuid;

    @SerializedName("name")
    public String name;

    @SerializedName("device_type")
    public String deviceType;

    /** 1 when the device is bound by this user. */
    @SerializedName("is_bind")
    public int isBind;

    @Override
    public String toString() {
        return "DeviceMatchBean{id=" + id + ", uuid='" + uuid + "', name='" + name + "', deviceType='" + deviceType
                + "', isBind=" + isBind + "}";
    }
}
