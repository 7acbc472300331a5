/*
 * Carries an image's size, format code and byte buffer; toString leaves out the buffer.
 */
package com.brirolin.ai.iot.core.media.capture.video

data class CapturedImage(val width : Int, val height: Int, val format:Int, val buffer : ByteArray) {
  override fun toString(): String {
    return "CapturedImage: resolution=${width} x ${height}, format=${format}"
  }
}
