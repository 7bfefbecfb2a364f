/*
 * A one-argument function that prepares a LottieAnimationView for the CPU scan. It loads
 * animation/cpu_scan.json, restarts it endlessly, and resets the scale to 1. ScanType.CPU holds
 * the shared INSTANCE.
 */
package app.process.coroutines;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class CpuScanInitializer extends Lambda implements Function1 {
    public static final CpuScanInitializer INSTANCE = new CpuScanInitializer();

    public CpuScanInitializer() {
        super(1);
    }

    public final void invoke(LottieAnimationView lottieAnimationView) {
        lottieAnimationView.setAnimation("animation/cpu_scan.json");
        lottieAnimationView.setRepeatMode(LottieDrawable.RESTART);
        lottieAnimationView.setRepeatCount(LottieDrawable.INFINITE);
        // Setting scale 1 explicitly undoes any scale an earlier initializer left on a reused
        // view.
        lottieAnimationView.setScaleX(1f);
        lottieAnimationView.setScaleY(1f);
    }

    @Override
    public  Object invoke(Object view) {
        this.invoke((LottieAnimationView)view);
        return Unit.INSTANCE;
    }
}
