/*
 * A one-argument function that prepares a LottieAnimationView for the safety scan. It loads
 * animation/anti_rub_net/data.json and its images folder, repeats it forever from the start, and
 * enlarges the view to 150% on both axes. ScanType.SAFE holds the shared INSTANCE.
 */
package app.process.coroutines;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class SafeScanInitializer extends Lambda implements Function1 {
    public static final SafeScanInitializer INSTANCE = new SafeScanInitializer();

    public SafeScanInitializer() {
        super(1);
    }

    public final void invoke(LottieAnimationView lottieAnimationView) {
        lottieAnimationView.setAnimation("animation/anti_rub_net/data.json");
        lottieAnimationView.setImageAssetsFolder("animation/anti_rub_net/images");
        lottieAnimationView.setRepeatMode(LottieDrawable.RESTART);
        lottieAnimationView.setRepeatCount(LottieDrawable.INFINITE);
        lottieAnimationView.setScaleX(1.5f);
        lottieAnimationView.setScaleY(1.5f);
    }

    @Override
    public  Object invoke(Object view) {
        this.invoke((LottieAnimationView)view);
        return Unit.INSTANCE;
    }
}
