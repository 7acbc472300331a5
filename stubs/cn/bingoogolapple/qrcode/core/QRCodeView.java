// Stand-in for BGAQRCode's scanner view base (cn.bingoogolapple.qrcode, not served by any
// registry), written from the project's callers: a camera preview (android.hardware.Camera on a
// SurfaceView) with a scan box; while spotting, preview frames are decoded one at a time on a
// background thread and results, camera errors and light changes go to the Delegate on the main
// thread. Spotting stops after a result; startSpotAndShowRect() resumes it.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@SuppressWarnings("deprecation")
public abstract class QRCodeView extends FrameLayout implements SurfaceHolder.Callback, Camera.PreviewCallback {

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }

    private static final int DARK_LUMA = 60;

    protected Delegate delegate;
    protected final Handler mainHandler = new Handler(Looper.getMainLooper());
    protected final ExecutorService decoder = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "qrcode-decode");
        thread.setDaemon(true);
        return thread;
    });
    private final SurfaceView surfaceView;
    private final View scanBox;
    private Camera camera;
    private boolean surfaceReady;
    private boolean spotting;
    private boolean decoding;
    private boolean dark;

    public QRCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QRCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        scanBox = new ScanBox(context);
        scanBox.setVisibility(GONE);
        addView(scanBox, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Decodes one NV21 preview frame; null when it holds no code. Runs on the decode thread. */
    protected abstract String decodeFrame(byte[] nv21, int width, int height);

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    /** Opens the back camera and starts the preview; recognition starts with startSpotAndShowRect. */
    public void startCamera() {
        if (camera != null) return;
        try {
            camera = Camera.open();
            if (camera == null) throw new RuntimeException("no back camera");
            camera.setDisplayOrientation(90);
            Camera.Parameters params = camera.getParameters();
            List<String> focusModes = params.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(params);
            }
        } catch (RuntimeException e) {
            releaseCamera();
            if (delegate != null) delegate.onScanQRCodeOpenCameraError();
            return;
        }
        startPreview();
    }

    public void startSpotAndShowRect() {
        scanBox.setVisibility(VISIBLE);
        spotting = true;
        requestFrame();
    }

    /** Stops recognition, hides the scan box and releases the camera. */
    public void stopCamera() {
        spotting = false;
        scanBox.setVisibility(GONE);
        releaseCamera();
    }

    public void openFlashlight() {
        setFlash(Camera.Parameters.FLASH_MODE_TORCH);
    }

    public void closeFlashlight() {
        setFlash(Camera.Parameters.FLASH_MODE_OFF);
    }

    public void onDestroy() {
        stopCamera();
        delegate = null;
        decoder.shutdownNow();
    }

    /** Hands a result to the delegate on the main thread; a null result means nothing was found. */
    protected void deliverResult(String result) {
        mainHandler.post(() -> {
            if (result != null) spotting = false;
            if (delegate != null) delegate.onScanQRCodeSuccess(result);
        });
    }

    private void setFlash(String mode) {
        if (camera == null) return;
        try {
            Camera.Parameters params = camera.getParameters();
            List<String> modes = params.getSupportedFlashModes();
            if (modes != null && modes.contains(mode)) {
                params.setFlashMode(mode);
                camera.setParameters(params);
            }
        } catch (RuntimeException ignored) {
            // the camera refused the setting; the light stays as it was
        }
    }

    private void startPreview() {
        if (camera == null || !surfaceReady) return;
        try {
            camera.setPreviewDisplay(surfaceView.getHolder());
            camera.startPreview();
            requestFrame();
        } catch (Exception e) {
            releaseCamera();
            if (delegate != null) delegate.onScanQRCodeOpenCameraError();
        }
    }

    private void requestFrame() {
        if (camera != null && surfaceReady && !decoding) camera.setOneShotPreviewCallback(this);
    }

    private void releaseCamera() {
        if (camera == null) return;
        camera.setOneShotPreviewCallback(null);
        camera.stopPreview();
        camera.release();
        camera = null;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        if (camera == null || data == null) return;
        Camera.Size size = cam.getParameters().getPreviewSize();
        int width = size.width;
        int height = size.height;
        reportBrightness(data, width, height);
        if (!spotting || decoding) {
            mainHandler.postDelayed(this::requestFrame, 500);
            return;
        }
        decoding = true;
        decoder.execute(() -> {
            String result = decodeFrame(data, width, height);
            mainHandler.post(() -> {
                decoding = false;
                if (result != null && spotting) {
                    deliverResult(result);
                } else {
                    requestFrame();
                }
            });
        });
    }

    private void reportBrightness(byte[] nv21, int width, int height) {
        long sum = 0;
        int count = 0;
        int pixels = Math.min(width * height, nv21.length);
        for (int i = 0; i < pixels; i += 16) {
            sum += nv21[i] & 0xff;
            count++;
        }
        boolean nowDark = count > 0 && sum / count < DARK_LUMA;
        if (nowDark != dark) {
            dark = nowDark;
            if (delegate != null) delegate.onCameraAmbientBrightnessChanged(dark);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        if (camera != null) camera.stopPreview();
    }

    /** A square frame in the middle of the view marking where to hold the code. */
    private static final class ScanBox extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        ScanBox(Context context) {
            super(context);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float side = Math.min(getWidth(), getHeight()) * 0.65f;
            float left = (getWidth() - side) / 2f;
            float top = (getHeight() - side) / 2f;
            canvas.drawRect(left, top, left + side, top + side, paint);
        }
    }
}
