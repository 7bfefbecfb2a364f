/*
 * Closes the result screen's native ad when its close button is pressed: it destroys the ad held
 * by the activity and empties the clicked ad view.
 */
package app.done.ads;

import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;
import com.fenvobex.ql.fsyhzs.ui.done.DoneActivity;

/**
 * 关闭广告监听器
 */
public final class DoneDislikeListener extends ATNativeDislikeListener {

    public final DoneActivity activity;

    public DoneDislikeListener(DoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdCloseButtonClick(ATNativeAdView view, ATAdInfo entity) {
        if (activity.nativeAd != null) {
            activity.nativeAd.destory();
            view.removeAllViews();
            // Nulling the reference makes a repeated close do nothing.
            activity.nativeAd = null;
        }
    }
}
