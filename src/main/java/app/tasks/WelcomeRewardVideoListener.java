/*
 * Shows the welcome screen's reward video as soon as it has loaded and is ready, and reports
 * success, failure, play start and clicks. Play start clears the activity's isRenderAllowed flag.
 * Closing the video calls WelComeActivity.showNativeAd while isLoadAllowed is still true. End,
 * play failure and reward callbacks are empty, so watching grants nothing here.
 */
package app.tasks;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.fenvobex.ql.fsyhzs.service.WelComeActivity;

import app.model.AdEvent;
import app.common.util.report.AdEventReporter;

import java.util.UUID;

public final class WelcomeRewardVideoListener implements ATRewardVideoListener {

    public final WelComeActivity activity;
    public final String placementId;

    public WelcomeRewardVideoListener(final WelComeActivity activity, String placementId) {
        this.activity = activity;
        this.placementId = placementId;
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        // If loading finishes without a ready ad, the video is neither shown nor reported.
        if (activity.rewardVideoAd != null && activity.rewardVideoAd.isAdReady()) {
            if (activity.rewardVideoAd != null) {
                activity.rewardVideoAd.show(activity);
            }
            AdEventReporter.reportAdEvent(1, "", placementId, UUID.randomUUID().toString(), AdEvent.AD_SUCCESS.getCode());
        }
    }

    @Override
    public void onRewardedVideoAdFailed(AdError errorCode) {
        // 记录失败事件
        AdEventReporter.reportAdEvent(1, "", placementId, UUID.randomUUID().toString(), AdEvent.AD_FAIL.getCode());
    }

    @Override
    public void onRewardedVideoAdPlayStart(ATAdInfo entity) {
        // The flag changes before the report, whose exceptions are only printed.
        activity.isRenderAllowed = false;

        try {
            String parseEcpm = AdEventReporter.formatEcpm(entity.getEcpm());
            AdEventReporter.reportAdEvent(1, parseEcpm, entity.getTopOnPlacementId(), entity.getShowId(), AdEvent.AD_SHOW.getCode());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRewardedVideoAdPlayEnd(ATAdInfo entity) {
    }

    @Override
    public void onRewardedVideoAdPlayFailed(AdError errorCode, ATAdInfo entity) {
    }

    @Override
    public void onRewardedVideoAdClosed(ATAdInfo entity) {
        // isLoadAllowed stays true until a welcome native ad is impressed, so each close before
        // that calls showNativeAd again.
        if (activity.isLoadAllowed) {
            WelComeActivity.showNativeAd(activity);
        }
    }

    @Override
    public void onRewardedVideoAdPlayClicked(ATAdInfo entity) {
        // Click reports carry the SDK's show id, whereas load reports use a fresh UUID.
        try {
            String parseEcpm = AdEventReporter.formatEcpm(entity.getEcpm());
            AdEventReporter.reportAdEvent(1, parseEcpm, entity.getTopOnPlacementId(), entity.getShowId(), AdEvent.AD_CLICK.getCode());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReward(ATAdInfo entity) {
    }
}
