/*
 * Plays a reward video on the result screen as soon as it loads and reports its lifecycle.
 * onRewardedVideoAdLoaded logs success and shows the activity's reward video only when it reports
 * ready. Play start and clicks report the eCPM, placement id and show id from the ad info, while
 * load failure sends a random UUID. End, play failure, close and reward callbacks are empty, so
 * nothing is granted here.
 */
package app.done.ads;

import app.model.AdEvent;
import app.common.util.report.AdEventReporter;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.fenvobex.ql.fsyhzs.ui.done.DoneActivity;

import java.util.UUID;

/**
 * 激励视频广告监听器
 */
public final class DoneRewardVideoListener implements ATRewardVideoListener {

    public final DoneActivity activity;
    public final String placementId;

    public DoneRewardVideoListener(DoneActivity activity, String placementId) {
        this.activity = activity;
        this.placementId = placementId;
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        // There is no null check, so activity.rewardVideoAd must already be set when loading
        // finishes, or this call throws. If the ad is not ready, nothing is reported or shown.
        if (activity.rewardVideoAd.isAdReady()) {
            AdEventReporter.reportAdEvent(1, "", placementId, UUID.randomUUID().toString(), AdEvent.AD_SUCCESS.getCode());
            activity.rewardVideoAd.show(activity);
        }
    }

    @Override
    public void onRewardedVideoAdFailed(AdError errorCode) {
        // The error detail is not forwarded; only the failure code and placement are sent.
        AdEventReporter.reportAdEvent(1, "", placementId, UUID.randomUUID().toString(), AdEvent.AD_FAIL.getCode());
    }

    @Override
    public void onRewardedVideoAdPlayStart(ATAdInfo entity) {
        try {
            String eCPM = AdEventReporter.formatEcpm(entity.getEcpm());
            AdEventReporter.reportAdEvent(1, eCPM, entity.getTopOnPlacementId(), entity.getShowId(), AdEvent.AD_SHOW.getCode());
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
    }

    @Override
    public void onRewardedVideoAdPlayClicked(ATAdInfo entity) {
        try {
            String eCPM = AdEventReporter.formatEcpm(entity.getEcpm());
            AdEventReporter.reportAdEvent(1, eCPM, entity.getTopOnPlacementId(), entity.getShowId(), AdEvent.AD_CLICK.getCode());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReward(ATAdInfo entity) {
    }
}
