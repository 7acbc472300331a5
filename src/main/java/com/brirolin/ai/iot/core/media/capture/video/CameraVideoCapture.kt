/*
 * Opens a camera through Camera2 and streams YUV_420_888 frames from an ImageReader to a
 * VideoCaptureListener, passing on every Nth frame together with a precomputed rotation.
 * startCapture picks the camera, reads its characteristics, computes rotation, size, FPS range and
 * frame ratio, checks the CAMERA permission, starts a handler thread and asks to open the camera.
 * The chain then runs on that thread: onOpened builds the reader surface and a session,
 * onConfigured issues a repeating record request, and the image listener converts and forwards
 * frames. stopCapture closes the session and device and quits the thread, and the error callbacks
 * also call it. Failures reach the listener as integer codes with a message.
 */
package com.brirolin.ai.iot.core.media.capture.video

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.ImageFormat
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CameraMetadata
import android.hardware.camera2.CaptureFailure
import android.hardware.camera2.CaptureRequest
import android.media.Image
import android.media.ImageReader
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.util.Range
import android.util.Size
import android.view.Surface
import android.view.WindowManager

import androidx.core.app.ActivityCompat

import com.brirolin.ai.iot.core.media.capture.logging.MediaCaptureLogging
import com.brirolin.ai.iot.core.media.capture.video.utils.ImageUtil

private const val LOG_TAG = "TMEDIA_CameraVideoCapture_"

/**
 * Looks up the CameraManager system service; the unchecked cast throws if the lookup returns null.
 */
private fun Context.cm(): CameraManager {
    return getSystemService(Context.CAMERA_SERVICE) as CameraManager
}

/**
 * Used only to read the default display rotation in startCapture.
 */
private fun Context.wm(): WindowManager {
    return getSystemService(Context.WINDOW_SERVICE) as WindowManager
}

/**
 * Holds one camera session at a time, because each start overwrites the device, reader, session
 * and thread fields.
 */
class CameraVideoCapture(private val context: Context) : VideoStreamCapture {

    private var captureListener: VideoCaptureListener? = null

    /**
     * Set by findCaptureResolution; if the camera reports no stream configuration map they keep
     * their previous values (0 on a fresh instance) and still size the ImageReader.
     */
    private var captureWidth: Int = 0
    private var captureHeight: Int = 0

    /**
     * Replaced in startCapture by the front or back id that the companion helpers resolve.
     */
    private var cameraId: String = "0"

    private var cameraCharacteristics: CameraCharacteristics? = null

    private var cameraDevice: CameraDevice? = null

    /**
     * Output targets rebuilt in onOpened; the same list goes to createCaptureSession and to every
     * addTarget in onConfigured, so the two always agree.
     */
    private val surfaces: ArrayList<Surface> = ArrayList()

    /**
     * Recreated on each open with a limit of 2 buffered images; the earlier reader is closed
     * first.
     */
    private var imageReader: ImageReader? = null

    // Optional preview output; never set, so only the image-reader surface is used.
    private val previewSurface: Surface? = null

    private var captureSession: CameraCaptureSession? = null

    /**
     * Supplies the looper on which device, session, capture and image callbacks all run, so the
     * fields they touch are used from that one thread.
     */
    private var handlerThread: HandlerThread? = null

    private var handler: Handler? = null

    /**
     * Set only when the camera lists a fixed 30..30 range; it is never reset, so a later start on
     * a camera without one keeps the old value.
     */
    private var fpsRange: Range<Int>? = null

    private var sensorOrientation: Int = -1

    /**
     * Sensor orientation plus display rotation, modulo 360; it is written and logged here but not
     * used to build frames.
     */
    private var previewRotation: Int = -1

    /**
     * In 0..359, worked out once per start and sent with every frame to onImageCaptured.
     */
    private var imageRotation: Int = 0

    private var frontFacing: Boolean = false

    /**
     * Identity hash in hex, put into every log line so that messages from different instances can
     * be told apart.
     */
    private val instanceId: String = "0x" + System.identityHashCode(this).toString(16)

    // Frame pass ratio.
    private var frameFilterRatio = 1

