/*
 * Listens to an AnyThink rewarded-video ad's callbacks for a MainActivity. When a load finishes
 * and the activity's rewardVideoAd reports ready, it reports a success event and plays the ad
 * immediately. Failed loads are reported with the constructor's placementId, a new random request
 * id and an empty ecpm. The start of playback is reported as the show event, and clicks are
 * reported too, each with data from the ATAdInfo. The end, failure, close and reward callbacks are
 * left empty.
 */
package app.ads.listener;

import app.model.AdEvent;
import app.common.util.report.AdEventReporter;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.fenvobex.ql.fsyhzs.ui.main.activity.MainActivity;

import java.util.UUID;


/**
 * 激励广告
 */
public final class RewardVideoAdListener implements ATRewardVideoListener {

    public final MainActivity activity;
    public final String placementId;

    @Override
    public void onRewardedVideoAdLoaded() {
        // Playback starts only if the ad is ready; otherwise this load produces no report.
        if (activity.rewardVideoAd.isAdReady()) {
            // A random UUID serves as the request id, so each load event gets a distinct one.
            String requestId = UUID.randomUUID().toString();
            AdEventReporter.reportAdEvent(1,"", placementId,
                    requestId, AdEvent.AD_SUCCESS.getCode());
            activity.rewardVideoAd.show(activity);
        }

    }

    @Override
    public void onRewardedVideoAdFailed(AdError errorCode) {
        String requestId = UUID.randomUUID().toString();
        AdEventReporter.reportAdEvent(1,"", placementId,
                requestId, AdEvent.AD_FAIL.getCode());
    }

    @Override
    public void onRewardedVideoAdPlayStart(ATAdInfo entity) {
        // The show event is sent when playback starts, with the show id and ecpm read from the ad
        // info.
        try {
            String topOnPlacementId = entity.getTopOnPlacementId();
            String showId = entity.getShowId();
            String ecpm= AdEventReporter.formatEcpm(entity.getEcpm());
            AdEventReporter.reportAdEvent(1,ecpm, topOnPlacementId, showId, AdEvent.AD_SHOW.getCode());
        } catch (Exception e) {
            // Any exception is printed and dropped so the SDK callback does not throw.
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

    /**
     * 奖励回调接口
     */
    @Override
    public void onReward(ATAdInfo entity) {
    }

    @Override
    public void onRewardedVideoAdPlayClicked(ATAdInfo entity) {
        // A click is reported with the same fields as a show but with the click event code.
        try {
            String topOnPlacementId = entity.getTopOnPlacementId();
            String showId = entity.getShowId();
            String ecpm= AdEventReporter.formatEcpm(entity.getEcpm());
            AdEventReporter.reportAdEvent(1,ecpm, topOnPlacementId, showId, AdEvent.AD_CLICK.getCode());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public RewardVideoAdListener(MainActivity activity, String placementId) {
        this.activity = activity;
        this.placementId = placementId;
    }
}
