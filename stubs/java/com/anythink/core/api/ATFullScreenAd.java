/*
 * Stand-in for the AnyThink ad SDK: what its interstitial and reward video have in common here. A
 * load succeeds at once on the main looper; show hands the ad's info to the subclass's callbacks.
 */
package com.anythink.core.api;

import android.os.Handler;
import android.os.Looper;

public abstract class ATFullScreenAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private boolean ready;

    protected ATFullScreenAd(String placementId) {
        this.placementId = placementId;
    }

    protected abstract void onLoaded();

    protected abstract void onShown(ATAdInfo info);

    public void setAdSourceStatusListener(Object listener) {
    }

    public void setAdDownloadListener(Object listener) {
    }

    public void load() {
        handler.post(() -> {
            ready = true;
            onLoaded();
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    protected void showAd() {
        ready = false;
        ATAdInfo info = new ATAdInfo(placementId);
        handler.post(() -> onShown(info));
    }
}
