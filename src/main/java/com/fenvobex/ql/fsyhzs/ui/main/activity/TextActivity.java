/*
 * Document viewer that makes the status bar transparent with a tint view, pads the root below it,
 * and picks the title and bundled HTML page from the int extra "type".
 */
package com.fenvobex.ql.fsyhzs.ui.main.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.ads.core.StatusBarHelper;

import com.fenvobex.ql.fsyhzs.R;
import com.fenvobex.ql.fsyhzs.views.CustomWebView;

/**
 * Shows the privacy policy ("type" 0) or the terms of service (1).
 */
public final class TextActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_agreement);
        StatusBarHelper statusBar = StatusBarHelper.of(this);
        statusBar.makeStatusBarTransparent();
        statusBar.addTintView();
        ((ViewGroup) findViewById(R.id.root_view)).setPadding(0, StatusBarHelper.statusBarHeight, 0, 0);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // Any value other than 1, including a missing extra, shows the privacy policy; for
        // example, type 2 opens privacy_policy.html.
        boolean terms = getIntent().getIntExtra("type", 0) == 1;
        setTitle(terms ? R.string.terms_of_service_title : R.string.privacy_policy_title);
        ((CustomWebView) findViewById(R.id.webView)).loadAssetPage(terms ? "web/terms_of_service.html" : "web/privacy_policy.html");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The toolbar's up arrow arrives as android.R.id.home; the activity finishes, and the
        // super call still supplies the return value.
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
