/*
 * Shows the app's about screen. It clears space under a transparent status bar, fills a version
 * label with the installed package's versionName, and wires three rows: one opens the app's store
 * page through a chooser, one opens the privacy agreement screen and one opens the terms of
 * service screen. The toolbar's home item closes the screen. The static helpers do the same work
 * as the row listeners, with the activity passed in explicitly.
 */
package com.fenvobex.ql.fsyhzs.ui.about;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.ads.core.StatusBarHelper;

import com.fenvobex.ql.fsyhzs.R;

import kotlin.jvm.internal.Intrinsics;

/**
 * The view fields are null until onCreate assigns them, so they can only be read after onCreate
 * has run.
 */
public final class AboutWeActivity extends AppCompatActivity {
    public TextView versionNameTextView;

    public ViewGroup privacyLinear, termsOfServiceLinear, reviewLinear;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_we);

        // The status bar is made transparent first. The root is then padded at the top by
        // StatusBarHelper's static height value, so the layout starts below the bar instead of
        // being drawn under it.
        StatusBarHelper statusBar = StatusBarHelper.of(this);
        statusBar.makeStatusBarTransparent();
        statusBar.addTintView();
        ViewGroup rootViewLinear = (ViewGroup) findViewById(R.id.root_view);
        int i = StatusBarHelper.statusBarHeight;
        rootViewLinear.setPadding(0, i, 0, 0);
        ViewGroup rootView = (ViewGroup) findViewById(R.id.root_view);
        View findViewById = findViewById(R.id.version_name_textview);
        // Throws with this expression text in its message if the layout has no view with this id,
        // so a layout change that drops the id fails here at once.
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.version_name_textview)");
        this.versionNameTextView = (TextView) findViewById;
        View findViewById2 = findViewById(R.id.review_linear);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(R.id.review_linear)");
        this.reviewLinear = (ViewGroup) findViewById2;
        View findViewById3 = findViewById(R.id.privacy_linear);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(R.id.privacy_linear)");
        this.privacyLinear = (ViewGroup) findViewById3;
        View findViewById4 = findViewById(R.id.terms_of_service_linear);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(R.id.terms_of_service_linear)");
        this.termsOfServiceLinear = (ViewGroup) findViewById4;
        // Making the toolbar the action bar is what sends its home item to onOptionsItemSelected.
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        try {
            // getPackageInfo can throw NameNotFoundException, and the catch below swallows it. The
            // versionName is put into the about_we_app_version format string, so "1.2.0" fills
            // that string's placeholder.
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_META_DATA);
            String formatted = String.format(getResources().getString(R.string.about_we_app_version), packageInfo.versionName);
            TextView textView = this.versionNameTextView;
            if (textView != null) {
                textView.setText(formatted);
            } else {
                String str = "versionNameTextView";
                Intrinsics.throwUninitializedPropertyAccessException(str);
                throw null;
            }
        } catch (Exception e) {
            // the version label is left unchanged if it cannot be filled
        }
        // The listeners are set in order: review, then privacy, then terms. The method returns
        // normally only after all three are set. Otherwise it throws an uninitialized-property
        // exception that names the missing field.
        ViewGroup viewGroup = this.reviewLinear;
        if (viewGroup != null) {
            viewGroup.setOnClickListener(v -> {
                Intent launchIntent = new Intent(Intent.ACTION_VIEW);
                launchIntent.setData(Uri.parse(Intrinsics.stringPlus("market://details?id=", getPackageName())));
                startActivity(Intent.createChooser(launchIntent, ""));
            });
            ViewGroup viewGroup2 = this.privacyLinear;
            if (viewGroup2 != null) {
                viewGroup2.setOnClickListener(v -> {
                    // Opens the in-app privacy agreement screen on top of this one, and this
                    // screen stays on the back stack.
                    startActivity(new Intent(this, PrivacyAgreementActivity.class));
                });
                ViewGroup viewGroup3 = this.termsOfServiceLinear;
                if (viewGroup3 != null) {
                    viewGroup3.setOnClickListener(v -> {
                        startActivity(new Intent(this, TermsOfServiceActivity.class));
                    });
                    return;
                }
                String str4 = "termsOfServiceLinear";
                Intrinsics.throwUninitializedPropertyAccessException(str4);
                throw null;
            }
            String str5 = "privacyLinear";
            Intrinsics.throwUninitializedPropertyAccessException(str5);
            throw null;
        }
        String str6 = "reviewLinear";
        Intrinsics.throwUninitializedPropertyAccessException(str6);
        throw null;
    }

    /**
     * Sends the same store intent as the review row's listener. The activity to start from is
     * passed as a parameter, and checkNotNullParameter throws if it is null. The View argument is
     * not read.
     */
    public static final void openStoreReview(AboutWeActivity activity, View it) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intent goToMarket = new Intent(Intent.ACTION_VIEW);
        goToMarket.setData(Uri.parse(Intrinsics.stringPlus("market://details?id=", activity.getPackageName())));
        activity.startActivity(Intent.createChooser(goToMarket, ""));
    }

    /**
     * Starts PrivacyAgreementActivity from the given activity. It throws if the activity is null
     * and ignores the View.
     */
    public static final void openPrivacyAgreement(AboutWeActivity activity, View it) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        activity.startActivity(new Intent(activity, PrivacyAgreementActivity.class));
    }

    /**
     * Starts TermsOfServiceActivity from the given activity. It throws if the activity is null and
     * ignores the View.
     */
    public static final void openTermsOfService(AboutWeActivity activity, View it) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        activity.startActivity(new Intent(activity, TermsOfServiceActivity.class));
    }

    /**
     * The home item finishes the activity, but the item is still passed to super, and super's
     * result is returned for every item.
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
