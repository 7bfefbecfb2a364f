package com.fenvobex.ql.fsyhzs.views;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView for the app's own pages in assets.
 */
public class CustomWebView extends WebView {
    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAssetPage(String path) {
        loadUrl("file:///android_asset/" + path);
    }
}
