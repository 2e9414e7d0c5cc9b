/*
 * Wraps a native player handle: each control or query method forwards to a static NativePlayer
 * call with native_player, and int results above 0 become true. The constructor loads two native
 * libraries once per process, creates the native player, installs a shared static NativeCallback
 * listener if none exists, and increments a shared reference count. Native callbacks are wrapped
 * into messages posted to the player's own handler, which calls the prepared, completion, info or
 * error listener on that handler's thread. Each listener must be set before its event can arrive.
 * release destroys the native player and clears the shared listener once the last player is
 * released.
 */
package com.lanvezo.app.media.OPQMedia.player;

import android.content.Context;
import android.os.Message;
import android.view.Surface;

@SuppressWarnings("unused")
public class OPQMediaPlayer
{
	/**
	 * Static, so the two libraries load once per process; set only after both loads return.
	 */
	private static boolean isSoLoaded = false;

	private static final int MSG_PREPARED = 0;
	private static final int MSG_COMPLETION = 1;
	private static final int MSG_INFO = 2;
	private static final int MSG_ERROR = 3;
	protected static final int MSG_NATIVE_CALLBACK_DATA = 10000;

	/**
	 * Handle returned by NativePlayer.create and passed to every native call.
	 */
	private long native_player; // Native media player's context.

	private OnPreparedListener onPreparedListener = null;
	private OnInfoListener onInfoListener = null;
	private OnCompletionListener onCompletionListener = null;
	private OnErrorListener onErrorListener = null;

	/**
	 * Set to null in release so native callbacks arriving afterwards are dropped instead of
	 * posted.
	 */
	OPQMediaPlayerHandler mHandler = null;

	private class OPQMediaPlayerHandler extends WeakHandler<OPQMediaPlayer>
	{
		public OPQMediaPlayerHandler(OPQMediaPlayer owner)
		{
			super(owner);
		}

		@Override
		public void handleMessage(Message msg)
		{
			// Returns early when getOwner yields null, so messages for a player that is gone are
			// ignored.
			OPQMediaPlayer player = getOwner();
			if (player == null)
				return ;

			// The only message type this class posts; anything else is ignored.
			if (msg.what == MSG_NATIVE_CALLBACK_DATA)
			{
				NativeCallbackMessageData data = (NativeCallbackMessageData)msg.obj;
				// Types 0 to 3 map to the four listeners; info and error pass arg0 and arg1, while
				// handle and arg2 are not used here.
				switch (data.type)
				{
				case MSG_PREPARED:
					// Passes data.player, the player named by the native callback, to the prepared
					// listener.
					player.onPreparedListener.onPrepared(data.player);
					break;
				case MSG_COMPLETION:
					player.onCompletionListener.onCompletion();
					break;
				case MSG_INFO:
					player.onInfoListener.onInfo(data.arg0, data.arg1);
					break;
				case MSG_ERROR:
					player.onErrorListener.onError(data.arg0, data.arg1);
					break;
				default:
					break;
				}
			}
		}
	}

	public OPQMediaPlayer(Context context)
	{
		 // Loads irdetodrm before opqplayer, and both before NativePlayer.create below.
		 if (!isSoLoaded)
		 {
			 System.loadLibrary("irdetodrm");
			 System.loadLibrary("opqplayer");
			 isSoLoaded = true;
		 }

		 mHandler = new OPQMediaPlayerHandler(this);

		 native_player = NativePlayer.create(context, this);

		// One static listener serves every player, since it routes each callback by its player
		// argument.
		if (NativeCallback.listener == null)
		{
			NativeCallback.listener = new INativeCallbackProcessor()
			{
				@Override
				public void onDispatching(int type, long handle, OPQMediaPlayer player, final int arg0, final int arg1, final String arg2)
				{
					// 通过Handler把回调转到播放器所在线程
					NativeCallbackMessageData data = new NativeCallbackMessageData(type, handle, player, arg0, arg1, arg2);
					Message msg = new Message();
					msg.what = MSG_NATIVE_CALLBACK_DATA;
					msg.obj = data;
					// After release the handler is null, so late callbacks for that player are
					// discarded.
					if (player.mHandler != null)
						player.mHandler.sendMessage(msg);
				}
			};
		}

		// Counts live players so that only the last release removes the shared listener.
		NativeCallback.ref_count++;
	}

