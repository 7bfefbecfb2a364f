/*
 * When the CPU scan animation ends, opens the result screen with the CPU cooler module name as an
 * extra. It then finishes the scan screen without a transition animation, and does nothing if the
 * scan activity is no longer visible.
 */
package app.tallarix.listener;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;

import com.fenvobex.ql.fsyhzs.R;
import com.fenvobex.ql.fsyhzs.ui.tallarix.CpuScanActivity;
import com.fenvobex.ql.fsyhzs.ui.done.DoneActivity;

public final class CpuScanAnimationEndListener extends AnimatorListenerAdapter {

    public final CpuScanActivity activity;

    public CpuScanAnimationEndListener(CpuScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Skipping while hidden keeps the result screen from opening after the user has left the
        // scan screen.
        if (!activity.isVisible)
            return;

        final String moduleName = activity.getString(R.string.main_module_cpu_cooler);
        jump2DoneActivity(activity, moduleName);
    }

    /**
     * 跳转到结果页面
     */
    private void jump2DoneActivity(Activity context, String moduleName) {
        Intent intent = new Intent(context, DoneActivity.class);
        intent.putExtra("EXTRA_MODULE_NAME", moduleName);
        context.startActivity(intent);
        context.overridePendingTransition(0, 0);
        context.finish();
    }
}
