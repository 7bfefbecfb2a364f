/*
 * Reacts to the outcome of a native-ad load for ResultActivity. On success it takes the ad cached
 * under the key native_ad_show_1 from the activity's ATNative and destroys the previous
 * nativeAdObject before storing the new one. It then attaches NativeAdEventListener and
 * NativeAdDislikeListener, binds the ad into the activity's nativeAdView container and makes that
 * container visible. Success and failure are both reported to AdEventReporter under this
 * listener's placement id, with an empty eCPM and a fresh random UUID where the other reports pass
 * the SDK show id.
 */
package app.ads.result;

import android.view.View;
import android.widget.FrameLayout;

import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.ATNativePrepareExInfo;
import com.anythink.nativead.api.NativeAd;
import com.fenvobex.ql.fsyhzs.ui.main.result.ResultActivity;

import app.model.AdEvent;

import app.common.util.report.AdEventReporter;

import kotlin.jvm.internal.Intrinsics;

import java.util.UUID;

public final class ResultNativeAdListener implements ATNativeNetworkListener {
    public final ResultActivity activity;
    public final String placementId;

    @Override
    public void onNativeAdLoaded() {
        ResultActivity resultActivity = this.activity;
        ATNative aTNative = resultActivity.nativeAd;
        Intrinsics.checkNotNull(aTNative);
        // When null comes back no view is touched, yet the AD_SUCCESS report below still goes out.
        NativeAd nativeAd = aTNative.getNativeAd("native_ad_show_1");
        if (nativeAd != null) {
            // Release the previously shown ad before replacing it
            NativeAd nativeAd2 = resultActivity.nativeAdObject;
            if (nativeAd2 != null) {
                Intrinsics.checkNotNull(nativeAd2);
                nativeAd2.destory();
            }
            resultActivity.nativeAdObject = nativeAd;
            Intrinsics.checkNotNull(nativeAd);
            nativeAd.setNativeEventListener(new NativeAdEventListener());
            NativeAd nativeAd3 = resultActivity.nativeAdObject;
            Intrinsics.checkNotNull(nativeAd3);
            nativeAd3.setDislikeCallbackListener(new NativeAdDislikeListener(resultActivity));
            FrameLayout frameLayout = resultActivity.nativeAdView;
            Intrinsics.checkNotNull(frameLayout);
            // The container is emptied before the new ad is bound, so no views from an earlier ad
            // remain.
            frameLayout.removeAllViews();
            ATNativePrepareExInfo aTNativePrepareExInfo = null;
            try {
                // Express ads render their own layout into the container first. If construction or
                // rendering throws, the error is printed and prepare still runs, with null prepare
                // info when the constructor itself failed.
                aTNativePrepareExInfo = new ATNativePrepareExInfo();
                NativeAd nativeAd4 = resultActivity.nativeAdObject;
                Intrinsics.checkNotNull(nativeAd4);
                if (nativeAd4.isNativeExpress()) {
                    NativeAd nativeAd5 = resultActivity.nativeAdObject;
                    Intrinsics.checkNotNull(nativeAd5);
                    nativeAd5.renderAdContainer(resultActivity.nativeAdView, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            NativeAd nativeAd6 = resultActivity.nativeAdObject;
            Intrinsics.checkNotNull(nativeAd6);
            nativeAd6.prepare(resultActivity.nativeAdView, aTNativePrepareExInfo);
            FrameLayout adContainer = resultActivity.nativeAdView;
            Intrinsics.checkNotNull(adContainer);
            // The container is only made visible after prepare has bound the ad.
            adContainer.setVisibility(View.VISIBLE);
        }
        AdEventReporter.reportAdEvent(1, "", this.placementId, UUID.randomUUID().toString(), AdEvent.AD_SUCCESS.getCode());
    }

    public ResultNativeAdListener(ResultActivity resultActivity, String placementId) {
        this.activity = resultActivity;
        this.placementId = placementId;
    }

    @Override
    public void onNativeAdLoadFail(AdError adError) {
        Intrinsics.checkNotNullParameter(adError, "adError");
        AdEventReporter.reportAdEvent(1, "", this.placementId, UUID.randomUUID().toString(), AdEvent.AD_FAIL.getCode());
    }
}