	public void setSurface(Surface surface)
	{
		NativePlayer.setSurface(native_player, surface);
	}

	public void setVideoSource(String videoSource)
	{
		NativePlayer.setVideoSource(native_player, videoSource);
	}

	public void setVideoDtk(String dtkData)
	{
		NativePlayer.setVideoDtk(native_player, dtkData);
	}

	public void prepareAsync(long startIndex)
	{
		NativePlayer.prepareAsync(native_player, startIndex);
	}

	public void play()
	{
		NativePlayer.play(native_player);
	}

	public void pause()
	{
		NativePlayer.pause(native_player);
	}

	public boolean seek(long seekIndex)
	{
		// Native result above 0 means success; 0 or a negative value gives false.
		return NativePlayer.seek(native_player, seekIndex) > 0;
	}

	public void stop()
	{
		NativePlayer.stop(native_player);
	}

	public boolean isPrepared()
	{
		return NativePlayer.isPrepared(native_player) > 0;
	}

	public boolean isInPlaybackState()
	{
		return NativePlayer.isInPlaybackState(native_player) > 0;
	}

	public boolean isBuffering()
	{
		return NativePlayer.isBuffering(native_player) > 0;
	}

	public boolean isPaused()
	{
		return NativePlayer.isPaused(native_player) > 0;
	}

	public boolean isSeeking()
	{
		return NativePlayer.isSeeking(native_player) > 0;
	}

	public boolean isPlaying()
	{
		return NativePlayer.isPlaying(native_player) > 0;
	}

	public boolean isCompletion()
	{
		return NativePlayer.isCompletion(native_player) > 0;
	}

	public long getDuration()
	{
		return NativePlayer.getDuration(native_player);
	}

	public long getCurrentPosition()
	{
		return NativePlayer.getPosition(native_player);
	}

	public int getVideoWidth()
	{
		return NativePlayer.getVideoWidth(native_player);
	}

	public int getVideoHeight()
	{
		return NativePlayer.getVideoHeight(native_player);
	}

	public interface OnPreparedListener
	{
		void onPrepared(OPQMediaPlayer mediaPlayer);
	}

	public void setOnPreparedListener(OnPreparedListener listener)
	{
		onPreparedListener = listener;
	}

	public interface OnCompletionListener
	{
		void onCompletion();
	}

	public void setOnCompletionListener(OnCompletionListener listener)
	{
		onCompletionListener = listener;
	}

	public interface OnInfoListener
	{
		void onInfo(int msgid, int value);
	}

	public void setOnInfoListener(OnInfoListener listener)
	{
		onInfoListener = listener;
	}

	public interface OnErrorListener
	{
		void onError(int code, int subCode);
	}

	public void setOnErrorListener(OnErrorListener listener)
	{
		onErrorListener = listener;
	}

	/**
	 * Decrementing to 0 clears the shared listener, so the next constructor installs a new one.
	 */
	public void release()
	{
		NativePlayer.destroy(native_player);

		mHandler = null;

		if (--NativeCallback.ref_count == 0)
		{
			NativeCallback.listener = null;
		}
	}

	/**
	 * Carries one native callback's arguments to the handler thread inside Message.obj.
	 */
	private static class NativeCallbackMessageData
	{
		public int type;
		public long handle;
		public OPQMediaPlayer player;
		public int arg0;
		public int arg1;
		public String arg2;

		public NativeCallbackMessageData(int type, long handle, OPQMediaPlayer player, int arg0, int arg1, String arg2)
		{
			super();
			this.type = type;
			this.handle = handle;
			this.player = player;
			this.arg0 = arg0;
			this.arg1 = arg1;
			this.arg2 = arg2;
		}
	}
}
