package com.brirolin.iot.core.cloud.storage

import com.google.gson.annotations.SerializedName
import com.tg.data.http.entity.OssTokenBean

/**
 * Temporary credentials of a device's cloud storage. [platform] tells the store: "ali" (Aliyun
 * OSS), "aws", "ctyun" (S3 compatible).
 */
data class StorageAccessToken(
    @SerializedName("access_key_id")
    var accessKeyId: String? = null,
    @SerializedName("access_key_secret")
    var accessKeySecret: String? = null,
    @SerializedName("security_token")
    var securityToken: String? = null,
    @SerializedName("expiration")
    var expiration: String? = null,
    @SerializedName("bucket")
    var bucket: String? = null,
    @SerializedName("endpoint")
    var endPoint: String? = null,
    @SerializedName("region")
    var region: String? = null,
    @SerializedName("platform")
    var platform: String? = null
) {
    companion object {

        @JvmStatic
        fun fromDeprecated(bean: OssTokenBean): StorageAccessToken = StorageAccessToken(
            accessKeyId = bean.accessKeyId,
            accessKeySecret = bean.accessKeySecret,
            securityToken = bean.securityToken,
            expiration = bean.expiration,
            bucket = bean.bucket,
            endPoint = bean.endPoint,
            region = bean.region,
            platform = bean.platform
        )
    }
}
