package com.brirolin.core.media.render

/**
 * Audio routing of a render or talkback: normal media output, or communication mode (voice
 * path with echo cancellation).
 */
enum class AudioMode {
    MODE_NORMAL,
    MODE_IN_COMMUNICATION
}
