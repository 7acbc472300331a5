package com.braradex.core.ui.widget.channelplayer.render;

import android.graphics.Bitmap;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Consumer;

import com.brirolin.base.toolkit.functions.Observer;
import com.brirolin.core.device.facade.DeviceFacade;
import com.brirolin.core.device.facade.Status;
import com.brirolin.core.media.render.DeviceMediaRender;
import com.brirolin.core.media.render.DeviceScreenRecord;
import com.brirolin.core.media.source.MediaSource;
import com.tg.data.media.AvSyncController;

/**
 * The player of one camera channel: its media source and the {@link DeviceMediaRender} that draws
 * it. A channel render creates one per camera index, supplying the source in
 * {@link #createMediaSource(DeviceFacade)} and configuring the render in
 * {@link #configureRender(DeviceMediaRender)}. Every call before {@link #setMediaRender} is a
 * no-op.
 *
 * @param <T> the type of the media source
 */
public abstract class MultiMediaPlayer<T extends MediaSource> {

    protected final int cameraIndex;

    @Nullable
    protected T source;

    @Nullable
    protected DeviceMediaRender mediaRender;

    /** Set when frames arrive (by the render's first frame or by the subclass), cleared on stop. */
    protected volatile boolean playing;

    private volatile boolean rendered;

    @Nullable
    private Consumer<Integer> onFirstFrameRendered;

    /**
     * Marks this channel rendered and reports its camera index to the observer given to
     * {@link #observeFirstFrameRendered}; subclasses may call it when they know frames arrive.
     */
    protected final Observer _observeFirstFrameRendered = () -> {
        rendered = true;
        playing = true;
        Consumer<Integer> observer = onFirstFrameRendered;
        if (observer != null) observer.accept(getCameraIndex());
    };

    protected MultiMediaPlayer(int cameraIndex) {
        this.cameraIndex = cameraIndex;
    }

    public int getCameraIndex() {
        return cameraIndex;
    }

    /** Creates (or returns the shared) media source of this channel. */
    public abstract T createMediaSource(@NonNull DeviceFacade facade);

    /** Called once the render is set; subclasses add filters and observers. */
    protected void configureRender(@NonNull DeviceMediaRender render) {
    }

    /** Connection status of the device; subclasses clear their state on failures. */
    public void onUpdateConnectStatus(@NonNull Status status) {
    }

    @Nullable
    public T getSource() {
        return source;
    }

    public void setSource(@Nullable T source) {
        this.source = source;
    }

    @Nullable
    public DeviceMediaRender getMediaRender() {
        return mediaRender;
    }

    /**
     * Takes the render of this channel. The source becomes the render's source unless
     * {@link #setSource} has already set one; then {@link #configureRender} runs.
     */
    @SuppressWarnings("unchecked")
    public void setMediaRender(@NonNull DeviceMediaRender render) {
        this.mediaRender = render;
        if (source == null) source = (T) render.getMediaSource();
        render.observeFirstFrameRendered(_observeFirstFrameRendered);
        configureRender(render);
    }

    public void observeFirstFrameRendered(@Nullable Consumer<Integer> observer) {
        onFirstFrameRendered = observer;
    }

    public void setAvSyncController(@NonNull AvSyncController controller) {
        if (mediaRender != null) mediaRender.setAvSyncController(controller);
    }

    public void setScaleMode(@NonNull DeviceMediaRender.ScaleMode mode) {
        if (mediaRender != null) mediaRender.setScaleMode(mode);
    }

    public void attach(@NonNull ViewGroup parent, @NonNull ViewGroup.LayoutParams layoutParams) {
        if (mediaRender != null) mediaRender.attach(parent, layoutParams);
    }

    public void detach() {
        rendered = false;
        if (mediaRender != null) mediaRender.detach();
    }

    /** Starts or stops rendering; stopping also clears the playing and rendered flags. */
    public void play(boolean enable) {
        if (!enable) {
            playing = false;
            rendered = false;
        }
        if (mediaRender != null) mediaRender.play(enable);
    }

    public void pause() {
        if (mediaRender != null) mediaRender.pause();
    }

    public void resume() {
        if (mediaRender != null) mediaRender.resume();
    }

    /** Clears the render's buffered frames, keeping its play state. */
    public void reset() {
        if (mediaRender != null) mediaRender.reset();
    }

    public void resize() {
        if (mediaRender != null) mediaRender.resize();
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public boolean isRendered() {
        return rendered;
    }

    /** Turns this channel's sound on or off (the render still plays the video). */
    public void enableAudio(boolean enable) {
        if (mediaRender != null) mediaRender.enableAudio(enable);
    }

    public void mute(boolean mute) {
        if (mediaRender != null) mediaRender.mute(mute);
    }

    /** True when muted or when there is no render yet. */
    public boolean isMute() {
        return mediaRender == null || mediaRender.getMuted();
    }

    @Nullable
    public DeviceScreenRecord screenRecord() {
        return mediaRender != null ? mediaRender.screenRecord() : null;
    }

    public boolean isScreenRecording() {
        DeviceScreenRecord record = screenRecord();
        return record != null && record.isStarted();
    }

    @Nullable
    public Bitmap screenshot() {
        return mediaRender != null ? mediaRender.screenshot() : null;
    }
}
