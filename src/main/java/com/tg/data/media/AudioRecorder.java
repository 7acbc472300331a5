package com.tg.data.media;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.audiofx.AcousticEchoCanceler;

import com.brirolin.base.toolkit.GlobalApplicationContext;
import com.tg.appcommon.android.TGLog;

/**
 * Microphone capture for talkback: 16-bit mono PCM read on a worker thread in 40 ms chunks and
 * handed to an {@link OnICameraRecordListener}. One recorder is shared by the process.
 *
 * <p>States: {@link #createDefaultAudio} makes it READY, {@link #startRecord} STARTs it,
 * {@link #pauseRecord} PAUSEs it (a later startRecord resumes), {@link #release} STOPs it.</p>
 */
public class AudioRecorder {

    private static final String TAG = "AudioRecorder";

    /**
     * Forces echo cancellation (communication mode) for every talkback, whatever the device says.
     */
    public static volatile boolean FORCE_MODE_IN_COMMUNICATION = false;

    public enum Status {
        STATUS_NO_READY,
        STATUS_READY,
        STATUS_START,
        STATUS_PAUSE,
        STATUS_STOP
    }

    private static final AudioRecorder INSTANCE = new AudioRecorder();

    private AudioRecord audioRecord;
    private AcousticEchoCanceler echoCanceler;
    private volatile Status status = Status.STATUS_NO_READY;
    private int sampleRate = 8000;
    private int chunkBytes;
    private Thread readThread;
    private volatile OnICameraRecordListener listener;
    private boolean communicationMode = false;
    private int previousAudioMode = AudioManager.MODE_NORMAL;

    public static AudioRecorder getInstance() {
        return INSTANCE;
    }

    public void setAudioSampleRate(int sampleRate) {
        if (sampleRate > 0) {
            this.sampleRate = sampleRate;
        }
    }

    public int getAudioSampleRate() {
        return sampleRate;
    }

    public Status getStatus() {
        return status;
    }

    /**
     * (Re)creates the recorder. With {@code echoCancel} it records from the voice-communication
     * source, switches audio to communication mode and enables the platform echo canceler.
     */
    @SuppressLint("MissingPermission")
    public synchronized void createDefaultAudio(boolean echoCancel) {
        release();
        chunkBytes = sampleRate * 2 * 40 / 1000;
        int minBuffer = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        int bufferSize = Math.max(minBuffer, chunkBytes * 4);
        int source = echoCancel ? MediaRecorder.AudioSource.VOICE_COMMUNICATION : MediaRecorder.AudioSource.MIC;
        try {
            audioRecord = new AudioRecord(source, sampleRate, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        } catch (Exception e) {
            TGLog.e(TAG, "[createDefaultAudio] " + e.getMessage());
            audioRecord = null;
        }
        if (audioRecord == null || audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            TGLog.i(TAG, "[createDefaultAudio] AudioRecord not initialized (no permission or no microphone)");
            if (audioRecord != null) {
                audioRecord.release();
                audioRecord = null;
            }
            status = Status.STATUS_NO_READY;
            return;
        }
        communicationMode = echoCancel;
        if (echoCancel) {
            AudioManager audioManager = (AudioManager) GlobalApplicationContext.application().getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                previousAudioMode = audioManager.getMode();
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            }
            if (AcousticEchoCanceler.isAvailable()) {
                echoCanceler = AcousticEchoCanceler.create(audioRecord.getAudioSessionId());
                if (echoCanceler != null) {
                    echoCanceler.setEnabled(true);
                }
            }
        }
        status = Status.STATUS_READY;
        TGLog.i(TAG, "[createDefaultAudio] ready, " + sampleRate + " Hz, echoCancel " + echoCancel);
    }

    public synchronized void startRecord(OnICameraRecordListener listener) {
        if (audioRecord == null || (status != Status.STATUS_READY && status != Status.STATUS_PAUSE)) {
            TGLog.i(TAG, "[startRecord] not ready: " + status);
            return;
        }
        this.listener = listener;
        audioRecord.startRecording();
        status = Status.STATUS_START;
        final AudioRecord record = audioRecord;
        final int size = chunkBytes;
        readThread = new Thread(() -> readLoop(record, size), "talkback-audio-record");
        readThread.start();
        TGLog.i(TAG, "[startRecord] started");
    }

    private void readLoop(AudioRecord record, int size) {
        byte[] buffer = new byte[size];
        while (status == Status.STATUS_START) {
            int read = record.read(buffer, 0, size);
            if (read <= 0) {
                if (read < 0) {
                    TGLog.e(TAG, "[readLoop] read error " + read);
                    break;
                }
                continue;
            }
            byte[] pcm = new byte[read];
            System.arraycopy(buffer, 0, pcm, 0, read);
            OnICameraRecordListener l = listener;
            if (l != null) {
                l.receiveRecordData(pcm);
            }
        }
    }

    public synchronized void pauseRecord() {
        if (status != Status.STATUS_START) {
            return;
        }
        status = Status.STATUS_PAUSE;
        stopReading();
        TGLog.i(TAG, "[pauseRecord] paused");
    }

    private void stopReading() {
        if (audioRecord != null) {
            try {
                audioRecord.stop();
            } catch (IllegalStateException ignore) {
            }
        }
        Thread t = readThread;
        readThread = null;
        if (t != null) {
            try {
                t.join(500);
            } catch (InterruptedException ignore) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public synchronized void release() {
        Status old = status;
        status = Status.STATUS_STOP;
        stopReading();
        if (echoCanceler != null) {
            echoCanceler.release();
            echoCanceler = null;
        }
        if (audioRecord != null) {
            audioRecord.release();
            audioRecord = null;
        }
        if (communicationMode) {
            AudioManager audioManager = (AudioManager) GlobalApplicationContext.application().getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                audioManager.setMode(previousAudioMode);
            }
            communicationMode = false;
        }
        listener = null;
        if (old != Status.STATUS_NO_READY) {
            TGLog.i(TAG, "[release] released");
        }
    }
}
