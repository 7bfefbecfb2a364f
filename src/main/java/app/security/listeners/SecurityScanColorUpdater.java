/*
 * Applies one int color to SecurityScanActivity's percent symbol and percent text labels and to
 * its scan root background. It is packaged as a one-argument Kotlin function, so it can be passed
 * wherever a Function1 of Integer is expected.
 */
package app.security.listeners;

import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvobex.ql.fsyhzs.ui.security.SecurityScanActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SecurityScanColorUpdater extends Lambda<Unit> implements Function1<Integer, Unit> {
    public final SecurityScanActivity activity;

    public SecurityScanColorUpdater(SecurityScanActivity securityScanActivity) {
        super(1);
        this.activity = securityScanActivity;
    }

    // Applies the given color to the percent labels and the scan background
    public final void invoke(int intValue) {
        TextView textView = this.activity.percentSymbol;
        // The views are recolored in order and checked one at a time. The first one still null
        // raises the uninitialized-property error naming it, after any earlier views have already
        // been recolored.
        if (textView != null) {
            textView.setTextColor(intValue);
            TextView textView2 = this.activity.percentText;
            if (textView2 != null) {
                textView2.setTextColor(intValue);
                ViewGroup viewGroup = this.activity.scanRootView;
                if (viewGroup != null) {
                    viewGroup.setBackgroundColor(intValue);
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("scanRootView");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("percentText");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("percentSymbol");
        throw null;
    }

    @Override
    public Unit invoke(Integer num) {
        invoke(num.intValue());
        return Unit.INSTANCE;
    }
}
