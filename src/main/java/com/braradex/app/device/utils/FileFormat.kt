/*
 * Audio file formats, each with a fixed integer code from 0 to 3.
 */
package com.braradex.app.device.utils

enum class FileFormat(val value: Int) {
    WAV(0),
    AMR(1),
    MP3(2),
    M4A(3)
}
