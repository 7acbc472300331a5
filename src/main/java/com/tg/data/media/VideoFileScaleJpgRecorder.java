package com.tg.data.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tg.data.http.entity.AVFrames;

/**
 * Records picture streams (JPEG frames, codec 10 and 12): each picture is decoded, scaled to fit
 * within width x height and encoded as H.264.
 */
public class VideoFileScaleJpgRecorder extends VideoFileScaleRecorder {

    @Override
    public String getName() {
        return "VideoFileScaleJpgRecorder";
    }

    @Override
    protected void decodeFrame(AVFrames frame) throws Exception {
        byte[] data = frame.getData();
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap == null) {
            return;
        }
        if (width > 0 && height > 0 && (bitmap.getWidth() > width || bitmap.getHeight() > height)) {
            float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(2, (int) (bitmap.getWidth() * scale)),
                    Math.max(2, (int) (bitmap.getHeight() * scale)), true);
        }
        encodeBitmap(bitmap, frame.getTimestamp());
    }
}
