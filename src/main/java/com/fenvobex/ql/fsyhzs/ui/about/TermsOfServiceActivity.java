/*
 * Shows the bundled terms of service page. After the status bar, padding and toolbar setup shared
 * with the about screens, it loads the asset "web/terms_of_service.html" into a CustomWebView.
 */
package com.fenvobex.ql.fsyhzs.ui.about;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.ads.core.StatusBarHelper;

import com.fenvobex.ql.fsyhzs.R;
import com.fenvobex.ql.fsyhzs.views.CustomWebView;

import kotlin.jvm.internal.Intrinsics;

public final class TermsOfServiceActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_of_service);

        StatusBarHelper statusBar = StatusBarHelper.of(this);
        statusBar.makeStatusBarTransparent();
        statusBar.addTintView();
        ViewGroup rootViewLinear = (ViewGroup) findViewById(R.id.root_view);
        int i = StatusBarHelper.statusBarHeight;
        rootViewLinear.setPadding(0, i, 0, 0);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ((CustomWebView) findViewById(R.id.webView)).loadAssetPage("web/terms_of_service.html");
    }

    /**
     * Home finishes this screen. super still handles every item, and its result is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        Intrinsics.checkNotNullParameter(menuItem, "item");
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
