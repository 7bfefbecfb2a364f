/*
 * Drives the welcome screen's interstitial ad and then hands over to its native ad. When loading
 * finishes, the activity's interstitial is shown if it is present and ready, and success is
 * reported; a load failure is reported with a random UUID. On show, the activity's
 * isNativeShowAllowed flag is cleared and the impression is reported. On close,
 * WelComeActivity.showNativeAd runs while isLoadAllowed is still true.
 */
package app.tasks;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.fenvobex.ql.fsyhzs.service.WelComeActivity;

import app.model.AdEvent;
import app.common.util.report.AdEventReporter;

import java.util.UUID;

/**
 * 欢迎界面插屏广告监听器
 */
public final class WelcomeInterstitialListener implements ATInterstitialListener {

    public final WelComeActivity activity;
    public final String placementId;

    public WelcomeInterstitialListener(WelComeActivity activity, String placementId) {
        this.activity = activity;
        this.placementId = placementId;
    }

    @Override
    public void onInterstitialAdLoaded() {
        // If the ad is not ready, nothing is shown and no success is reported.
        if (activity.interstitialAd != null && activity.interstitialAd.isAdReady()) {
            if (activity.interstitialAd != null) {
                activity.interstitialAd.show(activity);
            }
            AdEventReporter.reportAdEvent(1, "", placementId, UUID.randomUUID().toString(), AdEvent.AD_SUCCESS.getCode());
        }
    }

    @Override
    public void onInterstitialAdLoadFail(AdError adError) {
        // 记录插屏广告失败事件
        AdEventReporter.reportAdEvent(1, "", placementId, UUID.randomUUID().toString(), AdEvent.AD_FAIL.getCode());
    }

    @Override
    public void onInterstitialAdClicked(ATAdInfo entity) {
        try {
            String parseEcpm = AdEventReporter.formatEcpm(entity.getEcpm());
            AdEventReporter.reportAdEvent(1, parseEcpm, entity.getTopOnPlacementId(), entity.getShowId(), AdEvent.AD_CLICK.getCode());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onInterstitialAdShow(ATAdInfo entity) {
        // The flag is cleared even if the report below fails.
        activity.isNativeShowAllowed = false;

        try {
            String parseEcpm = AdEventReporter.formatEcpm(entity.getEcpm());
            AdEventReporter.reportAdEvent(1, parseEcpm, entity.getTopOnPlacementId(), entity.getShowId(), AdEvent.AD_SHOW.getCode());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onInterstitialAdClose(ATAdInfo entity) {
        // WelcomeNativeEventListener clears isLoadAllowed on a native impression, so once the
        // native ad has been seen, closing the interstitial no longer calls showNativeAd.
        if (activity.isLoadAllowed) {
            WelComeActivity.showNativeAd(activity);
        }
    }

    @Override
    public void onInterstitialAdVideoStart(ATAdInfo entity) {
    }

    @Override
    public void onInterstitialAdVideoEnd(ATAdInfo entity) {
    }

    @Override
    public void onInterstitialAdVideoError(AdError adError) {
    }
}
