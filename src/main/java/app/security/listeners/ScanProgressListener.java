package app.security.listeners;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.fenvobex.ql.fsyhzs.ui.security.SecurityScanActivity;

/**
 * At the end of the percent animation the scan result is ready; once the time-out has passed as
 * well, the scan moves on to the done page.
 */
public final class ScanProgressListener extends AnimatorListenerAdapter {
    public final SecurityScanActivity activity;

    public ScanProgressListener(SecurityScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.getResultReady().set(true);
        if (activity.getTimeoutFired().get()) {
            activity.cancelAnimationAndNavigate();
        }
    }
}
