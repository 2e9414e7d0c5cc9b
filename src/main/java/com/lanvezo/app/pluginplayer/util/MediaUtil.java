/*
 * Asks for and gives up lasting music-stream audio focus. Both calls pass the same listener
 * object, which the system uses to match the abandon to the request.
 */
package com.lanvezo.app.pluginplayer.util;

import android.content.Context;
import android.media.AudioManager;

import com.lanvezo.app.MainApplication;

/**
 * The play pages hold the audio focus while they are open, so other players fall silent.
 */
public class MediaUtil {
    /**
     * Does nothing on focus changes, so losing focus to another app neither pauses nor stops
     * anything here.
     */
    private static final AudioManager.OnAudioFocusChangeListener listener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
        }
    };

    private static AudioManager audioManager() {
        return (AudioManager) MainApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
    }

    public static void requestAudioFocus() {
        // The grant result is ignored, so a refused request goes unnoticed.
        audioManager().requestAudioFocus(listener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    public static void abandonAudioFocus() {
        audioManager().abandonAudioFocus(listener);
    }
}
