/*
 * A one-argument function that prepares a LottieAnimationView for the WiFi scan. It loads
 * animation/wifi_optimize/data.json with bitmaps from the matching images folder, loops it forever
 * by restarting, and sets the scale to 1. ScanType.WIFI holds the shared INSTANCE.
 */
package app.process.coroutines;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class WifiScanInitializer extends Lambda implements Function1 {
    public static final WifiScanInitializer INSTANCE = new WifiScanInitializer();

    public WifiScanInitializer() {
        super(1);
    }

    public final void invoke(LottieAnimationView lottieAnimationView) {
        lottieAnimationView.setAnimation("animation/wifi_optimize/data.json");
        lottieAnimationView.setImageAssetsFolder("animation/wifi_optimize/images");
        lottieAnimationView.setRepeatMode(LottieDrawable.RESTART);
        lottieAnimationView.setRepeatCount(LottieDrawable.INFINITE);
        lottieAnimationView.setScaleX(1f);
        lottieAnimationView.setScaleY(1f);
    }

    @Override
    public  Object invoke(Object view) {
        this.invoke((LottieAnimationView)view);
        return Unit.INSTANCE;
    }
}
