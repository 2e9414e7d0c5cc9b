package com.lanvezo.app.media.OPQMedia.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.Surface;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the JNI class of the player library (libopqplayer, with libirdetodrm for DRM),
 * which this program never shipped (README, "Stand-ins"). Each player is an
 * android.media.MediaPlayer, and its events go to NativeCallback.listener as the library's would:
 * 0 prepared, 1 completion, 2 info (arg0 the MediaPlayer info code), 3 error (arg0 what, arg1
 * extra). Positions are milliseconds. A DRM key (setVideoDtk) is kept and not used: only clear
 * streams play.
 */
public class NativePlayer {

    private static class Player implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
            MediaPlayer.OnInfoListener, MediaPlayer.OnErrorListener, MediaPlayer.OnSeekCompleteListener {
        final long handle;
        final OPQMediaPlayer owner;
        final MediaPlayer mp = new MediaPlayer();
        boolean prepared, paused, buffering, seeking, completed;
        long startIndex;
        String dtk;

        Player(long handle, OPQMediaPlayer owner) {
            this.handle = handle;
            this.owner = owner;
            mp.setOnPreparedListener(this);
            mp.setOnCompletionListener(this);
            mp.setOnInfoListener(this);
            mp.setOnErrorListener(this);
            mp.setOnSeekCompleteListener(this);
        }

        void dispatch(int type, int arg0, int arg1) {
            if (NativeCallback.listener != null) {
                NativeCallback.listener.onDispatching(type, handle, owner, arg0, arg1, null);
            }
        }

        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
            prepared = true;
            if (startIndex > 0) {
                mp.seekTo((int) startIndex);
            }
            dispatch(0, 0, 0);
        }

        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            completed = true;
            dispatch(1, 0, 0);
        }

        @Override
        public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START || what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                buffering = what == MediaPlayer.MEDIA_INFO_BUFFERING_START;
            }
            dispatch(2, what, extra);
            return true;
        }

        @Override
        public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
            prepared = false;
            dispatch(3, what, extra);
            return true;
        }

        @Override
        public void onSeekComplete(MediaPlayer mediaPlayer) {
            seeking = false;
        }
    }

    private static final Map<Long, Player> players = new HashMap<>();
    private static long lastHandle = 0;

    public static synchronized long create(Context context, OPQMediaPlayer owner) {
        players.put(++lastHandle, new Player(lastHandle, owner));
        return lastHandle;
    }

    private static synchronized Player get(long handle) {
        return players.get(handle);
    }

    public static void setSurface(long handle, Surface surface) {
        get(handle).mp.setSurface(surface);
    }

    public static void setVideoSource(long handle, String videoSource) {
        Player p = get(handle);
        try {
            p.mp.setDataSource(videoSource);
        } catch (Exception e) {
            p.dispatch(3, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        }
    }

    public static void setVideoDtk(long handle, String dtkData) {
        get(handle).dtk = dtkData;
    }

    public static void prepareAsync(long handle, long startIndex) {
        Player p = get(handle);
        p.startIndex = startIndex;
        try {
            p.mp.prepareAsync();
        } catch (IllegalStateException e) {
            // the source was refused, and that error has been reported
        }
    }

    public static void play(long handle) {
        Player p = get(handle);
        if (p.prepared) {
            p.mp.start();
            p.paused = false;
            p.completed = false;
        }
    }

    public static void pause(long handle) {
        Player p = get(handle);
        if (p.prepared && p.mp.isPlaying()) {
            p.mp.pause();
            p.paused = true;
        }
    }

    public static int seek(long handle, long seekIndex) {
        Player p = get(handle);
        if (!p.prepared) {
            return 0;
        }
        p.seeking = true;
        p.completed = false;
        p.mp.seekTo((int) seekIndex);
        return 1;
    }

    public static void stop(long handle) {
        Player p = get(handle);
        if (p.prepared) {
            p.mp.stop();
            p.prepared = false;
        }
    }

    public static void destroy(long handle) {
        Player p;
        synchronized (NativePlayer.class) {
            p = players.remove(handle);
        }
        if (p != null) {
            p.mp.release();
        }
    }

    public static int isPrepared(long handle) {
        return get(handle).prepared ? 1 : 0;
    }

    public static int isInPlaybackState(long handle) {
        Player p = get(handle);
        return p.prepared && !p.completed ? 1 : 0;
    }

    public static int isBuffering(long handle) {
        return get(handle).buffering ? 1 : 0;
    }

    public static int isPaused(long handle) {
        return get(handle).paused ? 1 : 0;
    }

    public static int isSeeking(long handle) {
        return get(handle).seeking ? 1 : 0;
    }

    public static int isPlaying(long handle) {
        Player p = get(handle);
        return p.prepared && p.mp.isPlaying() ? 1 : 0;
    }

    public static int isCompletion(long handle) {
        return get(handle).completed ? 1 : 0;
    }

    public static long getDuration(long handle) {
        Player p = get(handle);
        return p.prepared ? p.mp.getDuration() : 0;
    }

    public static long getPosition(long handle) {
        Player p = get(handle);
        return p.prepared ? p.mp.getCurrentPosition() : 0;
    }

    public static int getVideoWidth(long handle) {
        Player p = get(handle);
        return p.prepared ? p.mp.getVideoWidth() : 0;
    }

    public static int getVideoHeight(long handle) {
        Player p = get(handle);
        return p.prepared ? p.mp.getVideoHeight() : 0;
    }
}
