package com.brirolin.core.media.source.impl.live

/**
 * Old quality choice of live video; replaced by [LiveResolutions].
 */
enum class LiveQuality(val value: Int) {
    AUTO(0),
    HD(1),
    SD(5)
}
