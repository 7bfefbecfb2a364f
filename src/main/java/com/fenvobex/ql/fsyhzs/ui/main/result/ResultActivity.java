/*
 * Shows the result screen by placing a ResultFragment, built from the "type" extra (default 5),
 * into the content frame. When AdPreferences.isCheckDisabled() returns true, it also requests a
 * native ad and a rewarded video ad, with placement ids read from string resources, and reports an
 * ad request event for each. If a non-empty upload user id is stored, it reports a function-use
 * action. onDestroy detaches the listeners from the rewarded video ad.
 */
package com.fenvobex.ql.fsyhzs.ui.main.result;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import app.ads.AdSdkInitializer;
import app.ads.core.AdPreferences;
import app.ads.result.ResultNativeAdListener;
import app.ads.result.RewardedVideoListener;
import app.model.ActionRecord;
import app.model.AdEvent;
import app.model.EventType;
import app.common.util.report.AdEventReporter;

import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.NativeAd;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.fenvobex.ql.fsyhzs.R;
import com.fenvobex.ql.fsyhzs.ui.main.wifi.view.ResultFragment;

import java.util.HashMap;
import java.util.UUID;

import kotlin.jvm.internal.Intrinsics;

public final class ResultActivity extends AppCompatActivity {
    public String nativePlacementId;
    public String rewardPlacementId;
    public ATNative nativeAd;
    public NativeAd nativeAdObject;
    public ATNativeAdView nativeAdView;
    public ATRewardVideoAd rewardVideoAd;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(getColor(R.color.white));
        }
        setContentView(R.layout.activity_result);
        Log.d("ResultActivity", Intrinsics.stringPlus("type=", Integer.valueOf(getIntent().getIntExtra("type", 5))));
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        // commitNow runs the replace synchronously, so the fragment is attached before onCreate
        // continues.
        beginTransaction.replace(R.id.frame_content, new ResultFragment(getIntent().getIntExtra("type", 5))).commitNow();
        this.nativeAdView = (ATNativeAdView) findViewById(R.id.native_layout);
        // Ads are requested only when this flag is true. When it is false, both ad fields stay
        // null and onDestroy skips its cleanup.
        Boolean bool = AdPreferences.getInstance().isCheckDisabled();
        Intrinsics.checkNotNullExpressionValue(bool, "getInstance().status");
        if (bool.booleanValue()) {
            String string = getResources().getString(R.string.id_reward_video);
            this.rewardPlacementId = string;
            String string2 = getResources().getString(R.string.id_native);
            this.nativePlacementId = string2;
            Intrinsics.checkNotNull(string2);
            // initSdk is called before each ad request, once for the native ad and once again for
            // the rewarded video.
            AdSdkInitializer.initSdk(this);
            // Each request gets a fresh random UUID, so the two reported request events carry
            // different ids.
            AdEventReporter.reportAdEvent(1, "", string2, UUID.randomUUID().toString(), AdEvent.AD_REQ.getCode());
            this.nativePlacementId = string2;
            this.nativeAd = new ATNative(this, string2, new ResultNativeAdListener(this, string2));
            HashMap hashMap = new HashMap();
            // These are local extras handed to the native ad request, with keys and values passed
            // through as given.
            hashMap.put("tt_image_height", 0);
            hashMap.put("gdtad_height", -2);
            ATNative aTNative = this.nativeAd;
            Intrinsics.checkNotNull(aTNative);
            aTNative.setLocalExtra(hashMap);
            aTNative.makeAdRequest();
            String str = this.rewardPlacementId;
            Intrinsics.checkNotNull(str);
            AdSdkInitializer.initSdk(this);
            AdEventReporter.reportAdEvent(1, "", str, UUID.randomUUID().toString(), AdEvent.AD_REQ.getCode());
            this.rewardPlacementId = str;
            this.rewardVideoAd = new ATRewardVideoAd(this, str);
            ATRewardVideoAd aTRewardVideoAd = this.rewardVideoAd;
            Intrinsics.checkNotNull(aTRewardVideoAd);
            // The listener is set before load() so that load callbacks reach it.
            aTRewardVideoAd.setAdListener(new RewardedVideoListener(this, str));
            ATRewardVideoAd aTRewardVideoAd2 = this.rewardVideoAd;
            Intrinsics.checkNotNull(aTRewardVideoAd2);
            aTRewardVideoAd2.load();
        }
        // This is skipped only when the stored id equals the empty string. The record carries a
        // new request UUID and the current time in milliseconds.
        if (!Intrinsics.areEqual("", AdPreferences.getInstance().getUploadUserId())) {
            ActionRecord actionRecord = new ActionRecord();
            actionRecord.setActionName(EventType.FUNC.getCode());
            actionRecord.setRequestId(UUID.randomUUID().toString());
            actionRecord.setCreateTime(System.currentTimeMillis());
            actionRecord.setMobileId(AdPreferences.getInstance().getUploadUserId());
            AdEventReporter.reportAction(actionRecord);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // rewardVideoAd is set only when the ad branch in onCreate ran. Clearing its three
        // listeners keeps callbacks from reaching this destroyed activity.
        if (this.rewardVideoAd != null) {
            ATRewardVideoAd aTRewardVideoAd = this.rewardVideoAd;
            Intrinsics.checkNotNull(aTRewardVideoAd);
            aTRewardVideoAd.setAdSourceStatusListener(null);
            ATRewardVideoAd aTRewardVideoAd2 = this.rewardVideoAd;
            Intrinsics.checkNotNull(aTRewardVideoAd2);
            aTRewardVideoAd2.setAdDownloadListener(null);
            ATRewardVideoAd aTRewardVideoAd3 = this.rewardVideoAd;
            Intrinsics.checkNotNull(aTRewardVideoAd3);
            aTRewardVideoAd3.setAdListener(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
