/*
 * Shows a web page in a WebView that this activity builds itself and places inside a
 * swipe-to-refresh container. The title and URL come from intent extras, or from a "json" jump
 * model that replaces both. Loads go through loadUrl and doLoadUrl, which add the current token to
 * the URL and send web headers. Back navigation and pull-to-refresh reload with a fresh token when
 * the URL carries one. Links with certain markers open native activities for a result, and those
 * results, like a successful login, reload the page. URLs whose scheme is not http are decoded
 * into "::" actions.
 */
package com.lanvezo.app.pluginhome.operation.personcenter.unicom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebBackForwardList;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import bestv.commonlibs.model.CommonJumpModel;
import bestv.commonlibs.net.NetHeaders;
import bestv.commonlibs.net.util.NetWorkUtil;
import bestv.plugin.commonlibs.router.JumpUtil;
import bestv.commonlibs.util.AndroidTool;
import bestv.commonlibs.util.L;
import bestv.commonlibs.util.LogUtil;
import bestv.commonlibs.util.ModelUtil;
import bestv.commonlibs.util.PageUtil;
import bestv.commonlibs.util.ToastUtil;

import com.lanvezo.app.MainApplication;
import com.lanvezo.app.R;
import com.lanvezo.app.pluginhome.BaseActivity;
import bestv.commonlibs.net.info.TokenInfo;
import com.lanvezo.app.pluginhome.config.Constant;
import com.lanvezo.app.pluginhome.operation.personcenter.unicom.changshi.UnicomChangShiActivity;
import com.lanvezo.app.pluginhome.operation.personcenter.unicom.woplus.UnicomWoPlusActivity;
import com.lanvezo.app.pluginhome.view.CustomTitleView;
import com.lanvezo.app.properties.PropertiesUtil;

import java.net.URLDecoder;

/**
 * Suppresses the lint warning for the setJavaScriptEnabled call in assignViews.
 */
@SuppressLint("SetJavaScriptEnabled")
public class UnicomWebPageActivity extends BaseActivity {
	
	/**
	 * Created in assignViews rather than inflated from the layout, so it is null before that, and
	 * loadUrl then does nothing.
	 */
	private WebView mWebView = null;
    private Context mContext = null;
    /**
     * Also chooses the branch in pull-to-refresh and onActivityResult: only the flow page title
     * rebuilds the page from the constant URL.
     */
    private String mTitle = null;
    /**
     * The start URL, loaded on create and again after a successful login; the token is added at
     * load time, not stored here.
     */
    private String mUrl;
    private String isshare;
    private String shareUrl;
    private String imgUrl;
    /**
     * Must be set before assignViews runs, because the cache and DOM storage settings are chosen
     * from it there.
     */
    private boolean needCache = true;
    private boolean isPush = false;
    
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private static final String TAG = "WebPageActivity";
    private CustomTitleView topBar;

    public static final String EXTRA_TITLE = "EXTRA_TITLE";
    public static final String EXTRA_URL = "EXTRA_URL";
    public static final String EXTRA_NEED_SHARE = "EXTRA_NEED_SHARE";
    public static final String EXTRA_SHARE_URL  = "EXTRA_SHARE_URL";
    public static final String EXTRA_IMG_URL   = "EXTRA_IMG_URL";

    // 是否需要缓存页面
    public static final String EXTRA_NEED_CACHE = "EXTRA_NEED_CACHE";
    
    /**
     * Intent key for a boolean flag, read into isPush with default false.
     */
    public static final String EXTRA_PUSH = "jpush";
    
