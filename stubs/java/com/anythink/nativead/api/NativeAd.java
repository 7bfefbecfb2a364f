/*
 * Stand-in for the AnyThink ad SDK: a native ad that shows a label and a close button in its
 * container, and reports its impression when bound.
 */
package com.anythink.nativead.api;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;

/**
 * Builds a fixed label and close button into the container on prepare and reports an impression at
 * once; renderAdContainer is empty and isNativeExpress is always false here, whereas AnyThink's
 * SDK renders the network's ad.
 */
public class NativeAd {
    private final Context context;
    private final ATAdInfo info;
    private ATNativeEventExListener eventListener;
    private ATNativeDislikeListener dislikeListener;
    private ATNativeAdView container;

    public NativeAd(Context context, ATAdInfo info) {
        this.context = context;
        this.info = info;
    }

    public void setNativeEventListener(ATNativeEventExListener listener) {
        this.eventListener = listener;
    }

    public void setDislikeCallbackListener(ATNativeDislikeListener listener) {
        this.dislikeListener = listener;
    }

    public boolean isNativeExpress() {
        return false;
    }

    public void renderAdContainer(ATNativeAdView view, View adView) {
    }

    public void prepare(ATNativeAdView view, ATNativePrepareExInfo prepareInfo) {
        container = view;
        LinearLayout layout = new LinearLayout(context);
        TextView label = new TextView(context);
        label.setText("广告");
        Button close = new Button(context);
        close.setText("关闭");
        close.setOnClickListener(v -> {
            if (dislikeListener != null) {
                dislikeListener.onAdCloseButtonClick(view, info);
            }
        });
        layout.addView(label);
        layout.addView(close);
        view.addView(layout);
        if (eventListener != null) {
            eventListener.onAdImpressed(view, info);
        }
    }

    public void destory() {
        if (container != null) {
            container.removeAllViews();
            container = null;
        }
    }
}
