/*
 * A one-argument function that prepares a LottieAnimationView for the garbage scan. It loads
 * animation/scan_rubbish/data.json and points Lottie at that folder's images for the bitmaps the
 * animation references. It then loops forever with a restart and sets the scale to 1.
 * ScanType.GARBAGE uses the INSTANCE.
 */
package app.process.coroutines;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class GarbageScanInitializer extends Lambda implements Function1 {
    public static final GarbageScanInitializer INSTANCE = new GarbageScanInitializer();

    public GarbageScanInitializer() {
        super(1);
    }

    public final void invoke(LottieAnimationView lottieAnimationView) {
        lottieAnimationView.setAnimation("animation/scan_rubbish/data.json");
        lottieAnimationView.setImageAssetsFolder("animation/scan_rubbish/images");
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
