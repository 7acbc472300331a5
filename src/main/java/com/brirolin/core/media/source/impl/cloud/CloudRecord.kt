package com.brirolin.core.media.source.impl.cloud

import com.google.gson.annotations.SerializedName

/**
 * One stretch of cloud-stored video: start and end time in milliseconds and the object storage
 * id that holds it.
 */
open class CloudRecord(
    @SerializedName("start_time") var startTime: Long? = 0L,
    @SerializedName("end_time") var endTime: Long? = 0L,
    @SerializedName("ossid") var ossId: String? = "",
) {
    fun toDataSource(): CloudStorageMediaSource.DataSource {
        return CloudStorageMediaSource.DataSource(startTime, endTime, ossId)
    }

    override fun toString(): String = "CloudRecord(startTime=$startTime, endTime=$endTime, ossId=$ossId)"
}