    /**
     * Requested frames per second, with 15 used when the request is zero or negative.
     */
    private var frameRate: Int = 0

    /**
     * Counts every image acquired since the last start, including the ones the ratio filter drops.
     */
    private var frameCount: Long = 0

    private val mainHandler = Handler(Looper.getMainLooper())

    init {
        MediaCaptureLogging.i(LOG_TAG, "[$instanceId][init] created.")
    }

    override fun setVideoCaptureListener(listener: VideoCaptureListener?) {
        MediaCaptureLogging.i(LOG_TAG, "[$instanceId][setVideoCaptureListener] $listener:")
        this.captureListener = listener
    }

    /**
     * Sizes are sorted ascending by area and then scanned from the largest down, so each pass
     * picks the largest size that fits. Pass one needs both sides to be at least max(width,
     * height), so the request fits either way round. With a request of 640x480 and sizes 640x480,
     * 1280x720 and 1920x1080, it picks 1920x1080, since 1080 >= 640. Returns without changes when
     * the map is missing.
     */
    private fun findCaptureResolution(requestedWidth: Int, requestedHeight: Int) {
        val map = cameraCharacteristics?.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP) ?: return
        var pickedSize: Size? = null
        val sizeList = ArrayList<Size>()

        MediaCaptureLogging.i(LOG_TAG, "[$instanceId][findCaptureResolution] available size: ")

        // Collect supported size list.
        map.getOutputSizes(SurfaceTexture::class.java)?.forEach {
            sizeList.add(it)
        }

        // Sort all sizes by area, from small to big.
        sizeList.sortWith { a, b ->
            a.width * a.height - b.width * b.height
        }

        // List all sizes.
        for (size: Size in sizeList) {
            MediaCaptureLogging.i(LOG_TAG, "[$instanceId][findCaptureResolution]         |____ ${size.width} x ${size.height}")
        }

        var hit = false
        MediaCaptureLogging.i(LOG_TAG, "[$instanceId][findCaptureResolution]           |____ try to decide: (${requestedWidth} x ${requestedHeight})")
        // Once pickedSize is set, the remaining smaller sizes are only logged as skipped.
        for (index in sizeList.indices.reversed()) {
            val size = sizeList[index]
            if (pickedSize == null) {
                if (size.width >= requestedWidth && size.height >= requestedHeight) {
                    if (size.width >= requestedHeight && size.height >= requestedWidth) {
                        pickedSize = size
                        hit = true
                        MediaCaptureLogging.i(LOG_TAG, "[$instanceId][findCaptureResolution]             |____ choose ${size.width} x ${size.height}   <- ")
                        continue
                    }
                }
            }
            MediaCaptureLogging.i(LOG_TAG, "[$instanceId][findCaptureResolution]             |____ skip   ${size.width} x ${size.height}")
        }

        // No hit: retry requiring only the requested width and height.
        if (!hit) {
            MediaCaptureLogging.i(LOG_TAG, "[$instanceId][findCaptureResolution]           |____ try again: (${requestedWidth} x ${requestedHeight})")
            // Pass two drops the rotated check, so a 480x640 request with only 1280x720 available
            // picks it here (720 >= 640), although pass one rejects it (720 < 480 fails nowhere,
            // but 1280x720 fails only if height < 640).
            for (index in sizeList.indices.reversed()) {
                val size = sizeList[index]
                if (pickedSize == null) {
                    if (size.width >= requestedWidth && size.height >= requestedHeight) {
                        pickedSize = size
                        hit = true

                        MediaCaptureLogging.i(LOG_TAG, "[$instanceId][findCaptureResolution]             |____ ** choose ${size.width} x ${size.height}")
                        continue
                    }
                }
                MediaCaptureLogging.i(LOG_TAG, "[$instanceId][findCaptureResolution]             |____ skip ${size.width} x ${size.height}")
            }
        }

        // If neither pass matched, the last entry, the largest by area, is used.
        if (!hit) {
            pickedSize = sizeList[sizeList.size - 1]
            MediaCaptureLogging.i(LOG_TAG, "[$instanceId][findCaptureResolution]           |____ fallback to max: ${pickedSize.width} x ${pickedSize.height}")
        }

