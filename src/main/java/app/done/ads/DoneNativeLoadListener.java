/*
 * Installs a freshly loaded native ad on the result screen. It fetches the ad from the activity's
 * loader, destroys any previous ad and replaces it, and attaches DoneNativeEventListener and
 * DoneDislikeListener. It then renders or prepares the ad inside the activity's ad container and
 * makes that container visible. Load success and failure are each reported with an empty eCPM and
 * a random UUID in place of a show id.
 */
package app.done.ads;

import android.view.View;

import app.model.AdEvent;
import app.common.util.report.AdEventReporter;

import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.ATNativePrepareExInfo;
import com.anythink.nativead.api.NativeAd;
import com.fenvobex.ql.fsyhzs.ui.done.DoneActivity;

import java.util.UUID;

/**
 * 自渲染广告加载监听器
 */
public final class DoneNativeLoadListener implements ATNativeNetworkListener {

    public final DoneActivity activity;
    public final String placementId;

    public DoneNativeLoadListener(DoneActivity activity, String placementId) {
        this.activity = activity;
        this.placementId = placementId;
    }

    @Override
    public void onNativeAdLoaded() {
        // If the loader returns null, nothing is shown, but the success event below is still
        // reported.
        NativeAd nativeAd = activity.nativeLoader.getNativeAd("native_ad_show_1");
        if (nativeAd != null) {
            // The old ad is destroyed before the field is overwritten, so the replaced ad object
            // is released.
            if (activity.nativeAd != null) {
                activity.nativeAd.destory();
            }
            activity.nativeAd = nativeAd;

            activity.nativeAd.setNativeEventListener(new DoneNativeEventListener(activity));

            activity.nativeAd.setDislikeCallbackListener(new DoneDislikeListener(activity));

            // Clearing the container first removes the views of the replaced ad.
            activity.nativeAdView.removeAllViews();

            ATNativePrepareExInfo nativePrepareExInfo = null;
            try {
                nativePrepareExInfo = new ATNativePrepareExInfo();
                // Express ads render themselves into the container, here given a null view. An
                // exception is only printed, and prepare still runs afterwards, with a null info
                // if the constructor itself threw.
                if (activity.nativeAd.isNativeExpress()) {
                    View adView = null;
                    activity.nativeAd.renderAdContainer(activity.nativeAdView, adView);
                }
            } catch(Exception e) {
                e.printStackTrace();
            }

            activity.nativeAd.prepare(activity.nativeAdView, nativePrepareExInfo);
            activity.nativeAdView.setVisibility(View.VISIBLE);
        }

        AdEventReporter.reportAdEvent(1, "", placementId, UUID.randomUUID().toString(), AdEvent.AD_SUCCESS.getCode());
    }

    @Override
    public void onNativeAdLoadFail(AdError adError) {
        AdEventReporter.reportAdEvent(1, "", placementId, UUID.randomUUID().toString(), AdEvent.AD_FAIL.getCode());
    }
}
