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
        // The ad is destroyed but activity.nativeAd stays set, so the next successful load calls
        // destory on it again.
        if (activity.nativeAd != null) {
            activity.nativeAd.destory();
        }
    }
}