        pickedSize?.apply {
            captureWidth = width
            captureHeight = height
        }
    }

    /**
     * Keeps the last listed range whose bounds are both 30; ranges such as 15..30 are only logged.
     */
    private fun findFpsRange() {
        val fpsRanges: Array<Range<Int>>? = cameraCharacteristics?.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES)

        MediaCaptureLogging.i(LOG_TAG, "[$instanceId][findFpsRange] available:")
        if (fpsRanges != null) {
            for (fpsRange in fpsRanges) {
                if (fpsRange.upper == fpsRange.lower && fpsRange.upper == 30) {
                    this.fpsRange = fpsRange
                }
                MediaCaptureLogging.i(LOG_TAG, "[$instanceId][findFpsRange]  |__ : ${fpsRange.lower} to ${fpsRange.upper}")
            }
        }

        MediaCaptureLogging.i(LOG_TAG, "[$instanceId][findFpsRange]  specify frame-rate: ${fpsRange?.lower} to ${fpsRange?.upper}")
    }

    /**
     * start capture
     */
    override fun startCapture(videoCaptureConfigure: VideoCaptureConfigure) {
        // Any value other than FACING_FRONT selects the back camera; both helpers fall back to id
        // "0" when nothing matches.
        val cameraId = when (videoCaptureConfigure.cameraId) {
            CameraId.FACING_FRONT -> {
                facingFrontCameraId(context)
            }
            else -> {
                facingBackCameraId(context)
            }
        }

        val requestedWidth = videoCaptureConfigure.width
        val requestedHeight = videoCaptureConfigure.height
        val requestedFrameRate = videoCaptureConfigure.frameRate

        MediaCaptureLogging.i(LOG_TAG, "[$instanceId][startCapture] ......")
        MediaCaptureLogging.i(LOG_TAG, "[$instanceId][startCapture] Camera $cameraId, $requestedWidth x $requestedHeight, $requestedFrameRate frame/second")

        this.cameraId = cameraId
        // This call is outside any try, so a CameraAccessException or an unknown id reaches the
        // caller of startCapture.
        this.cameraCharacteristics = context.cm().getCameraCharacteristics(this.cameraId)

        // Camera orientation in sensor. Natural device orientation is defined as the orientation
        // in which the device sensor was mounted. Nearly all phones and tablets in production today
        // have sensors that are mounted in portrait, where natural device orientation and portrait
        // orientation intersect. However, this notion is inexact. For example, if we rotate the
        // device to landscape, but the sensors remain mounted in portrait, then natural device
        // orientation is landscape.

        // Android description: This property is constant and will not change while the system is
        // running.
        this.sensorOrientation = cameraCharacteristics?.get(CameraCharacteristics.SENSOR_ORIENTATION)
            ?: 0

        // Rotation of the default display, in degrees.
        val windowDisplayRotation = when (context.wm().defaultDisplay.rotation) {
            Surface.ROTATION_90 -> {
                90
            }
            Surface.ROTATION_180 -> {
                180
            }
            Surface.ROTATION_270 -> {
                270
            }
            else -> 0
        }
        // A missing LENS_FACING value becomes -1 and is treated as not front-facing.
        this.frontFacing = ((cameraCharacteristics?.get(CameraCharacteristics.LENS_FACING)
            ?: (-1)) == CameraMetadata.LENS_FACING_FRONT)
        // For example, sensor 90 with display ROTATION_90 gives (90 + 90) % 360 = 180.
        this.previewRotation = (sensorOrientation + windowDisplayRotation) % 360

        // Image rotation: front cameras add the display rotation, back cameras subtract it.
        val displayRotation = when (context.wm().defaultDisplay.rotation) {
            Surface.ROTATION_90 -> {
                90
            }
            Surface.ROTATION_180 -> {
                180
            }
            Surface.ROTATION_270 -> {
                270
            }
            else -> 0
        }
        // calculate the delta rotation from & to image-display.
        val deltaRotation = when (frontFacing) {
            // Back camera, sensor 90, display 0: delta 360, so imageRotation is (90 + 360) % 360 =
            // 90; with display 90 the delta is 270 and the result is 0. Front camera, sensor 270,
            // display 90: (270 + 90) % 360 = 0.
            true -> displayRotation
            else -> 360 - displayRotation
        }
        // record the finally answer.
        this.imageRotation = (sensorOrientation + deltaRotation) % 360

        // Find proper size.
        findCaptureResolution(requestedWidth, requestedHeight)

        // Find proper FPS range.
        findFpsRange()

        // Integer division sets the ratio: a request of 10 gives 30 / 10 = 3, a request of 0
        // becomes 15 and gives 2, and a request of 60 gives 0, which is raised to 1 so that every
        // frame passes.
        this.frameRate = if (requestedFrameRate <= 0) 15 else requestedFrameRate
        // Pass one of every N frames of the 30 fps camera stream.
        this.frameFilterRatio = (30 / frameRate).coerceAtLeast(1)

        MediaCaptureLogging.i(LOG_TAG, "[$instanceId][startCapture] |__ cameraId = $cameraId, isCameraFrontFacing = ${frontFacing}")
        MediaCaptureLogging.i(LOG_TAG, "[$instanceId][startCapture] |__ cameraOrientation = $sensorOrientation, windowDisplayRotation = $windowDisplayRotation, previewRotation = $previewRotation, imageRotation = $imageRotation")
        MediaCaptureLogging.i(LOG_TAG, "[$instanceId][startCapture] |__ resolution: $captureWidth x $captureHeight, camera fps-range: ${fpsRange?.lower} to ${fpsRange?.upper}")
        MediaCaptureLogging.i(LOG_TAG, "[$instanceId][startCapture] |__ frameRate = $frameRate, frameFilterRatio = $frameFilterRatio")

        // Check camera permission.
        val permissionState: Int = ActivityCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
        // The check runs after the characteristics are read but before any thread starts, so a
        // refusal (code 20) leaves no thread or device behind.
        if (permissionState != PackageManager.PERMISSION_GRANTED) {
            MediaCaptureLogging.i(LOG_TAG, "[$instanceId][startCapture] |__ Permission \"android.permission.CAMERA\" not granted.")
            captureListener?.onCaptureError(20, "Permission \"android.permission.CAMERA\" not granted.")
            return
        }

        // Reset so the frame filter modulo starts again from the first frame of this session.
        this.frameCount = 0

        // A new thread is started on each start; stopCapture ends it with quitSafely.
        this.handlerThread = HandlerThread("CameraVideoCaptureHandlerThread")
        this.handlerThread?.start()
        this.handlerThread?.apply {
            this@CameraVideoCapture.handler = Handler(this.looper)
        }

        // openCamera only queues the request, and the result arrives in cameraStateCallback on the
        // handler; exceptions it throws directly are reported as code 21.
        try {
            // open camera specified by this.cameraId. maybe started successfully or failed.
            context.cm().openCamera(cameraId, cameraStateCallback, handler)
            MediaCaptureLogging.i(LOG_TAG, "[$instanceId][startCapture] |__ open camera.")
        } catch (error: Throwable) {
            MediaCaptureLogging.i(LOG_TAG, "[$instanceId][startCapture] |__ Failed to open camera: " + error)
            captureListener?.onCaptureError(21, error.message.toString())
        }

        MediaCaptureLogging.i(LOG_TAG, "[$instanceId][startCapture] |__ Done.")
    }

    /**
     * Turns a configured session into a repeating capture request, or ends the capture when
     * configuration fails.
     */
    private val cameraCaptureSessionStateCallback = object : CameraCaptureSession.StateCallback() {
        override fun onConfigureFailed(session: CameraCaptureSession) {
            MediaCaptureLogging.i(LOG_TAG, "[$instanceId][CameraCaptureSessionState][onConfigureFailed] " + session)
            // The session is closed first, then stopCapture closes the device and the thread, and
            // only then is code 26 reported.
            session.close()
            stopCapture()
            captureListener?.onCaptureError(26, "Failed to configure capture session.")
        }

        override fun onConfigured(session: CameraCaptureSession) {
            MediaCaptureLogging.i(LOG_TAG, "[$instanceId][CameraCaptureSessionState][onConfigured] ")

            // Stored so that stopCapture can close it.
            captureSession = session
            // If cameraDevice is null the builder is null, so no request is sent and neither a
            // started nor an error event is fired.
            val builder: CaptureRequest.Builder? = cameraDevice?.createCaptureRequest(CameraDevice.TEMPLATE_RECORD)

            surfaces.forEach {
                builder?.addTarget(it)
            }

            fpsRange?.let {
                builder?.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, it)
                MediaCaptureLogging.i(LOG_TAG, "[$instanceId][CameraCaptureSessionState][onConfigured] " +
                        "set CONTROL_AE_TARGET_FPS_RANGE : ${it.lower} -> ${it.upper}")
            }

            builder?.build()?.apply {
                try {
                    // 设置重复的捕获请求，以不停止获取图像
                    session.setRepeatingRequest(this, cameraCaptureCallback, handler)
                    // Fired once the repeating request is accepted, before any frame arrives.
                    captureListener?.onCaptureStarted()
                    MediaCaptureLogging.i(LOG_TAG, "[$instanceId][CameraCaptureSessionState][onConfigured] setRepeatingRequest Done.")
                } catch (error: Throwable) {
                    MediaCaptureLogging.i(LOG_TAG, "[$instanceId][CameraCaptureSessionState][onConfigured] setRepeatingRequest Error: $error")
                    captureListener?.onCaptureError(25, error.message.toString())
                }
            }
        }
    }

    /**
     * Reacts to open, close, disconnect and error events of the device that startCapture asked
     * for.
     */
    private val cameraStateCallback = object : CameraDevice.StateCallback() {
        override fun onOpened(camera: CameraDevice) {
            MediaCaptureLogging.i(LOG_TAG, "[$instanceId][CameraDeviceState][onOpened] Camera opened.")

            cameraDevice = camera

            // Cleared so that a reopen does not keep the surface of the reader closed on the next
            // line.
            surfaces.clear()

            // Create image-reader.
            imageReader?.close()

            // set format: ImageFormat.JPEG, ImageFormat.NV21, ImageFormat.YUV_420_888, ImageFormat.RGB_565
            imageReader = ImageReader.newInstance(captureWidth, captureHeight, ImageFormat.YUV_420_888, 2).apply {
                // Image callbacks run on the same handler thread as the camera callbacks.
                setOnImageAvailableListener(onImageAvailableListener, handler)
            }

            imageReader?.let {
                surfaces.add(it.surface)
            }

            previewSurface?.let {
                surfaces.add(it)
            }

            try {
                // Uses the list-of-surfaces overload; the result comes through
                // cameraCaptureSessionStateCallback.
                cameraDevice?.createCaptureSession(surfaces, cameraCaptureSessionStateCallback, handler)
                MediaCaptureLogging.i(LOG_TAG, "[$instanceId][CameraDeviceState][onOpened] session created.")
            } catch (e: Throwable) {
                MediaCaptureLogging.i(LOG_TAG, "[$instanceId][CameraDeviceState][onOpened] Failed to create capture session. " + e)
                captureListener?.onCaptureError(23, "Failed to create capture session. ${e.message}")
            }
        }

        override fun onClosed(camera: CameraDevice) {
            MediaCaptureLogging.i(LOG_TAG, "[$instanceId][CameraDeviceState][onClosed] Camera closed.")
            // This is the only place onCaptureStopped is sent, and it happens once the device
            // close started by stopCapture has finished.
            captureListener?.onCaptureStopped()
        }

        override fun onDisconnected(camera: CameraDevice) {
            MediaCaptureLogging.i(LOG_TAG, "[$instanceId][CameraDeviceState][onDisconnected] ")
            stopCapture()
            captureListener?.onCaptureError(22, "Camera disconnected / evicted.")
        }

        override fun onError(camera: CameraDevice, error: Int) {
            // The text is used only in the log; the listener gets code 24 with the raw error int.
            val errorCauses = when (error) {
                ERROR_CAMERA_IN_USE -> "[ERROR_CAMERA_IN_USE] Camera device is in use already."
                ERROR_MAX_CAMERAS_IN_USE -> "[ERROR_MAX_CAMERAS_IN_USE] Too many other open camera devices."
                ERROR_CAMERA_DISABLED -> "[ERROR_CAMERA_DISABLED] The camera device could not be opened due to a device policy."
                ERROR_CAMERA_DEVICE -> "[ERROR_CAMERA_DEVICE] The camera device has encountered a fatal error."
                ERROR_CAMERA_SERVICE -> "[ERROR_CAMERA_SERVICE] The camera service has encountered a fatal error."
                else -> "Unknown error ($error)"
            }

            MediaCaptureLogging.i(LOG_TAG, "[$instanceId][CameraDeviceState][onError] $errorCauses")
            // Close the camera.
            stopCapture()
            captureListener?.onCaptureError(24, "onError $error")
        }

    }

    private val cameraCaptureCallback = object : CameraCaptureSession.CaptureCallback() {
        // Failed captures are only logged, and the repeating request goes on.
        override fun onCaptureFailed(session: CameraCaptureSession, request: CaptureRequest, failure: CaptureFailure) {
            MediaCaptureLogging.i(LOG_TAG, "[$instanceId][onCaptureFailed] $failure")
        }
    }

    private val onImageAvailableListener = ImageReader.OnImageAvailableListener {
        // acquireLatestImage drops older queued images and returns null when none is ready.
        val image: Image = it.acquireLatestImage() ?: return@OnImageAvailableListener

        // With frameFilterRatio 2, frames 2, 4, 6 and so on are converted and delivered, and the
        // odd ones are just closed.
        val frameCount = ++this.frameCount
        try {
            if (frameCount % frameFilterRatio == 0L) {
                val bytes = ImageUtil.getBytesFromImageAsType(image, 0)

                val canvas = CapturedImage(
                        image.width,
                        image.height,
                        ImageFormat.YUV_420_888,
                        bytes)

                // The rotation sent is the one computed at start, and it does not follow later
                // display rotation.
                captureListener?.onImageCaptured(canvas, imageRotation)
            }
        } catch (error: Throwable) {
            MediaCaptureLogging.i(LOG_TAG, "[$instanceId][OnImageAvailableListener] ERROR ${error}")
        } finally {
            // Every acquired image is closed, whether or not it was sent, so the reader does not
            // run out of its 2 buffers.
            image.close()
        }
    }

    override fun stopCapture() {
        MediaCaptureLogging.i(LOG_TAG, "[$instanceId][stopCapture]")

        // Each close is in its own runCatching, so a failure does not stop the later steps; null
        // fields are skipped, and the fields are not cleared afterwards.
        kotlin.runCatching {
            captureSession?.close()
        }
        kotlin.runCatching {
            cameraDevice?.close()
        }
        kotlin.runCatching {
            // quitSafely lets messages already queued, such as pending close callbacks, run before
            // the looper stops.
            handlerThread?.quitSafely()
        }

        MediaCaptureLogging.i(LOG_TAG, "[$instanceId][stopCapture] Done")
    }

    companion object {

        /**
         * Scans every camera id and keeps the last front-facing one, or "0" if there is none; a
         * CameraAccessException reaches startCapture.
         */
        @Throws(CameraAccessException::class)
        private fun facingFrontCameraId(context: Context): String {
            val cameraManager = context.cm()
            var frontCameraId: String = "0"
            for (id in cameraManager.cameraIdList) {
                val cameraCharacteristics = cameraManager.getCameraCharacteristics(id)
                val lensFacing = cameraCharacteristics[CameraCharacteristics.LENS_FACING]
                if (lensFacing != null && lensFacing == CameraMetadata.LENS_FACING_FRONT) {
                    frontCameraId = id
                }
            }
            return frontCameraId
        }

        @Throws(CameraAccessException::class)
        private fun facingBackCameraId(context: Context): String {
            val cameraManager = context.cm()
            var backCameraId = "0"
            for (id in cameraManager.cameraIdList) {
                val cameraCharacteristics = cameraManager.getCameraCharacteristics(id)
                val lensFacing = cameraCharacteristics[CameraCharacteristics.LENS_FACING]
                if (lensFacing != null && lensFacing == CameraMetadata.LENS_FACING_BACK) {
                    backCameraId = id
                }
            }
            return backCameraId
        }
    }

}
