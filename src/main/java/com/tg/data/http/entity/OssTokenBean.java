package com.tg.data.http.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Temporary (STS) credentials of a device's cloud storage, as the legacy OSS helpers take them.
 */
public class OssTokenBean implements Serializable {

    @SerializedName("access_key_id")
    public String accessKeyId;

    @SerializedName("access_key_secret")
    public String accessKeySecret;

    @SerializedName("security_token")
    public String securityToken;

    @SerializedName("expiration")
    public String expiration;

    @SerializedName("bucket")
    public String bucket;

    @SerializedName("endpoint")
    public String endPoint;

    @SerializedName("region")
    public String region;

    @SerializedName("platform")
    public String platform;

    @Override
    public String toString() {
        return "OssTokenBean{bucket='" + bucket + "', endPoint='" + endPoint + "', region='" + region
                + "', platform='" + platform + "', expiration='" + expiration + "'}";
    }
}
