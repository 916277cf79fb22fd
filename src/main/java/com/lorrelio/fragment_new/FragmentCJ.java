/*
 * Hosts a single WebView that shows a fixed web page. onCreateView inflates the layout, enables
 * JavaScript and wide-viewport scaling, and keeps link navigation inside the WebView. It loads url
 * after a short delay. Any exception during setup is printed and null is returned, so the fragment
 * then has no view.
 */
package com.lorrelio.fragment_new;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorrelio.R;

public class FragmentCJ extends Fragment {
    WebView webView;
    private String url = "https://app.example/lottery";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        try {
            view = inflater.inflate(R.layout.activity_choujiang, container, false);
            webView = (WebView) view.findViewById(R.id.webView1);
            WebSettings mWebSettings = webView.getSettings();
            mWebSettings.setJavaScriptEnabled(true);
            mWebSettings.setUseWideViewPort(true);
            mWebSettings.setLoadWithOverviewMode(true);
            mWebSettings.setBlockNetworkImage(false);
            if (Build.VERSION.SDK_INT >= 21) {
                // From API 21, pages loaded over HTTPS may also pull in HTTP resources.
                mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW); //安卓5.0以上允许混合内容
            }
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Every requested link is loaded into this same WebView, and returning true
                    // means no external app handles it.
                    view.loadUrl(url);
                    return true;
                }
            });

            //延迟加载网页
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(url);
                }
            }, 300);

        } catch (Exception e) {
            e.printStackTrace();
            view = null;
        }
        return view;
    }
}
