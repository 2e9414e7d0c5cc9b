/*
 * Shows one image full-screen in a WebView, with a round progress bar while the image downloads.
 * The image address arrives in the "url" extra. onCreate reads it, sets up the views and starts a
 * worker thread that downloads the address through DownLoadUtil. Each download callback switches
 * to the UI thread before it touches a view. On success the bar is hidden and showContent loads an
 * inline HTML page that draws the image from the same address. On error a toast is shown, and the
 * back button finishes the activity.
 */
package com.lanvezo.app.pluginplayer.nbashowbigimage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import bestv.commonlibs.util.PageUtil;

import com.lanvezo.app.R;

import java.io.File;

public class LoadHTMLActivity extends Activity {

	private WebView imgWebview;
	private RoundProgressBar roundProgressBar;

	private String url = "http://pic1.win4000.com/wallpaper/8/57eb3223b5ae6.jpg";
	private String path;
	private Context mContext;

	/**
	 * The second argument is stored under the "url" extra, so callers pass the image address here.
	 */
	public static void startActivty(Context context, String title) {
		Intent intent = new Intent(context, LoadHTMLActivity.class);
		intent.putExtra("url", title);
		context.startActivity(intent);
		PageUtil.doPageAnimStartActivity(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loadhtml);
		// mContext is kept so the worker thread and its callbacks can reach the activity for the
		// download and the toast.
		mContext = this;
		try {
			// getStringExtra returns null when the extra is absent, so the default address is
			// replaced by null. The default is kept only if reading the intent throws.
			url = getIntent().getStringExtra("url");
		} catch (Exception e) {

		}

		path = getApplicationContext().getCacheDir().getAbsolutePath();
		// Views must be bound before the thread starts, because the download callbacks use
		// roundProgressBar and imgWebview.
		initView();

		// The download runs off the main thread. Its callbacks arrive on this worker thread, so
		// each one posts its view work through runOnUiThread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				DownLoadUtil.getInstance().downLoadFile(mContext, url, new ProgressCallback() {
					@Override
					public void onStarted(final int max) {
						LoadHTMLActivity.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								roundProgressBar.setMax(max);
							}
						});
					}

					@Override
					public void onLoading(int progress, final int current) {
						LoadHTMLActivity.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								roundProgressBar.setProgress(current);
							}
						});
					}

					@Override
					public void onSuccess(File file) {
						LoadHTMLActivity.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								roundProgressBar.setVisibility(View.GONE);
								showContent(url, imgWebview);
							}
						});
					}

					@Override
					public void onError(Exception e) {
						LoadHTMLActivity.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								roundProgressBar.setVisibility(View.GONE);
								Toast.makeText(mContext, "Image download failed", Toast.LENGTH_SHORT).show();
							}
						});
					}
				});
			}
		}).start();

		findViewById(R.id.image_top_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	private void initView() {
		roundProgressBar = (RoundProgressBar) this.findViewById(R.id.roundProgressBar2);
		imgWebview = (WebView) findViewById(R.id.webview);

		// The WebView stays hidden until the download succeeds, and showContent then makes it
		// visible.
		imgWebview.setBackgroundColor(getResources().getColor(R.color.transparent));
		imgWebview.setVisibility(View.GONE);
		imgWebview.setOverScrollMode(View.OVER_SCROLL_NEVER);
		// JavaScript is needed for the page's onLoad and onResize script. Wide viewport with
		// overview mode fits the page to the screen width, and the built-in zoom with hidden
		// controls allows pinch zoom.
		imgWebview.getSettings().setJavaScriptEnabled(true);
		imgWebview.getSettings().setUseWideViewPort(true);
		imgWebview.getSettings().setLoadWithOverviewMode(true);
		imgWebview.getSettings().setBuiltInZoomControls(true);
		imgWebview.getSettings().setDisplayZoomControls(false);

		imgWebview.setVerticalScrollBarEnabled(false);
		imgWebview.setHorizontalScrollBarEnabled(false);
		imgWebview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}

	/**
	 * The page preloads the image into objImage to learn its natural size, then shows it at full
	 * width. onResize sets the height of hiddenBar to ceil(30 × scale), where scale is the larger
	 * width divided by the smaller. Example: natural width 2000 shown at 1000 gives scale 2 and a
	 * 60px bar with a -60px top margin.
	 */
	private void showContent(String url, WebView webView) {
		// escape the url so it stays inside the JavaScript string literal
		String jsUrl = url == null ? null : url.replace("\\", "\\\\").replace("\"", "\\\"").replace("<", "\\x3c");
		String data = "<html>\n" +
				"<head>\n" +
				"     <style>\n" +
				"          html,body{background:#000000;margin:0;padding:0;}" +
				"          *{-webkit-tap-highlight-color:rgba(0, 0, 0, 0);}\n" +
				"     </style>\n" +
				"     <script type=\"text/javascript\">\n" +
				"     var imgUrl = \"" + jsUrl + "\";" +
				"     var objImage = new Image();\n" +
				"     var realWidth = 0;\n" +
				"     var realHeight = 0;\n" +
				"\n" +
				"     function onLoad() {\n" +
				"          objImage.onload = function() {\n" +
				"               realWidth = objImage.width;\n" +
				"               realHeight = objImage.height;\n" +
				"\n" +
				"               document.gagImg.src = imgUrl;\n" +
				"               onResize();\n" +
				"          }\n" +
				"          objImage.src = imgUrl;\n" +
				"     }\n" +
				"\n" +
				"     function onResize() {\n" +
				"          var scale = 1;\n" +
				"          var newWidth = document.gagImg.width;\n" +
				"          if (realWidth > newWidth) {\n" +
				"               scale = realWidth / newWidth;\n" +
				"          } else {\n" +
				"               scale = newWidth / realWidth;\n" +
				"          }\n" +
				"\n" +
				"          hiddenHeight = Math.ceil(30 * scale);\n" +
				"          document.getElementById('hiddenBar').style.height = hiddenHeight + \"px\";\n" +
				"          document.getElementById('hiddenBar').style.marginTop = -hiddenHeight + \"px\";\n" +
				"     }\n" +
				"     </script>\n" +
				"</head>\n" +
				"<body onload=\"onLoad()\" onresize=\"onResize()\" onclick=\"Android.toggleOverlayDisplay();\">\n" +
				"     <table style=\"width: 100%;height:100%;\">\n" +
				"          <tr style=\"width: 100%;\">\n" +
				"               <td valign=\"middle\" align=\"center\" style=\"width: 100%;\">\n" +
				"                    <div style=\"display:block\">\n" +
				"                         <img name=\"gagImg\" src=\"\" width=\"100%\" style=\"\" />\n" +
				"                    </div>\n" +
				"                    <div id=\"hiddenBar\" style=\"position:absolute; width: 100%; background: transparent;\"></div>\n" +
				"               </td>\n" +
				"          </tr>\n" +
				"     </table>\n" +
				"</body>\n" +
				"</html>";
		// Using the image address as the base URL gives the page that address as its origin.
		webView.loadDataWithBaseURL(url, data, "text/html", "utf-8", null);
		webView.setVisibility(View.VISIBLE);
	}
}
