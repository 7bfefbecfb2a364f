/*
 * Builds the welcome layout, starts a countdown on the enter button, initializes the ad SDK and
 * loads an interstitial and a reward video. Each load is preceded by an AD_REQ event through
 * AdEventReporter. Listener classes that receive this activity handle the loaded ads. The static
 * showNativeAd takes the activity, creates a new ATNative for each call and fills
 * native_container, reporting success or failure. onDestroy detaches the full-screen ads'
 * listeners.
 */
package com.fenvobex.ql.fsyhzs.service;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.AdSdkInitializer;
import app.common.util.report.AdEventReporter;
import app.model.AdEvent;
import app.tasks.WelcomeCountdownTimer;
import app.tasks.WelcomeDislikeListener;
import app.tasks.WelcomeInterstitialListener;
import app.tasks.WelcomeNativeEventListener;
import app.tasks.WelcomeRewardVideoListener;

import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.ATNativePrepareExInfo;
import com.anythink.nativead.api.NativeAd;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.fenvobex.ql.fsyhzs.R;
import com.fenvobex.ql.fsyhzs.ui.main.activity.MainActivity;

import java.util.UUID;

/**
 * Welcome screen for users with the B status: shows the welcome interstitial and reward video,
 * then a native ad, while its button counts down; the button opens the home screen.
 */
public class WelComeActivity extends AppCompatActivity {
    public ATInterstitial interstitialAd;
    public ATRewardVideoAd rewardVideoAd;
    public ATNative nativeLoader;
    public NativeAd nativeAdObject;
    public ATNativeAdView nativeAdView;
    /**
     * Cleared once an interstitial is shown.
     */
    public boolean isNativeShowAllowed = true;
    /**
     * Cleared once a native ad is impressed: no more native requests after that.
     */
    public boolean isLoadAllowed = true;
    /**
     * Cleared once a reward video starts playing.
     */
    public boolean isRenderAllowed = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        // showNativeAd prepares ads into this container, so it must be looked up before any native
        // request.
        nativeAdView = findViewById(R.id.native_container);
        Button enterButton = findViewById(R.id.btn_enter);
        new WelcomeCountdownTimer(enterButton, getString(R.string.welcome_enter)).start();
        // Finishing here takes the welcome screen off the back stack once the home screen opens.
        enterButton.setOnClickListener(view -> {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        });

        // The SDK is initialized before any ATInterstitial or ATRewardVideoAd is created.
        AdSdkInitializer.initSdk(this);
        String interstitialId = getString(R.string.welcome_interstitial_placement_id);
        // Each event gets a fresh random request id, with ad type 1 and an empty ecpm for
        // requests. reportAdEvent clears the stored records and uploads them with this one on
        // BackgroundExecutor.
        AdEventReporter.reportAdEvent(1, "", interstitialId, UUID.randomUUID().toString(), AdEvent.AD_REQ.getCode());
        interstitialAd = new ATInterstitial(this, interstitialId);
        // The listener receives the placement id so that its own reports name the same placement.
        interstitialAd.setAdListener(new WelcomeInterstitialListener(this, interstitialId));
        interstitialAd.load();

        String rewardId = getString(R.string.welcome_reward_video_placement_id);
        AdEventReporter.reportAdEvent(1, "", rewardId, UUID.randomUUID().toString(), AdEvent.AD_REQ.getCode());
        rewardVideoAd = new ATRewardVideoAd(this, rewardId);
        rewardVideoAd.setAdListener(new WelcomeRewardVideoListener(this, rewardId));
        rewardVideoAd.load();
    }

    /**
     * Requests the welcome native ad and shows it in the container once it loads.
     */
    public static void showNativeAd(WelComeActivity activity) {
        String placementId = activity.getString(R.string.welcome_native_placement_id);
        AdEventReporter.reportAdEvent(1, "", placementId, UUID.randomUUID().toString(), AdEvent.AD_REQ.getCode());
        // Each call replaces nativeLoader, so the callback below always reads the loader that this
        // request created.
        activity.nativeLoader = new ATNative(activity, placementId, new ATNativeNetworkListener() {
            @Override
            public void onNativeAdLoaded() {
                // Null when no ad is ready under this key; in that case nothing is shown.
                NativeAd nativeAd = activity.nativeLoader.getNativeAd("native_ad_show_1");
                if (nativeAd != null) {
                    // The previous ad is destroyed before replacement, so only one ad is bound to
                    // the container; destory is the SDK's spelling.
                    if (activity.nativeAdObject != null) {
                        activity.nativeAdObject.destory();
                    }
                    activity.nativeAdObject = nativeAd;
                    nativeAd.setNativeEventListener(new WelcomeNativeEventListener(activity));
                    nativeAd.setDislikeCallbackListener(new WelcomeDislikeListener(activity));
                    // Clears earlier content so prepare renders into an empty container.
                    activity.nativeAdView.removeAllViews();
                    nativeAd.prepare(activity.nativeAdView, new ATNativePrepareExInfo());
                    activity.nativeAdView.setVisibility(View.VISIBLE);
                }
                // Reported whenever the load callback fires, including when getNativeAd returned
                // null.
                AdEventReporter.reportAdEvent(1, "", placementId, UUID.randomUUID().toString(), AdEvent.AD_SUCCESS.getCode());
            }

            @Override
            public void onNativeAdLoadFail(AdError adError) {
                AdEventReporter.reportAdEvent(1, "", placementId, UUID.randomUUID().toString(), AdEvent.AD_FAIL.getCode());
            }
        });
        activity.nativeLoader.makeAdRequest();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // the ads' listeners hold this activity
        if (interstitialAd != null) {
            // Clearing the listeners drops the ad objects' references to this activity.
            interstitialAd.setAdListener(null);
        }
        if (rewardVideoAd != null) {
            rewardVideoAd.setAdListener(null);
        }
    }
}
