/*
 * Relays Activity lifecycle callbacks to static hooks on MarvApplication. Create and resume report
 * the app active; pause, save-state and destroy report it inactive. startCount counts activities
 * that have started but not stopped. When it drops to zero, startWatchdog is posted to the main
 * handler, while each resume posts cancelWatchdog. Posting means both hooks run after the current
 * callback returns, in the order they were posted.
 */
package app.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.fenvobex.ql.fsyhzs.MarvApplication;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {
    public final MarvApplication app;

    public ActivityLifecycleListener(MarvApplication app) {
        this.app = app;
    }

    @Override
    public void onActivityCreated(@NotNull Activity activity, @Nullable Bundle savedInstanceState) {
        MarvApplication.onAppStateChanged(true);
    }

    @Override
    public void onActivityDestroyed(@NotNull Activity activity) {
        MarvApplication.onAppStateChanged(false);
    }

    @Override
    public void onActivityPaused(@NotNull Activity activity) {
        MarvApplication.onAppStateChanged(false);
    }

    @Override
    public void onActivityResumed(@NotNull Activity activity) {
        MarvApplication.onAppStateChanged(true);
        MarvApplication app = this.app;
        app.mainHandler.post(() -> notifyForeground(app));
    }

    @Override
    public void onActivitySaveInstanceState(@NotNull Activity activity, @NotNull Bundle outState) {
        MarvApplication.onAppStateChanged(false);
    }

    @Override
    public void onActivityStarted(@NotNull Activity activity) {
        // Paired with the decrement in onActivityStopped. Switching from A to B goes B started
        // (2), then A stopped (1), so no background step fires.
        MarvApplication.startCount++;
    }

    @Override
    public void onActivityStopped(@NotNull Activity activity) {
        MarvApplication app = this.app;
        MarvApplication.startCount--;
        // Only the drop to zero posts the background hook. A count above zero means another
        // activity is still started.
        if (MarvApplication.startCount != 0) {
            return;
        }
        app.mainHandler.post(() -> notifyBackground(app));
    }

    public static final void notifyForeground(@NotNull MarvApplication marvApplication) {
        MarvApplication.cancelWatchdog(marvApplication);
    }

    public static final void notifyBackground(@NotNull MarvApplication marvApplication) {
        MarvApplication.startWatchdog(marvApplication);
    }
}
