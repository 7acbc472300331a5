/*
 * Plain event holders for recording results, amplitude, status and duration; only RecordingSaved
 * carries a Uri.
 */
package com.braradex.core.recorder.models

import android.net.Uri

class Events {
    class RecordingSaved(val uri: Uri)
    class RecordingTrashUpdated
    class RecordingCompleted()
    class RecordingAmplitude(val amplitude: Int)
    class RecordingStatus(val status: Int)
    class RecordingDuration(val duration: Int)
}
