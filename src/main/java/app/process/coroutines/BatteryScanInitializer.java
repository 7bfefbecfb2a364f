/*
 * A one-argument function that prepares a LottieAnimationView for the battery scan. It loads
 * animation/power_scan.json, loops it forever by restarting from the beginning, and scales the
 * view to 80% on both axes. ScanType.BATTARY holds the shared INSTANCE.
 */
package app.process.coroutines;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class BatteryScanInitializer extends Lambda implements Function1 {
    public static final BatteryScanInitializer INSTANCE = new BatteryScanInitializer();

    public BatteryScanInitializer() {
        super(1);
    }

    public final void invoke(LottieAnimationView lottieAnimationView) {
        lottieAnimationView.setAnimation("animation/power_scan.json");
        lottieAnimationView.setRepeatMode(LottieDrawable.RESTART);
        lottieAnimationView.setRepeatCount(LottieDrawable.INFINITE);
        lottieAnimationView.setScaleX(0.8f);
        lottieAnimationView.setScaleY(0.8f);
    }

    @Override
    public  Object invoke(Object view) {
        this.invoke((LottieAnimationView)view);
        return Unit.INSTANCE;
    }
}
