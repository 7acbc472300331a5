/*
 * Render kinds the delegate stores; NONE means no render selected.
 */
package com.braradex.core.ui.widget.videoplayer.render

enum class MediaRenderType {
    NONE,
    LIVE,
    CLOUD,
    CARD
}
