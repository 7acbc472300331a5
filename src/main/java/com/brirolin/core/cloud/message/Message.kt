/*
 * Holds one cloud message record whose JSON field names Gson maps onto these properties, and turns
 * its time span and storage id into a CloudStorageMediaSource.DataSource for playback.
 */
package com.brirolin.core.cloud.message

import com.google.gson.annotations.SerializedName
import com.brirolin.core.media.source.impl.cloud.CloudStorageMediaSource

data class Message(
    @SerializedName("id")
    var id: String? = "",
    var deviceId: String? = "",
    @SerializedName("ossid")
    var storageId: String? = "",
    @SerializedName("time")
    var startTime: Long? = 0,
    @SerializedName("end_time")
    var endTime: Long? = 0,
    @SerializedName("image")
    var image: String? = "",
    @SerializedName("thumbnail")
    var thumbnail: String? = "",
    @SerializedName("can_play")
    var containsVideo: Boolean? = null,
    @SerializedName("tag")
    var event: Event? = null,
) {
    companion object {
        const val DEFAULT_DURATION: Long = 30000
    }

    fun toDataSource(): CloudStorageMediaSource.DataSource {
        val start: Long = startTime ?: 0
        var end: Long = endTime ?: 0
        // A missing end, or one not after start, falls back to start plus DEFAULT_DURATION, e.g.
        // start 1000 with end 0 or 1000 gives end 31000.
        if (end <= start) {
            end = start + DEFAULT_DURATION
        }
        return CloudStorageMediaSource.DataSource(start, end, storageId)
    }
}
