/*
 * Runs one recording thread at a time: start launches it, and stop or cancel clears the running
 * flag, after which the thread exits at its next loop check and releases the recorder. The worker
 * field marks the current thread, so a thread left over from an earlier start stops on its own and
 * cannot reset a newer thread's state.
 */
package cn.com.qualezo.sdk.show.timer;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;

import cn.com.qualezo.sdk.common.Logger;

/**
 * Listens to the microphone for "blow" creatives: while running it measures the sound level ten
 * times a second and sends it, in decibels, as the what of an empty message to the handler.
 */
public class AdTimer {
    private static final int RATE = 8000;

    private final Handler handler;
    private volatile boolean running = false;
    private volatile Thread worker;

    public AdTimer(Handler handler) {
        this.handler = handler;
    }

    public synchronized void start() {
        if (running) {
            return;
        }
        running = true;
        Thread t = new Thread("mplus-blow") {
            @Override
            public void run() {
                record();
            }
        };
        worker = t;
        t.start();
    }

    public void stop() {
        running = false;
    }

    public void cancel() {
        stop();
    }

    private void record() {
        AudioRecord recorder = null;
        try {
            int size = AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, size);
            recorder.startRecording();
            short[] buffer = new short[Math.max(size, 1)];
            // Ends both on stop and when a later start has replaced this thread as the worker.
            while (running && worker == Thread.currentThread()) {
                int n = recorder.read(buffer, 0, buffer.length);
                long sum = 0;
                for (int i = 0; i < n; i++) {
                    sum += buffer[i] * buffer[i];
                }
                // The mean square of the samples in decibels; the floor of 1 keeps silence at 0.
                // For example, samples all of 100 give 10·log10(10000) = 40.
                double level = n > 0 ? 10 * Math.log10(Math.max(1, sum / (double) n)) : 0;
                handler.sendEmptyMessage((int) level);
                Thread.sleep(100);
            }
        } catch (Exception e) {
            Logger.error("blow record failed: " + e);
        } finally {
            if (recorder != null) {
                recorder.release();
            }
            synchronized (this) {
                // Only the current worker clears the state, so a newer start keeps running.
                if (worker == Thread.currentThread()) {
                    running = false;
                    worker = null;
                }
            }
        }
    }
}
