/*
 * Reports impressions and clicks of the result screen's native ad through AdEventReporter. Each
 * report carries the ad's formatted eCPM, its placement id and its show id. The video and deeplink
 * callbacks are empty, so only these two events are recorded.
 */
package app.done.ads;

import app.model.AdEvent;

import app.common.util.report.AdEventReporter;

import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeEventExListener;
import com.fenvobex.ql.fsyhzs.ui.done.DoneActivity;

/**
 * 回调监听器
 */
public final class DoneNativeEventListener implements ATNativeEventExListener {

    public final DoneActivity activity;

    public DoneNativeEventListener(DoneActivity activity) {
        this.activity = activity;
    }

    /**
     * The report has no try/catch, so a null entity or a reporting
     * exception propagates to the caller.
     */
    @Override
    public void onAdImpressed(ATNativeAdView view, ATAdInfo entity) {
        // Both handlers pass the SDK's show id from the ad info, whereas the load listener's
        // success and failure reports use a fresh random UUID.
        String eCPM = AdEventReporter.formatEcpm(entity.getEcpm());
        AdEventReporter.reportAdEvent(1, eCPM, entity.getTopOnPlacementId(), entity.getShowId(), AdEvent.AD_SHOW.getCode());
    }

    @Override
    public void onAdClicked(ATNativeAdView view, ATAdInfo entity) {
        // Exceptions from formatting or reporting are only printed here, so a failed report never
        // interrupts click handling.
        try {
            String eCPM = AdEventReporter.formatEcpm(entity.getEcpm());
            AdEventReporter.reportAdEvent(1, eCPM, entity.getTopOnPlacementId(), entity.getShowId(), AdEvent.AD_CLICK.getCode());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAdVideoStart(ATNativeAdView view) { }

    @Override
    public void onAdVideoEnd(ATNativeAdView view) { }

    /**
     * Progress changes no state.
     */
    @Override
    public void onAdVideoProgress(ATNativeAdView view, int progress) {
    }

    @Override
    public void onDeeplinkCallback(ATNativeAdView view, ATAdInfo adInfo, boolean status) {
    }
}
