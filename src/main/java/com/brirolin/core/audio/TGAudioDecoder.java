/*
 * Decodes AAC frames into PCM bytes through a native library loaded once for the class. The
 * decoder picks one of two native paths, a handle-based decoder opened in the constructor or a
 * separate FDK path chosen by a flag. Callers decode frame by frame and call release when done.
 */
package com.brirolin.core.audio;

import android.util.Log;

import java.util.Arrays;

public class TGAudioDecoder {
    static {
        System.loadLibrary("TGVideoCore");
    }

    private long decoderHandle;
    private int sampleRate = 8000;
    private boolean isFdkDecoder = false;

    public TGAudioDecoder() {
        decoderHandle = initDecoder();
        Log.d("mp4core", "TGAudioDecoder: " +decoderHandle);
    }

    public byte[] decode(byte[] data) {
        if (data == null || data.length == 0) return null;

        // Each call decodes into a fresh 4096-byte buffer. The size the native call returns
        // decides how many bytes are copied out, and zero or a negative size gives null.
        byte[] out = new byte[4096];

        if(isFdkDecoder){
            int size = decodeFdkAAC(data, data.length, out, out.length);
            if (size <= 0) return null;
            return Arrays.copyOf(out, size);
        }else{
            int size = decodeAAC(decoderHandle, data, out);
            if (size <= 0) return null;
            return Arrays.copyOf(out, size);
        }

    }

    public void release() {
        // Zeroing the handle after closing makes a second release skip the handle-based close.
        if (decoderHandle != 0) {
            closeDecoder(decoderHandle);
            decoderHandle = 0;
        }
        if(isFdkDecoder){
            closeFdkDecoder();
        }
    }

    private static native int decodeAAC(long handle, byte[] aacData, byte[] pcmOut);
    private native void closeDecoder(long handle);
    private static native long initDecoder();
    private static native int decodeFdkAAC(byte[] input, int inputLen, byte[] output, int outputLen);

    private native void closeFdkDecoder();

    private native void initFdkDecoder();

}
