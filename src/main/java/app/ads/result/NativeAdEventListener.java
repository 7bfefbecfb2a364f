/*
 * Reports native-ad clicks and impressions to AdEventReporter; the video and deeplink callbacks
 * only check their arguments. Both reports send the same values from the SDK's ATAdInfo: a first
 * argument of 1, the formatted eCPM, the placement id, the show id and an AdEvent code, differing
 * only in that code.
 */
package app.ads.result;

import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeEventExListener;

import app.model.AdEvent;

import app.common.util.report.AdEventReporter;

import kotlin.jvm.internal.Intrinsics;

public final class NativeAdEventListener implements ATNativeEventExListener {
    @Override
    public void onAdClicked(ATNativeAdView aTNativeAdView, ATAdInfo aTAdInfo) {
        Intrinsics.checkNotNullParameter(aTNativeAdView, "view");
        Intrinsics.checkNotNullParameter(aTAdInfo, "entity");
        // The click report is wrapped so any exception from eCPM formatting or reporting is
        // printed instead of reaching the SDK callback. The impression report below has no such
        // guard, so an exception there propagates out of onAdImpressed.
        try {
            AdEventReporter.reportAdEvent(1, AdEventReporter.formatEcpm(aTAdInfo.getEcpm()), aTAdInfo.getTopOnPlacementId(), aTAdInfo.getShowId(), AdEvent.AD_CLICK.getCode());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAdImpressed(ATNativeAdView aTNativeAdView, ATAdInfo aTAdInfo) {
        Intrinsics.checkNotNullParameter(aTNativeAdView, "view");
        Intrinsics.checkNotNullParameter(aTAdInfo, "entity");
        AdEventReporter.reportAdEvent(1, AdEventReporter.formatEcpm(aTAdInfo.getEcpm()), aTAdInfo.getTopOnPlacementId(), aTAdInfo.getShowId(), AdEvent.AD_SHOW.getCode());
    }

    @Override
    public void onAdVideoEnd(ATNativeAdView aTNativeAdView) {
        Intrinsics.checkNotNullParameter(aTNativeAdView, "view");
    }

    @Override
    public void onAdVideoProgress(ATNativeAdView aTNativeAdView, int i) {
        Intrinsics.checkNotNullParameter(aTNativeAdView, "view");
    }

    @Override
    public void onAdVideoStart(ATNativeAdView aTNativeAdView) {
        Intrinsics.checkNotNullParameter(aTNativeAdView, "view");
    }

    @Override
    public void onDeeplinkCallback(ATNativeAdView aTNativeAdView, ATAdInfo aTAdInfo, boolean z) {
        Intrinsics.checkNotNullParameter(aTNativeAdView, "view");
        Intrinsics.checkNotNullParameter(aTAdInfo, "adInfo");
    }
}
