/*
 * Decodes video frames onto a Surface through one of two back ends: TGPlayer when soft decoding is
 * configured or forced, otherwise an Android MediaCodec wrapped by MediaCodecDecoder. An
 * initMediaSync overload must run first; all three end in the Surface version, which calls the
 * base class and then initMediaCodec to pick the back end and start video. videoSync then sends
 * each frame to whichever back end exists, tracks the decoded size in alignWidth and alignHight,
 * notifies formatChangedListener when the size changes, and records the frame. A MediaCodec
 * failure on a frame marked for reset changes which decoder the next init builds.
 */
package com.tg.data.media;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;

import com.brirolin.core.camera.base.tookit.ConsoleEvents;
import com.brirolin.core.video.TGPlayer;
import com.tg.appcommon.android.TGLog;
import com.tg.data.http.entity.AVFrames;

import java.nio.ByteBuffer;

/**
 * 视频解码类
 * 
 */
public class DefaultVideoDecoder extends VideoDecoder {
	private static final String TAG = "MediaSync2";
	
	public static final int VIDEO_BUFFER_SIZE_CAR = 60;
	private TGPlayer tgPlayer;
	private MediaCodecDecoder mediaCodecDecoder;
	private ByteBuffer[] outputBuffers;
	private MediaFormat outputFormat;

	/**
	 * Set after a failure on a non-Google decoder; the next initMediaCodec puts the new
	 * MediaCodecDecoder into reset decoder mode.
	 */
	private boolean isPlayerReset = false;
	/**
	 * Set after a failure on a Google decoder; forces the next initMediaCodec to use TGPlayer.
	 */
	private boolean isUseFFmpegDecoder = false;

	@Override
	public int getVideoHeight() {
		// TGPlayer's own size wins; on the MediaCodec path the size comes from the last
		// output-format change.
		if (tgPlayer != null) {
			return tgPlayer.getVideoHeight();
		}
		return alignHight;

	}

	@Override
	public int getVideoWidth() {

		if (tgPlayer != null) {
			return tgPlayer.getVideoWidth();
		}
		return alignWidth;
	}

	@Override
	public String getTag() {
		return TAG;
	}

