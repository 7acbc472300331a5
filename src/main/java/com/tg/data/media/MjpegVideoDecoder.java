package com.tg.data.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.Surface;
import android.view.TextureView;

import com.brirolin.core.ability.VideoCapabilityCore;
import com.brirolin.core.camera.base.tookit.ConsoleEvents;
import com.tg.appcommon.android.TGLog;
import com.tg.data.http.entity.AVFrames;

/**
 * Renders picture streams (MJPEG / JPEG / PNG frames) by decoding each frame to a bitmap and
 * drawing it onto the surface. With video capabilities enabled, each bitmap first goes through
 * {@link VideoCapabilityCore#process}.
 */
public class MjpegVideoDecoder extends VideoDecoder {

    private static final String TAG = "MjpegVideoDecoder";

    private final boolean capabilityEnable;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Object surfaceLock = new Object();
    private Surface surface;
    private int dispWidth;
    private int dispHeight;

    public MjpegVideoDecoder() {
        this(false);
    }

    public MjpegVideoDecoder(boolean capabilityEnable) {
        this.capabilityEnable = capabilityEnable;
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public synchronized void initMediaSync(TextureView textureView, int codeId) {
        super.initMediaSync(textureView, codeId);
        initMediaSync(new Surface(textureView.getSurfaceTexture()), textureView.getWidth(), textureView.getHeight(), codeId);
    }

    @Override
    public synchronized void initMediaSync(Surface surface, int dispWidth, int dispHight, int codeId) {
        super.initMediaSync(surface, dispWidth, dispHight, codeId);
        synchronized (surfaceLock) {
            Surface old = this.surface;
            if (old != null && old != surface) {
                old.release();
            }
            this.surface = surface;
        }
        this.dispWidth = dispWidth;
        this.dispHeight = dispHight;
        if (videoThread == null || !videoThread.isAlive()) {
            initThread();
        }
        isInit = true;
        isStart = true;
        startVideo();
    }

    @Override
    public void setDispWidth(int dispWidth) {
        this.dispWidth = dispWidth;
    }

    @Override
    public void setDispHeight(int dispHeight) {
        this.dispHeight = dispHeight;
    }

    @Override
    public int getVideoWidth() {
        return alignWidth;
    }

    @Override
    public int getVideoHeight() {
        return alignHight;
    }

    @Override
    public boolean isIFrame(AVFrames frames) {
        // Every picture frame stands alone.
        return true;
    }

    @Override
    public void videoSync(AVFrames frames) {
        byte[] data = frames.getData();
        if (data == null || data.length == 0) {
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap == null) {
            TGLog.d(TAG, "[videoSync] undecodable frame, " + data.length + " bytes");
            return;
        }
        if (bitmap.getWidth() != alignWidth || bitmap.getHeight() != alignHight) {
            alignWidth = bitmap.getWidth();
            alignHight = bitmap.getHeight();
            ConsoleEvents.enqueue(ConsoleEvents.Level.INFO, "", "video-size-changed", alignWidth + "x" + alignHight);
            if (formatChangedListener != null) {
                formatChangedListener.onMediaFormatChanged();
            }
        }
        if (capabilityEnable) {
            Bitmap processed = VideoCapabilityCore.process(bitmap);
            if (processed != null) {
                bitmap = processed;
            }
        }
        draw(bitmap);
        if (onMediaScaleChangedListener != null && isOverScaleFrame) {
            onMediaScaleChangedListener.onMediaScaleChanged();
            isOverScaleFrame = false;
        }
        recordFile(frames);
    }

    private void draw(Bitmap bitmap) {
        synchronized (surfaceLock) {
            drawLocked(bitmap);
        }
    }

    private void drawLocked(Bitmap bitmap) {
        Surface s = surface;
        if (s == null || !s.isValid()) {
            return;
        }
        Canvas canvas = null;
        try {
            canvas = s.lockCanvas(null);
            int w = dispWidth > 0 ? Math.min(dispWidth, canvas.getWidth()) : canvas.getWidth();
            int h = dispHeight > 0 ? Math.min(dispHeight, canvas.getHeight()) : canvas.getHeight();
            canvas.drawBitmap(bitmap, null, new Rect(0, 0, w, h), paint);
        } catch (Exception e) {
            TGLog.e(TAG, "[draw] " + e.getMessage());
        } finally {
            if (canvas != null) {
                s.unlockCanvasAndPost(canvas);
            }
        }
    }

    @Override
    public void stop() {
        super.stop();
        synchronized (surfaceLock) {
            Surface s = surface;
            surface = null;
            if (s != null) {
                s.release();
            }
        }
    }
}
