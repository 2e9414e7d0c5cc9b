/*
 * Plays a video from a URL full screen in a black dialog, with a centered 4:3 SurfaceView, a
 * buffering text laid over it and a close button at the top right. onCreate builds the views and
 * the MediaPlayer. When the surface is created, startPlayback prepares the player asynchronously,
 * and onPrepared starts playback, hides the text and seeks to any saved position. Losing the
 * surface saves the position and stops playback, while completion, errors and the close button
 * dismiss the dialog. An orientation listener, active between attach and detach, resizes the
 * layouts, surface and window, and detaching releases the player.
 */
package cn.com.qualezo.sdk.show.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.qualezo.sdk.common.Logger;
import cn.com.qualezo.sdk.show.util.ResourceLoader;

/**
 * 视频播放窗口 采用系统控制方法 添加屏幕方向改变监听
 *
 */
public class VideoDialog extends Dialog {
	private SurfaceView surfaceView;
	private OrientationEventListener orientationListener;
	private SurfaceHolder.Callback surfaceCallback;
	/**
	 * Saved when the surface is destroyed during playback, applied after the next prepare, and
	 * reset to 0 on detach.
	 */
	private int seekPosition = 0;
	/**
	 * Minimum close button size in dp, multiplied in onCreate by the integer part of the density,
	 * e.g. density 2.75 gives 100 pixels.
	 */
	private int closeMinHeight = 50;
	private int closeMinWidth = 50;
	private Context context;
	private TextView bufferingText;
	private MediaPlayer mediaPlayer;
	private DisplayMetrics displayMetrics;
	private SurfaceHolder surfaceHolder;
	private int screenHeight;
	private int screenWidth;
	/**
	 * Holds -1 until onCreate reads the configuration; the orientation listener compares new
	 * values against it.
	 */
	private int orientation = -1;// 屏幕方向，竖直为1，水平为2
	private WindowManager.LayoutParams originalWindowParams;

	private String videoUrl;
	private int videoWidth;
	private int videoHeight;
	private RelativeLayout outerLayout;
	private RelativeLayout contentLayout;

