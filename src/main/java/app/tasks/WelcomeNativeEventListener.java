/*
 * Tracks the welcome screen's native ad. An impression clears the activity's isLoadAllowed flag
 * and reports the show with eCPM, placement id and show id, and a click reports the same data. The
 * video and deeplink callbacks do nothing.
 */
package app.tasks;

import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeEventExListener;
import com.fenvobex.ql.fsyhzs.service.WelComeActivity;

import app.model.AdEvent;
import app.common.util.report.AdEventReporter;

public final class WelcomeNativeEventListener implements ATNativeEventExListener {

    public final WelComeActivity activity;

    public WelcomeNativeEventListener(WelComeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdImpressed(ATNativeAdView view, final ATAdInfo entity) {
        // The flag is cleared first, so later interstitial or reward video closes stop calling
        // showNativeAd even if the report below throws, which it can because it has no try/catch.
        activity.isLoadAllowed = false;

        String parseEcpm = AdEventReporter.formatEcpm(entity.getEcpm());
        AdEventReporter.reportAdEvent(1, parseEcpm, entity.getTopOnPlacementId(), entity.getShowId(), AdEvent.AD_SHOW.getCode());
    }

    @Override
    public void onAdClicked(ATNativeAdView view, ATAdInfo entity) {
        try {
            String eCPM = AdEventReporter.formatEcpm(entity.getEcpm());
            AdEventReporter.reportAdEvent(1, eCPM, entity.getTopOnPlacementId(), entity.getShowId(), AdEvent.AD_CLICK.getCode());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAdVideoStart(ATNativeAdView view) {

    }

    @Override
    public void onAdVideoEnd(ATNativeAdView view) {

    }

    @Override
    public void onAdVideoProgress(ATNativeAdView view, int progress) {
    }

    @Override
    public void onDeeplinkCallback(ATNativeAdView view, ATAdInfo adInfo, boolean status) {
    }
}
