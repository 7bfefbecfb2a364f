/*
 * Drives a rewarded video for ResultActivity: once a load finishes and the activity's
 * rewardVideoAd reports ready, it reports success and shows the ad at once. Load failures, play
 * starts and clicks are reported to AdEventReporter; the reward, close, end and play-failure
 * callbacks only check their arguments. Load outcomes carry this listener's placement id, an empty
 * eCPM and a random UUID. Show and click reports take the eCPM, placement id and show id from the
 * SDK's ATAdInfo.
 */
package app.ads.result;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.fenvobex.ql.fsyhzs.ui.main.result.ResultActivity;

import app.model.AdEvent;

import app.common.util.report.AdEventReporter;

import kotlin.jvm.internal.Intrinsics;

import java.util.UUID;

public final class RewardedVideoListener implements ATRewardVideoListener {
    public final ResultActivity activity;
    public final String placementId;

    public RewardedVideoListener(ResultActivity resultActivity, String placementId) {
        this.activity = resultActivity;
        this.placementId = placementId;
    }

    @Override
    public void onReward(ATAdInfo aTAdInfo) {
        Intrinsics.checkNotNullParameter(aTAdInfo, "entity");
    }

    @Override
    public void onRewardedVideoAdClosed(ATAdInfo aTAdInfo) {
        Intrinsics.checkNotNullParameter(aTAdInfo, "entity");
    }

    @Override
    public void onRewardedVideoAdFailed(AdError adError) {
        Intrinsics.checkNotNullParameter(adError, "errorCode");
        AdEventReporter.reportAdEvent(1, "", this.placementId, UUID.randomUUID().toString(), AdEvent.AD_FAIL.getCode());
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        ResultActivity resultActivity = this.activity;
        ATRewardVideoAd aTRewardVideoAd = resultActivity.rewardVideoAd;
        Intrinsics.checkNotNull(aTRewardVideoAd);
        // If the loaded callback arrives while the ad is not ready, nothing is reported or shown,
        // so that load records neither success nor failure.
        if (aTRewardVideoAd.isAdReady()) {
            AdEventReporter.reportAdEvent(1, "", this.placementId, UUID.randomUUID().toString(), AdEvent.AD_SUCCESS.getCode());
            ATRewardVideoAd readyAd = resultActivity.rewardVideoAd;
            Intrinsics.checkNotNull(readyAd);
            readyAd.show(resultActivity);
        }
    }

    @Override
    public void onRewardedVideoAdPlayClicked(ATAdInfo aTAdInfo) {
        Intrinsics.checkNotNullParameter(aTAdInfo, "entity");
        // The click and play-start reports are both guarded, so an exception while formatting the
        // eCPM or reporting is printed rather than thrown back into the SDK callback.
        try {
            AdEventReporter.reportAdEvent(1, AdEventReporter.formatEcpm(aTAdInfo.getEcpm()), aTAdInfo.getTopOnPlacementId(), aTAdInfo.getShowId(), AdEvent.AD_CLICK.getCode());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRewardedVideoAdPlayEnd(ATAdInfo aTAdInfo) {
        Intrinsics.checkNotNullParameter(aTAdInfo, "entity");
    }

    @Override
    public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo aTAdInfo) {
        Intrinsics.checkNotNullParameter(aTAdInfo, "entity");
    }

    @Override
    public void onRewardedVideoAdPlayStart(ATAdInfo aTAdInfo) {
        Intrinsics.checkNotNullParameter(aTAdInfo, "entity");
        try {
            AdEventReporter.reportAdEvent(1, AdEventReporter.formatEcpm(aTAdInfo.getEcpm()), aTAdInfo.getTopOnPlacementId(), aTAdInfo.getShowId(), AdEvent.AD_SHOW.getCode());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