	/**
	 * Request codes matched in onActivityResult; codes 2 and 3 share one branch.
	 */
	private final int REQUEST_CODE_LOGIN_ACTIVITY = 1;
	private final int REQUEST_CODE_UNICOM_ACTIVITY = 2;
	private final int REQUEST_CODE_CHANGSHI_ACTIVITY = 3;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unicom_webpage);

		mContext = this;

		mTitle = getIntent().getStringExtra(EXTRA_TITLE);
		mUrl = getIntent().getStringExtra(EXTRA_URL);
        isshare = getIntent().getStringExtra(EXTRA_NEED_SHARE);
        shareUrl = getIntent().getStringExtra(EXTRA_SHARE_URL);
        imgUrl = getIntent().getStringExtra(EXTRA_IMG_URL);
        // Caching defaults to on when the extra is absent.
        needCache = getIntent().getBooleanExtra(EXTRA_NEED_CACHE,true);
        isPush = getIntent().getBooleanExtra(EXTRA_PUSH,false);
        // The router (PageJump.jump2MianliuActivity) hands the page over as a jump model, "json".
        CommonJumpModel jump = ModelUtil.getModel(getIntent().getStringExtra("json"), CommonJumpModel.class);
        // A jump model that parses overwrites both title and URL, whatever the separate extras
        // held.
        if (jump != null) {
            mTitle = jump.name;
            mUrl = jump.url;
        }

		// Order matters: initTopBar needs mTitle, and assignViews creates mWebView, without which
		// loadUrl returns at once.
		initTopBar();
		assignViews();
		loadUrl(mUrl);
	}

	private void initTopBar() {
        topBar = (CustomTitleView) findViewById(R.id.top_bar);
        topBar.setTitle(mTitle);
        topBar.setTopBarMar();
        topBar.setActivity(this);
    }

    /**
     * Skips a null or empty URL and a WebView that does not exist yet; every token-bearing reload
     * in this class goes through here.
     */
    private void loadUrl(String url) {
        if (mWebView == null || TextUtils.isEmpty(url)) {
            return;
        }

        doLoadUrl(url);
    }

    private void doLoadUrl(String url) {
        // Clears back/forward history 500 ms after the load is issued, so pages before a reload
        // made this way are no longer reachable with goBack.
        mWebView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mWebView.clearHistory();
            }
        }, 500);
        // The current token is put into the URL first; PropertiesUtil.getWebUrl then turns it into
        // the final address.
        String urlWithToken = AndroidTool.rebuildWebviewUrl(url, TokenInfo.getToken());
        mWebView.loadUrl(PropertiesUtil.getWebUrl(urlWithToken), NetHeaders.getWebviewHeaders());
    }

    @Override
	public void onResume() {
    	mWebView.onResume();
        super.onResume();
    }
    
	@Override
	public void onPause() {
		mWebView.onPause();
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// The null check covers a destroy that comes before assignViews created the WebView.
		if (mWebView != null) {
            mWebView.stopLoading();
            mWebView.removeAllViews();
            mWebView.destroy();
        }

		super.onDestroy();
	}
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is always consumed: onBack returns true on every path, so the default handling
			// never runs.
			return onBack();
		}
		return super.onKeyDown(keyCode, event);
	}
    
    private boolean onBack() {
        if (mWebView.canGoBack()) {
            WebBackForwardList history = mWebView.copyBackForwardList();
            // 但是如果返回到的页面是带有token的，需要刷新token
            if (history.getCurrentIndex() > 0) {
                // Looks at the entry before the current one; for example, at index 2 it reads item
                // 1. A URL carrying a token is reloaded with the current token through loadUrl
                // instead of goBack, and that reload also clears history.
                String url = history.getItemAtIndex(history.getCurrentIndex() - 1).getUrl();
                if (AndroidTool.isWebviewUrlContainToken(url)) {
                    String urlWithToken = AndroidTool.rebuildWebviewUrl(url, TokenInfo.getToken());
                    loadUrl(urlWithToken);
                    return true;
                }
            }

            mWebView.goBack();
            return true;
        }
        // With no WebView history left, back closes the activity.
        finish();
        return true;
    }

    private void assignViews() {
        mSwipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.swipe_container);
        
        // I need the Webview to be dynamically added
        AndroidTool.disableAccessibility();
        // Built from the application context and added to the refresh layout with MATCH_PARENT, so
        // it fills the swipe container.
        mWebView = new WebView(MainApplication.getContext());
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mSwipeRefreshLayout.addView(mWebView, lp);

        mWebView.setWebViewClient(new MyWebViewClient());
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setSupportMultipleWindows(false);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setSupportZoom(false);

        mWebView.getSettings().setUseWideViewPort(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // This setting exists only from Lollipop on; older versions keep their default
            // handling of mixed content.
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // 实现URL需要缓存的功能，如果需要缓存，则要对cache path进行设置，并打开cache属性的开关
        if (needCache) {
            mWebView.getSettings().setDomStorageEnabled(true);
            mWebView.getSettings().setAppCacheEnabled(true);
            mWebView.getSettings().setAppCachePath(AndroidTool.GetWebViewCacheDir().toString());
            // LOAD_CACHE_ELSE_NETWORK uses a cached copy even if it is stale, and goes to the
            // network only when nothing is cached.
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        } else {
            mWebView.getSettings().setDomStorageEnabled(false);
            mWebView.getSettings().setAppCacheEnabled(false);
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        }

        mWebView.requestFocus();
        // Returning true consumes every long press, so the WebView's own long-press handling does
        // not start.
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			
        	@Override
			public void onRefresh() {
				// When offline, the spinner stops at once and a toast is shown; nothing is
				// reloaded.
				if (!NetWorkUtil.isNetWorkConnected(mContext)) { 
					mSwipeRefreshLayout.setRefreshing(false);
					ToastUtil.showToast(mContext,"请检查您的网络是否连接");
					return; 
				}
				// A missing title never matches the flow page title. The
				// constant must already hold a query string, since only "&" parameters are
				// appended. With ids C and W present the URL ends
				// "&token=T&csuserid=C&wouserid=W"; an empty id is left out.
				if("免流专区".equals(mTitle)){
					StringBuilder sb = new StringBuilder(Constant.PERSON_CENTER_FLOW_MAIL);
					sb.append("&token="+TokenInfo.getToken());
					
					if (!TextUtils.isEmpty(UnicomUtil.getInstance().getEncodedChangshiUserId())) {
						sb.append("&csuserid="+UnicomUtil.getInstance().getEncodedChangshiUserId());
					}
					if (!TextUtils.isEmpty(UnicomUtil.getInstance().getEncodedUnicomUserId())) {
						sb.append("&wouserid="+UnicomUtil.getInstance().getEncodedUnicomUserId());
					}
					mWebView.loadUrl(sb.toString());
				} else {
					// For other pages, a current URL that carries a token is reloaded with a fresh
					// token; any other URL is simply reloaded.
					String url = mWebView.getUrl();
					if (AndroidTool.isWebviewUrlContainToken(url)) {
	                    String newUrl = AndroidTool.rebuildWebviewUrl(url, TokenInfo.getToken());
	                    loadUrl(newUrl);
	                } else {
	                    mWebView.reload();
	                }
				}
			}
        });
        
        mSwipeRefreshLayout.setColorSchemeResources(R.color.sred, R.color.sred, R.color.sred, R.color.sred);
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A successful login reloads the start URL with a new token. Results from the two native
		// activities rebuild the flow page only when the title matches. Any other result code or
		// title leaves the page as it is.
		switch (requestCode) {
		case REQUEST_CODE_LOGIN_ACTIVITY:
			if (resultCode == RESULT_OK) {
				ToastUtil.showToast(mContext, "登录成功");
				loadUrl(mUrl);
			}
			break;
		case REQUEST_CODE_UNICOM_ACTIVITY:
		case REQUEST_CODE_CHANGSHI_ACTIVITY:
			if (resultCode == RESULT_OK) {
				if (!NetWorkUtil.isNetWorkConnected(mContext)) { 
					mSwipeRefreshLayout.setRefreshing(false);
					ToastUtil.showToast(mContext,"请检查您的网络是否连接");
					return; 
				}
				
				if("免流专区".equals(mTitle)){
					StringBuilder sb = new StringBuilder(Constant.PERSON_CENTER_FLOW_MAIL);
					sb.append("&token="+TokenInfo.getToken());
					
					if (!TextUtils.isEmpty(UnicomUtil.getInstance().getEncodedChangshiUserId())) {
						sb.append("&csuserid="+UnicomUtil.getInstance().getEncodedChangshiUserId());
					}
					if (!TextUtils.isEmpty(UnicomUtil.getInstance().getEncodedUnicomUserId())) {
						sb.append("&wouserid="+UnicomUtil.getInstance().getEncodedUnicomUserId());
					}
					mWebView.loadUrl(sb.toString());
				}
			}
			break;
		}
	}
	
	/**
	 * Drives the refresh spinner from page start, finish and error, and decides which links stay
	 * in the WebView.
	 */
	class MyWebViewClient extends WebViewClient {

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any SSL error cancels the load.
            handler.cancel();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            mSwipeRefreshLayout.setRefreshing(true);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            mSwipeRefreshLayout.setRefreshing(false);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            mSwipeRefreshLayout.setRefreshing(false);
            // Each failing load stops the spinner and shows a toast.
            ToastUtil.showToast(mContext, "打开网页失败");

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
        	L.e(TAG, "MyWebViewClient shouldOverrideUrlLoading load raw url:" + url);
        	// The substring checks run before the scheme check, so even an http link containing
        	// these markers opens the native activity, whose result comes back to
        	// onActivityResult.
        	if(url.contains("unicomoau")){  
        		Intent intent = new Intent(UnicomWebPageActivity.this, UnicomWoPlusActivity.class);
        		startActivityForResult(intent, REQUEST_CODE_UNICOM_ACTIVITY);
        		PageUtil.doPageAnimStartActivity(mContext);	
        		return true;
        	}
			if(url.contains("changshiunicomnew")){  
                Intent intent = new Intent(UnicomWebPageActivity.this, UnicomChangShiActivity.class);
                startActivityForResult(intent, REQUEST_CODE_CHANGSHI_ACTIVITY);
                PageUtil.doPageAnimStartActivity(mContext);
                return true;
            }
        	// Remaining http and https links return false and load in the WebView itself.
        	if (url.startsWith("http")) {
        		return false;
        	}
        	
    		try {
    			LogUtil.e("jun", "url0 = " + url);
    			// A URL with another scheme is decoded and split on "::"; for example
    			// "gotologin::x" gives the action "gotologin". It is consumed whatever its action
    			// is.
    			String urlDecode = URLDecoder.decode(url, "UTF-8");
    			LogUtil.e("jun", "url = " + urlDecode);
    			String[] actionArray = urlDecode.split("::");
    			// split drops trailing empty strings, so a URL made only of "::" gives an empty
    			// array.
    			if (actionArray.length < 1) {
    				return true;
    			}
    			String action = actionArray[0];
    			if (action.equalsIgnoreCase("gotologin")) {
    				actGotoLogin();
    				return true;
    			}
    		} catch (Exception e) {
    			ToastUtil.showToast(mContext, "网页参数异常");
    			L.e(TAG, e.getMessage());
    			return true;
    		} 
    		
            return true;
        }
		
	    private void actGotoLogin() {
    		// Jumps through the router by a numeric attribute and then plays the page transition.
    		JumpUtil.jumpByAttr(UnicomWebPageActivity.this, 1008811);
			PageUtil.doPageAnimStartActivity(mContext);
		}
	    
	    private void actSetDeliverAddress() {
	    	// Same router jump with a different attribute, followed by closing this activity.
	    	JumpUtil.jumpByAttr(UnicomWebPageActivity.this, 100889);
			PageUtil.doPageAnimStartActivity(mContext);
			finish();
		}
    }

	@Override
	public String getPageName() {
		// Fixed page name returned for the base activity.
		return "freeflow_page";
	}
}
