/*
 * Destroys the welcome screen's native ad when its close button is pressed. Unlike the result
 * screen's version, it leaves the ad view and the activity's reference as they are.
 */
package app.tasks;

import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;
import com.fenvobex.ql.fsyhzs.service.WelComeActivity;

/**
 * 关闭广告监听器
 */
public final class WelcomeDislikeListener extends ATNativeDislikeListener {

    public final WelComeActivity activity;

    public WelcomeDislikeListener(WelComeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdCloseButtonClick(ATNativeAdView view, ATAdInfo entity) {
        if (activity.nativeAdObject != null) {
            activity.nativeAdObject.destory();
        }
    }
}
