/*
 * Stand-in for the AnyThink ad SDK: loads one native ad at once on the main looper.
 */
package com.anythink.nativead.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.ATAdInfo;

import java.util.Map;

public class ATNative {
    private final Context context;
    private final String placementId;
    private final ATNativeNetworkListener listener;
    private NativeAd loaded;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.context = context;
        this.placementId = placementId;
        this.listener = listener;
    }

    /**
     * The size settings for the request; this stand-in's ads have no size to apply them to.
     */
    public void setLocalExtra(Map<String, Object> localExtra) {
    }

    public void makeAdRequest() {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = new NativeAd(context, new ATAdInfo(placementId));
            listener.onNativeAdLoaded();
        });
    }

    /**
     * The loaded ad, handed out once; null when none is waiting.
     */
    public NativeAd getNativeAd(String scenario) {
        NativeAd nativeAd = loaded;
        loaded = null;
        return nativeAd;
    }
}
