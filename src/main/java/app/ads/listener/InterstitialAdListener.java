/*
 * Listens to an AnyThink interstitial ad's callbacks for a MainActivity. When a load finishes and
 * the activity's interstitialAd reports ready, it reports a success event and shows the ad at
 * once. Failed loads are also reported. Both load outcomes use the constructor's placementId, a
 * fresh random request id and an empty ecpm. Show and click events use the placement id, show id
 * and formatted ecpm read from the ATAdInfo instead. The video, error and close callbacks do
 * nothing.
 */
package app.ads.listener;

import app.model.AdEvent;
import app.common.util.report.AdEventReporter;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.fenvobex.ql.fsyhzs.ui.main.activity.MainActivity;

import java.util.UUID;


/**
 * 插屏广告
 */
public final class InterstitialAdListener implements ATInterstitialListener {

    public final MainActivity activity;
    public final String placementId;

    @Override
    public void onInterstitialAdLoaded() {
        // The ad is shown only when it reports ready; otherwise this load is neither reported nor
        // shown.
        if (activity.interstitialAd.isAdReady()) {
            // A new UUID is made per event, so no two reported load events share a request id.
            String requestId = UUID.randomUUID().toString();
            AdEventReporter.reportAdEvent(1,"", placementId,
                    requestId, AdEvent.AD_SUCCESS.getCode());
            activity.interstitialAd.show(activity);
        }
    }

    @Override
    public void onInterstitialAdLoadFail(AdError adError) {
        String requestId = UUID.randomUUID().toString();
        AdEventReporter.reportAdEvent(1,"", placementId,
                requestId, AdEvent.AD_FAIL.getCode());
    }

    @Override
    public void onInterstitialAdClicked(ATAdInfo entity) {
        // Any exception from reading the ad info or reporting is printed and swallowed, so the
        // click callback never throws.
        try {
            String topOnPlacementId = entity.getTopOnPlacementId();
            String showId = entity.getShowId();
            String ecpm = AdEventReporter.formatEcpm(entity.getEcpm());
            AdEventReporter.reportAdEvent(1, ecpm, topOnPlacementId, showId, AdEvent.AD_CLICK.getCode());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onInterstitialAdShow(ATAdInfo entity) {
        // As with clicks, a failure here only prints a stack trace, so the show is not reported.
        try {
            String topOnPlacementId = entity.getTopOnPlacementId();
            String showId = entity.getShowId();
            String ecpm = AdEventReporter.formatEcpm(entity.getEcpm());
            AdEventReporter.reportAdEvent(1, ecpm, topOnPlacementId, showId, AdEvent.AD_SHOW.getCode());
        } catch (Exception e) {
            e.printStackTrace();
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

    @Override
    public void onInterstitialAdClose(ATAdInfo entity) {
    }

    public InterstitialAdListener(MainActivity activity, String placementId) {
        this.activity = activity;
        this.placementId = placementId;
    }
}
