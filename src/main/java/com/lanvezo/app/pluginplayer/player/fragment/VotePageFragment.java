package com.lanvezo.app.pluginplayer.player.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanvezo.app.properties.PropertiesUtil;

/**
 * The page under the player for a programme that comes with a web page (a vote): the page of
 * the "url" argument.
 */
public class VotePageFragment extends Fragment {
    private Activity activity;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        WebView webView = new WebView(activity != null ? activity : inflater.getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(PropertiesUtil.getWebUrl(getArguments().getString("url")));
        return webView;
    }
}
