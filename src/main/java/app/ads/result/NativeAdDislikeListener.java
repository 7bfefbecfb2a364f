/*
 * Handles the close button on the result screen's native ad by destroying the ad held in the
 * activity's nativeAdObject, emptying the clicked ad view and clearing that field.
 */
package app.ads.result;

import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;
import com.anythink.nativead.api.NativeAd;
import com.fenvobex.ql.fsyhzs.ui.main.result.ResultActivity;

import kotlin.jvm.internal.Intrinsics;

public final class NativeAdDislikeListener extends ATNativeDislikeListener {
    public final ResultActivity activity;

    public NativeAdDislikeListener(ResultActivity resultActivity) {
        this.activity = resultActivity;
    }

    @Override
    public void onAdCloseButtonClick(ATNativeAdView aTNativeAdView, ATAdInfo aTAdInfo) {
        Intrinsics.checkNotNullParameter(aTNativeAdView, "view");
        Intrinsics.checkNotNullParameter(aTAdInfo, "entity");
        NativeAd nativeAd = this.activity.nativeAdObject;
        // Skipped when no ad is held, so a repeated close tap does nothing. The cleared field also
        // spares the next load from destroying this ad again.
        if (nativeAd != null) {
            Intrinsics.checkNotNull(nativeAd);
            nativeAd.destory();
            aTNativeAdView.removeAllViews();
            this.activity.nativeAdObject = null;
        }
    }
}
