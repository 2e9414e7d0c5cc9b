package com.lanvezo.app.pluginhome.operation.live;

import android.content.Context;
import android.media.AudioManager;

/**
 * Holds the music stream's audio focus for the radio and turns focus changes into the listener's
 * start (focus back), pause (lost for a while) and stop (lost).
 */
public class AudioFocusManager implements AudioManager.OnAudioFocusChangeListener {

    public interface AudioListener {
        void start();

        void pause();

        void stop();
    }

    private final AudioManager audioManager;
    private AudioListener listener;

    public AudioFocusManager(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /** AudioManager.AUDIOFOCUS_REQUEST_GRANTED when the radio may play. */
    public int requestTheAudioFocus(AudioListener listener) {
        this.listener = listener;
        return audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    public void releaseTheAudioFocus() {
        audioManager.abandonAudioFocus(this);
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        if (listener == null) {
            return;
        }
        if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            listener.start();
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            listener.stop();
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT
                || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
            listener.pause();
        }
    }
}