	public VideoDialog(Context context, String cacheVideoUrl) {
		super(context);
		this.context = context;
		this.videoUrl = cacheVideoUrl;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ColorDrawable background = new ColorDrawable(0xff000000); // 黑色
		getWindow().setBackgroundDrawable(background);

		orientation = context.getResources().getConfiguration().orientation;

		displayMetrics = context.getResources().getDisplayMetrics();
		Rect rect = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

		screenWidth = displayMetrics.widthPixels;
		// Screen height below the top edge of this dialog's own visible frame.
		screenHeight = displayMetrics.heightPixels - rect.top;

		int btnBorder = (int) displayMetrics.density;
		closeMinHeight = closeMinHeight * btnBorder;
		closeMinWidth = closeMinWidth * btnBorder;
		// 最外层布局
		outerLayout = new RelativeLayout(context);
		outerLayout.setLayoutParams(new ViewGroup.LayoutParams(screenWidth, screenHeight));
		outerLayout.setBackgroundColor(Color.BLACK);

		getWindow().setLayout(screenWidth, screenHeight);
		setContentView(outerLayout);

		Window localWindow = getWindow();
		WindowManager.LayoutParams windowParams = localWindow.getAttributes();

		// Copy taken before dimAmount is cleared; dismiss restores it.
		originalWindowParams = new WindowManager.LayoutParams();
		originalWindowParams.copyFrom(windowParams);
		windowParams.dimAmount = 0.0F;
		localWindow.setAttributes(windowParams);

		// 内容布局
		contentLayout = new RelativeLayout(context);
		contentLayout.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, screenHeight));
		outerLayout.addView(contentLayout);

		if (context instanceof Activity) {
			setOwnerActivity((Activity) context);
		}

		surfaceView = new SurfaceView(context);
		// Must run before the params are built, since it sets videoWidth and videoHeight.
		computeVideoSize();
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(videoWidth, videoHeight);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		surfaceView.setLayoutParams(params);

		bufferingText = new TextView(context);
		bufferingText.setVisibility(View.VISIBLE);
		// The text shares the surface's params object, so it covers the video area exactly and
		// follows any later size change made to those params.
		bufferingText.setLayoutParams(params);
		bufferingText.setGravity(Gravity.CENTER);
		bufferingText.setText("正在缓冲...");
		bufferingText.setTextSize(20);
		bufferingText.setBackgroundColor(0xff000000);
		bufferingText.setTextColor(0xffffffff);
		contentLayout.addView(surfaceView);
		// Added after the surface, so it is drawn over the video until playback starts.
		contentLayout.addView(bufferingText);

		// The player gets its data source here; startPlayback resets it and sets the source again
		// together with the display.
		initMediaPlayer();

		surfaceHolder = surfaceView.getHolder();

		surfaceCallback = new SurfaceHolder.Callback() {

			public void surfaceDestroyed(SurfaceHolder holder) {
				// The position is saved only while playing; otherwise seekPosition keeps its
				// earlier value.
				if (mediaPlayer != null && mediaPlayer.isPlaying()) {
					seekPosition = mediaPlayer.getCurrentPosition();
					mediaPlayer.stop();
				}
			}

			public void surfaceCreated(SurfaceHolder holder) {

				// A new surface starts playback unless the player is already playing.
				if (mediaPlayer != null) {
					if (!mediaPlayer.isPlaying()) {
						startPlayback(holder);
					}
				}
			}

			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
				// do nothing
			}
		};
		surfaceHolder.addCallback(surfaceCallback);
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		surfaceView.setBackgroundColor(Color.TRANSPARENT);

		// 创建关闭按钮
		ImageView iv = new ImageView(context);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		iv.setLayoutParams(lp);
		Bitmap bitmap = ResourceLoader.getBitmap(context, "mplus_mraid_close.png");
		iv.setImageBitmap(bitmap);
		iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
		iv.setMinimumHeight(closeMinHeight);
		iv.setMinimumWidth(closeMinWidth);
		iv.setBackgroundColor(Color.TRANSPARENT);
		iv.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (isShowing()) {
					dismiss();
				}
			}
		});

		contentLayout.addView(iv);

	}

	/**
	 * 启动方向监听器
	 */
	private void startOrientationListener() {

		// The listener is created once and enabled on each attach.
		if (orientationListener == null) {
			orientationListener = new OrientationEventListener(context) {

				@Override
				public void onOrientationChanged(int arg0) {
					// 获取当前方向
					int orient = context.getResources().getConfiguration().orientation;
					// Angle changes arrive often, so work is done only when the configuration
					// orientation differs from the stored value; the lock is held on the listener
					// object.
					if (orient != orientation) {
						synchronized (this) {
							orientation = orient;
							// 更新屏幕大小和位置
							updateLayoutForOrientation(orient);
						}
					}
				}

			};

		}
		orientationListener.enable();
	}

	/**
	 * 停止方向监听器
	 */
	private void stopOrientationListener() {
		if (orientationListener != null)
			orientationListener.disable();
	}

	/**
	 * 更新屏幕宽高
	 */
	public void updateLayoutForOrientation(int orientation) {

		// Returns early once the views are gone, as after detach, which clears surfaceView.
		if (outerLayout == null || contentLayout == null || surfaceView == null) {
			return;
		}
		Rect rect = new Rect();
		Window window = null;
		// rect is filled only when the context is an Activity; otherwise rect.top stays 0 and the
		// full pixel height is used.
		if (context instanceof Activity) {
			window = ((Activity) context).getWindow();
			window.getDecorView().getWindowVisibleDisplayFrame(rect);
		}
		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels - rect.top;

		// The existing params objects are resized in place.
		outerLayout.getLayoutParams().width = screenWidth;
		outerLayout.getLayoutParams().height = screenHeight;

		contentLayout.getLayoutParams().width = screenWidth;
		contentLayout.getLayoutParams().height = screenHeight;

		computeVideoSize();
		surfaceView.getLayoutParams().width = videoWidth;
		surfaceView.getLayoutParams().height = videoHeight;

		getWindow().setLayout(screenWidth, screenHeight);

	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		startOrientationListener();
	}

	/**
	 * 关闭、方向监听器，停止播放，销毁相关资源
	 */
	@Override
	public void onDetachedFromWindow() {
		// Stops the listener, stops a playing player and releases it, then unhooks the surface
		// callback and clears seekPosition so a later start begins at zero.
		stopOrientationListener();
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			mediaPlayer.release();
		}
		if (surfaceView != null) {
			if (surfaceView != null && surfaceCallback != null)
				surfaceHolder.removeCallback(surfaceCallback);
			surfaceCallback = null;
			surfaceView = null;
			seekPosition = 0;
		}
		super.onDetachedFromWindow();
	}

	/**
	 * 计算视频宽高
	 */
	public void computeVideoSize() {
		// Fits a 4:3 box inside the screen whatever the video's own ratio. A 1080x1848 screen
		// gives 1080x810; on 1920x1008, 1440 is clamped to 1008 and the width becomes 1008*4/3 =
		// 1344.
		int newScale = screenWidth;
		int newHeight = screenWidth * 3 / 4;
		if (newScale > screenWidth) {
			newScale = screenWidth;
		}
		if (newHeight > screenHeight) {
			newHeight = screenHeight;
		}
		videoWidth = newScale;
		videoHeight = newHeight;

		newHeight = newScale * 3 / 4;
		if (newHeight < videoHeight) {
			videoHeight = newHeight;
		} else {
			videoWidth = videoHeight * 4 / 3;
		}

	}

	@Override
	public void dismiss() {
		// Restores the window attributes saved in onCreate and empties the content layout before
		// the base dismiss.
		if (originalWindowParams != null) {
			getWindow().setAttributes(originalWindowParams);
		}
		contentLayout.removeAllViews();
		super.dismiss();
	}

	public void initMediaPlayer() {
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			public void onPrepared(MediaPlayer mp) {

				if (mediaPlayer != null) {

					int videoWidth = mediaPlayer.getVideoWidth();
					int videoHeight = mediaPlayer.getVideoHeight();
					// Playback starts only when the prepared video reports nonzero dimensions;
					// otherwise nothing starts and the buffering text stays visible.
					if (videoHeight != 0 && videoWidth != 0) {
						Logger.debug("开始播放 mSeek = " + seekPosition);
						mp.start();
						// 播放开始后，隐藏正在缓冲
						bufferingText.setVisibility(View.GONE);
						// The seek follows start and jumps to the position saved when the surface
						// was lost.
						if (seekPosition > 0) {
							mp.seekTo(seekPosition);
						}
					}
				}
			}
		});

		// Set listener for onCompletion event
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				Logger.debug("onCompletion");
				dismiss();
			}
		});

		mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {

			public void onBufferingUpdate(MediaPlayer mp, int percent) {
			}
		});

		// Returning true marks the error as handled, so MediaPlayer does not also call the
		// completion listener.
		mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				Logger.debug("AdVideoDialogPlayer onError");
				dismiss();
				return true;
			}
		});

		mediaPlayer.setScreenOnWhilePlaying(true);
		Uri data = Uri.parse(videoUrl);
		// If the data source cannot be set, the dialog is dismissed at once.
		try {
			mediaPlayer.setDataSource(context, data);
		} catch (Exception e) {
			Logger.error("init AdVideoDialogPlayer Error,error=" + e.getMessage());
			dismiss();
		}

	}

	private void startPlayback(SurfaceHolder holder) {
		try {
			Uri data = Uri.parse(videoUrl);
			// The player is recreated if missing. reset returns it to the idle state so the source
			// can be set again before setDisplay, and prepareAsync then leads to onPrepared.
			if (mediaPlayer == null) {
				initMediaPlayer();
			}
			mediaPlayer.reset();
			mediaPlayer.setDataSource(context, data);
			mediaPlayer.setDisplay(holder);
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			Logger.error("media play Error,error=" + e.getMessage());
			dismiss();
		}

	}

}
