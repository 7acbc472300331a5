package com.tg.data.http.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Device that a bind request attached to the user.
 */
public class BindDeviceBean {

    @SerializedName("id")
    public long id;

    @SerializedName("uuid")
    public String uuid;

    @SerializedName("name")
    public String name;

    @SerializedName("device_type")
    public String deviceType;

    @Override
    public String toString() {
        return "BindDeviceBean{id=" + id + ", uuid='" + uuid + "', name='" + name + "', deviceType='" + deviceType + "'}";
    }
}
