/*
 * Shows a battery saver scan screen built around a Lottie animation. A listener on that animation
 * waits for it to end, then starts DoneActivity with the battery saver module name under the key
 * "EXTRA_MODULE_NAME" and finishes this activity. The result screen therefore replaces the scan
 * screen instead of stacking on it. The lifecycle overrides only call through to the superclass.
 */
package com.fenvobex.ql.fsyhzs.ui.battery;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.ads.core.StatusBarHelper;

import com.airbnb.lottie.LottieAnimationView;
import com.fenvobex.ql.fsyhzs.R;
import com.fenvobex.ql.fsyhzs.ui.done.DoneActivity;

import kotlin.jvm.internal.Intrinsics;

public final class BatterySaverScanActivity extends AppCompatActivity {
    public LottieAnimationView lottieView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battery_saver_scan);

        StatusBarHelper statusBar = StatusBarHelper.of(this);
        statusBar.makeStatusBarTransparent();
        statusBar.addTintView();
        ViewGroup rootViewLinear = (ViewGroup) findViewById(R.id.root_view);
        int i = StatusBarHelper.statusBarHeight;
        rootViewLinear.setPadding(0, i, 0, 0);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        View findViewById = findViewById(R.id.lottie_view);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.lottie_view)");
        LottieAnimationView lottieAnimationView = (LottieAnimationView) findViewById;
        this.lottieView = lottieAnimationView;
        // The listener must be attached in onCreate so that it is already in place when the
        // animation finishes.
        if (lottieAnimationView != null) {
            // when the scan animation ends, show the result screen
            lottieAnimationView.addAnimatorListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // The module name is the localized main_module_battery_saver string, so
                    // DoneActivity receives display text rather than an id.
                    String batterySaverDoneScan = BatterySaverScanActivity.this.getString(R.string.main_module_battery_saver);
                    Intrinsics.checkNotNullExpressionValue(batterySaverDoneScan, "getString(R.string.main_module_battery_saver)");
                    Intrinsics.checkNotNullParameter(BatterySaverScanActivity.this, "activity");
                    Intrinsics.checkNotNullParameter(batterySaverDoneScan, "moduleName");
                    Intent newIntentDone = new Intent(BatterySaverScanActivity.this, DoneActivity.class);
                    newIntentDone.putExtra("EXTRA_MODULE_NAME", batterySaverDoneScan);
                    BatterySaverScanActivity.this.startActivity(newIntentDone);
                    // Passing 0 and 0 turns off the enter and exit transitions, so the switch to
                    // the result screen has no animation.
                    BatterySaverScanActivity.this.overridePendingTransition(0, 0);
                    // Finishing here removes the scan screen from the back stack, so Back from
                    // DoneActivity skips it.
                    BatterySaverScanActivity.this.finish();
                }
            });
        } else {
            String str = "lottieView";
            Intrinsics.throwUninitializedPropertyAccessException(str);
            throw null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        Intrinsics.checkNotNullParameter(menuItem, "item");
        // The toolbar's home item ends the scan early. The listener then never starts
        // DoneActivity, unless the animation also reaches its end.
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * onStart and onStop add nothing beyond the superclass behaviour.
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
