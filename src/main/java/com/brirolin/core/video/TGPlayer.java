/*
 * Wraps a native video decoder in the TGVideoCore library, addressed through an opaque handle
 * returned by init. The constructor creates the native instance; callers then attach a Surface,
 * feed encoded frames through decoder, read the dimensions and finally call release. Every public
 * method checks the handle first, so calls after release do nothing or return 0.
 */
package com.brirolin.core.video;

import android.util.Log;
import android.view.Surface;

public class TGPlayer {
  private static final String TAG = "TGPlayer";
  private long handle;
  public static final int MEDIA_CODEC_VIDEO_HEVC = 80;

  static {
    System.loadLibrary("TGVideoCore");
  }

  public static void setLogListener(CoreNativeLogListener listener) {
    setNativeLogListener(listener);
  }
  public TGPlayer(int mediaType, int isMediaCodec) {
    // Only HEVC (80) maps to native type 13; any other mediaType, for example 96, becomes 1.
    int nativeMediaType = (mediaType == MEDIA_CODEC_VIDEO_HEVC ? 13 : 1);
    Log.d(TAG, " [init] mediaType = " + nativeMediaType + " isMediaCodec = " + isMediaCodec);
    handle = init(nativeMediaType, isMediaCodec);
  }

  public void decoder(byte[] data) {
    if (handle == 0) {
      return;
    }
    // Frames sent without timing info get timestamp 0 and encode type 0.
    sendPacket(handle, data, data.length, 0, 0);
  }

  public void decoder(byte[] data, long timeStamp, int encodeType) {
    if (handle == 0) {
      return;
    }
    sendPacket(handle, data, data.length, timeStamp, encodeType);
  }

  public void release() {
    if (handle == 0) {
      return;
    }
    release(handle);
    // Clearing the handle makes a second release a no-op instead of releasing the native object
    // twice.
    handle = 0;
  }

  public void setSurface(Surface surface) {
    if (handle == 0) {
      return;
    }
    setSurface(handle, surface);
  }

  public int getVideoWidth() {
    if (handle == 0) {
      return 0;
    }
    return getWidth(handle);
  }

  public int getVideoHeight() {
    if (handle == 0) {
      return 0;
    }
    return getHeight(handle);
  }

  private native long init(int encodeType, int mode);

  private native void setSurface(long handle, Surface surface);

  private native int getWidth(long handler);

  private native int getHeight(long handler);

  private native void sendPacket(long handle, byte[] rawFrame, int dataLen, long timeStamp,
      int encodeType);

  private static native void setNativeLogListener(CoreNativeLogListener listener);

  private native void release(long handle);
}