    /**
     * Width and height go through toEvenNumber and are used only by MediaCodec; any error is
     * logged and swallowed, leaving isInit and isStart as they were.
     */
    private void initMediaCodec(Surface surface, int width, int height, int videoType) {
		width = toEvenNumber(width);
		height = toEvenNumber(height);
		initThread();
		try {
			Boolean ffmpegEnable = MediaDecoderConfig.getInstance().isUseSoftDecoder() || isUseFFmpegDecoder;

			if (ffmpegEnable) {
				ConsoleEvents.enqueue(ConsoleEvents.Level.INFO, "", "video-decoder-create", "ffmpeg");
				tgPlayer = new TGPlayer(videoType, 0);
				tgPlayer.setSurface(surface);
			} else {
				mediaCodecDecoder = new MediaCodecDecoder();
				if (isPlayerReset) {
					mediaCodecDecoder.resetVideoDecoderMode();
				}
				mediaCodecDecoder.initMediaCodec(surface, width, height, videoType);
			}
			isInit = true;
			isStart = true;
			startVideo();

		} catch (final Throwable e) {
			TGLog.e(TAG, " initMediaCodec e " + e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Throws for any color format outside the five listed.
	 */
	private static boolean isSemiPlanarYUV(int colorFormat) {
		switch (colorFormat) {
			case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedSemiPlanar:
			case MediaCodecInfo.CodecCapabilities.COLOR_TI_FormatYUV420PackedSemiPlanar:
			case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar:
				return true;
			case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar:
			case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedPlanar:
				return false;
			default:
				throw new RuntimeException("unknown format " + colorFormat);
		}
	}

	/**
	 * Feeds one frame to MediaCodec and then drains ready output. If no input buffer frees up
	 * within 10 microseconds, the frame is dropped unrecorded, but output is still drained.
	 */
	private void mediaCodecBuffer(final AVFrames frames) {
		if (mediaCodecDecoder == null) {
			return;
		}
		final MediaCodec mediaCodec = mediaCodecDecoder.getMediaCodec();
		if (mediaCodec != null && isStart) {
			try {

				final ByteBuffer[] inputBuffers = mediaCodec.getInputBuffers();
				final int inputBufferIndex = mediaCodec.dequeueInputBuffer(10);
				TGLog.d("MediaFormat index:" + inputBufferIndex);
				if (inputBufferIndex >= 0) {
					final ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
					inputBuffer.clear();
					final byte[] bytes = frames.getData();
					inputBuffer.put(bytes, 0, bytes.length);// 获得数据
					// The presentation time is the current clock in microseconds, not the frame's
					// own timestamp.
					mediaCodec.queueInputBuffer(inputBufferIndex, 0, bytes.length, System.nanoTime() / 1000, 0);
					recordFile(frames);
				}
				final MediaCodec.BufferInfo mediaFormat = new MediaCodec.BufferInfo();
				while (true) {// 显示所有的帧
					// Each ready buffer is rendered to the surface on release; the loop ends when
					// nothing is ready within 1 ms or the format changes.
					final int outputBufferIndex = mediaCodec.dequeueOutputBuffer(mediaFormat, 1000);
					TGLog.d("MediaFormat outputIndex:" + outputBufferIndex);
					if (outputBufferIndex >= 0) {// 释放掉。
						if (onMediaScaleChangedListener != null & isOverScaleFrame) {
							onMediaScaleChangedListener.onMediaScaleChanged();
							isOverScaleFrame = false;
						}
						mediaCodec.releaseOutputBuffer(outputBufferIndex, true);
					} else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
						outputFormat = mediaCodec.getOutputFormat();
						if (outputFormat.containsKey(MediaFormat.KEY_CROP_LEFT)
								&& outputFormat.containsKey(MediaFormat.KEY_CROP_RIGHT)
								&& outputFormat.containsKey(MediaFormat.KEY_CROP_BOTTOM)
								&& outputFormat.containsKey(MediaFormat.KEY_CROP_TOP)) {
							// The crop bounds are inclusive, so right 1919 and left 0 give a width
							// of 1920.
							alignWidth = outputFormat.getInteger(MediaFormat.KEY_CROP_RIGHT) + 1
									- outputFormat.getInteger(MediaFormat.KEY_CROP_LEFT);
							alignHight = outputFormat.getInteger(MediaFormat.KEY_CROP_BOTTOM) + 1
									- outputFormat.getInteger(MediaFormat.KEY_CROP_TOP);
						} else {
							alignWidth = outputFormat.getInteger(MediaFormat.KEY_WIDTH);
							alignHight = outputFormat.getInteger(MediaFormat.KEY_HEIGHT);
						}
						ConsoleEvents.enqueue(ConsoleEvents.Level.INFO, "", "video-size-changed", alignWidth + "x" + alignHight);

						if (formatChangedListener != null) {
							formatChangedListener.onMediaFormatChanged();
						}
						TGLog.d("MediaFormat Width:" + alignWidth + " Height:" + alignHight);
						// A format change ends this drain; the remaining output is drained with
						// the next frame.
						break;
					} else {
						break;
					}
				}

			} catch (final Exception ex) {
				// Only frames marked for reset trigger the fallback, and it takes effect at the
				// next initMediaCodec, not on the running codec.
				if(resetListener != null && frames != null && frames.isPlayerReset()) {
					if (mediaCodecDecoder.isGoogleVideoDecoder()) {
						isUseFFmpegDecoder = true;
					} else {
						isPlayerReset = true;
					}
					resetListener.onMediaPlayerReset(frames.getSubType());
				}
				ex.printStackTrace();
				TGLog.e(getTag(), "videoSyncThread mediaCodecDecoder  Exception: " + ex.getMessage());
			}
		}
	}

	/**
	 * Returns the first recognized format in the codec's list for mime, or 0 if none is
	 * recognized.
	 */
	private static int selectColorFormat(final MediaCodecInfo ci, final String mime) {
		int result = 0;
		final MediaCodecInfo.CodecCapabilities caps = ci.getCapabilitiesForType(mime);
		for (int j = 0; j < caps.colorFormats.length; j++) {
			final int colorFormat = caps.colorFormats[j];
			if (isRecognizedFormat(colorFormat)) {
				result = colorFormat;
				TGLog.d("OMX colorFormat " + colorFormat);
				break;
			}
		}
		return result;
	}

	private static boolean isRecognizedFormat(final int colorFormat) {
		switch (colorFormat) {
			case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedPlanar:
			case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar:
			case MediaCodecInfo.CodecCapabilities.COLOR_TI_FormatYUV420PackedSemiPlanar:
			case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible:
			case MediaCodecInfo.CodecCapabilities.COLOR_QCOM_FormatYUV420SemiPlanar:
				return true;
			default:
				return false;
		}
	}

	@Override
	public void recordStart() {
		// The recorder size is overridden only once a decoded size is known.
		if (alignWidth != 0 && alignHight != 0) {
			VideoFileRecorder.getInstance().setWidth(alignWidth);
			VideoFileRecorder.getInstance().setHeight(alignHight);
		}
		super.recordStart();
	}

	@Override
	public void setFrameBufferMin(final int frameBufferMin) {
		this.frameBufferMin = frameBufferMin;
		// frameControltime is set to 6 only for a positive minimum; otherwise it keeps its value.
		if (frameBufferMin > 0) {
			frameControltime = 6;
		}
	}

    @Override
	public void stop() {
		// Releases whichever back end exists; tgPlayer is cleared, so later videoSync calls take
		// the MediaCodec path.
		super.stop();
		if (mediaCodecDecoder != null) {
			mediaCodecDecoder.release();
		}
		if (tgPlayer != null) {
			tgPlayer.release();
		}
		tgPlayer = null;
	}

    @Override
	public void videoSync(final AVFrames frames) {
		if (tgPlayer != null) {
			tgPlayer.decoder(frames.getData(), frames.getTimestamp(), frames.getFlags());
			// TGPlayer knows the size only after decoding, so it is read after each frame; sizes
			// of 0 are ignored.
			int width = tgPlayer.getVideoWidth();
			int height = tgPlayer.getVideoHeight();

			final boolean alignSize = width > 0 && height > 0;
			final boolean sameSize = alignWidth == width && alignHight == height;
			if (alignSize && !sameSize) {
				alignWidth = width;
				alignHight = height;
				ConsoleEvents.enqueue(ConsoleEvents.Level.INFO, "", "video-size-changed",alignWidth + "x" + alignHight);
				if(formatChangedListener != null) {
					formatChangedListener.onMediaFormatChanged();
				}
			}
			recordFile(frames);

		} else {
			mediaCodecBuffer(frames);
		}

	}

	public synchronized void initMediaSync(final SurfaceHolder surfaceHolder, int videoType) {
		initMediaSync(surfaceHolder.getSurface(), surfaceHolder.getSurfaceFrame().width(), surfaceHolder.getSurfaceFrame().height(), videoType);

	}

	@Override
	public synchronized void initMediaSync(Surface surface, int width, int height, int videoType) {
		super.initMediaSync(surface, width, height, videoType);
		initMediaCodec(surface, width, height, videoType);
	}

	@Override
	public synchronized void initMediaSync(final TextureView textureView, int videoType) {
		super.initMediaSync(textureView, videoType);
		TGLog.i(TAG, "[initMediaSync] ");
		// The new Surface wraps the view's SurfaceTexture, and its size comes from the view.
		Surface surface = new Surface(textureView.getSurfaceTexture());

		initMediaSync(surface, textureView.getWidth(), textureView.getHeight(), videoType);

	}

	@Override
	public boolean isIFrame(AVFrames frames) {
		// Only a flags value of exactly 1 counts as an I-frame.
		if (frames.getFlags() == 1) {
			return true;
		}
		return false;
	}


}
