package com.tg.data.http.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Hosts of the user's region, as the hub returns them.
 */
public class ServerHub {

    /** Business API host. */
    @SerializedName("api")
    private String api;

    /** Open API host. */
    @SerializedName("openapi")
    private String openapi;

    @SerializedName("region")
    private String region;

    /** Persistent connection (websocket) host. */
    @SerializedName("reg")
    private String reg;

    /** H5 pages host. */
    @SerializedName("h5")
    private String h5;

    /** Log upload URL. */
    @SerializedName("stat")
    private String stat;

    public String getApi() {
        return api;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public String getOpenapi() {
        return openapi;
    }

    public void setOpenapi(String openapi) {
        this.openapi = openapi;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getReg() {
        return reg;
    }

    public void setReg(String reg) {
        this.reg = reg;
    }

    public String getH5() {
        return h5;
    }

    public void setH5(String h5) {
        this.h5 = h5;
    }

    public String getStat() {
        return stat;
    }

    public void setStat(String stat) {
        this.stat = stat;
    }

    @Override
    public String toString() {
        return "ServerHub{api='" + api + "', openapi='" + openapi + "', region='" + region + "', reg='" + reg
                + "', h5='" + h5 + "', stat='" + stat + "'}";
    }
}
