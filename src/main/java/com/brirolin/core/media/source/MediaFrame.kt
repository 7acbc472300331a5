package com.brirolin.core.media.source

import com.tg.data.http.entity.AVFrames

/**
 * A frame a [MediaSource] hands to its observers. [End] marks the end of a stream and [Speed] a
 * playback speed change; both carry an empty [AVFrames] flagged accordingly.
 */
open class MediaFrame(val data: AVFrames) {

    class End : MediaFrame(AVFrames().apply { isEnd = true })

    class Speed : MediaFrame(AVFrames().apply { isSpeed = true })
}
