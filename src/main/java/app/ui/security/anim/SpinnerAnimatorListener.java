package app.ui.security.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import com.fenvobex.ql.fsyhzs.ui.security.view.SpinningView;

import kotlin.jvm.internal.Intrinsics;

public final class SpinnerAnimatorListener extends AnimatorListenerAdapter {
    public final SpinningView spinningView;

    public SpinnerAnimatorListener(SpinningView spinningView) {
        this.spinningView = spinningView;
    }

    // After the first run, keep spinning endlessly at a constant speed
    @Override
    public void onAnimationEnd(Animator animator) {
        ValueAnimator valueAnimator = this.spinningView.spinningAnimator;
        if (valueAnimator != null) {
            // Drops the first run's start delay and easing, then repeats forever
            // until cancelled.
            valueAnimator.setStartDelay(0);
            valueAnimator.setInterpolator(new LinearInterpolator());
            valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
            valueAnimator.start();
            return;
        }
        // Throws if the view's animator was never set.
        Intrinsics.throwUninitializedPropertyAccessException("spinningAnimator");
        throw null;
    }
}
