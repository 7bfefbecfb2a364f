/*
 * Makes an activity's status bar transparent with the content laid out beneath it, and adds a
 * translucent black view across the top of the content. The status bar height is read once from
 * the platform dimension resource when the class loads. Both methods return the helper, so calls
 * chain, for example of(activity).makeStatusBarTransparent().addTintView().
 */
package app.ads.core;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.fenvobex.ql.fsyhzs.MarvApplication;

public final class StatusBarHelper {
    public static final Object tagKey = new Object();
    public static int statusBarHeight;
    public final Activity activity;

    static {
        Resources resources = MarvApplication.getAppContext().getResources();
        int identifier = resources.getIdentifier("status_bar_height", "dimen", "android");
        int height = 0;
        // A missing resource gives identifier 0 and a height of 0, which makes the added view
        // zero-height.
        if (identifier > 0) {
            height = resources.getDimensionPixelOffset(identifier);
        }
        statusBarHeight = height;
    }

    public StatusBarHelper(Activity activity) {
        this.activity = activity;
    }

    public static final StatusBarHelper of(Activity activity) {
        return new StatusBarHelper(activity);
    }

    public final StatusBarHelper addTintView() {
        ViewGroup viewGroup = (ViewGroup) this.activity.findViewById(android.R.id.content);
        if (viewGroup == null) {
            // Without a content container, nothing is added and the helper is returned unchanged.
            return this;
        }
        // The shared tag lets repeated calls reuse one view instead of stacking more of them.
        View view = viewGroup.findViewWithTag(tagKey);
        if (view == null) {
            view = new View(viewGroup.getContext());
            // The view spans the full width at the status bar's height.
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight));
            view.setTag(tagKey);
            // The view is added after the existing children, so it draws on top of them in the
            // content frame.
            viewGroup.addView(view);
        }
        // An alpha of 44 out of 255 is about 17% black. The color is reapplied on every call, even
        // to a view that is being reused.
        view.setBackgroundColor(Color.argb(44, 0, 0, 0));
        return this;
    }

    public final StatusBarHelper makeStatusBarTransparent() {
        Window window = this.activity.getWindow();
        // These flags let the content extend under the status bar while keeping the layout stable;
        // a transparent bar then shows the content beneath it.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
        return this;
    }
}
