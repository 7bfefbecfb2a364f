/*
 * Robolectric tests for the uninstall page and for a presentation shown on a secondary display.
 * The first test walks the page in order. Its two help cards relaunch PhoneBoostScanActivity with
 * single-top and clear-top flags or show a thank-you toast. The confirm dialog's negative button
 * only closes it, while its positive button starts ACTION_DELETE for this app's own package.
 * Cancel opens EnterActivity and finishes the page. The second test shows a DisplayPresentation on
 * an added display and checks its first text.
 */
package com.fenvobex.ql.fsyhzs;

import android.app.Activity;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.view.Display;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.item.ItemData;
import app.ui.presentation.DisplayPresentation;

import com.fenvobex.ql.fsyhzs.ui.enter.EnterActivity;
import com.fenvobex.ql.fsyhzs.ui.phoneboost.PhoneBoostScanActivity;
import com.fenvobex.ql.fsyhzs.ui.uninsatll.UninstallActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UninstallTest extends AppTest {

    /**
     * The list is measured and laid out first because findViewByPosition only finds rows the
     * LayoutManager has created, giving null before any layout pass.
     */
    private static Button cardButton(RecyclerView cards, int position) {
        cards.measure(0, 0);
        cards.layout(0, 0, 1000, 3000);
        return cards.getLayoutManager().findViewByPosition(position).findViewById(R.id.button_view);
    }

    @Test
    public void uninstallOffersHelpAndAsksBeforeRemovingTheApp() {
        UninstallActivity activity = Robolectric.buildActivity(UninstallActivity.class).setup().get();
        RecyclerView cards = activity.findViewById(R.id.recycler_view);
        assertEquals(2, cards.getAdapter().getItemCount());
        Button boost = cardButton(cards, 0);
        assertEquals("一键加速", boost.getText().toString());
        assertEquals("手机加速", ((TextView) cards.getLayoutManager().findViewByPosition(0).findViewById(R.id.title_view)).getText().toString());
        boost.performClick();
        assertEquals(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP, started(PhoneBoostScanActivity.class).getFlags());
        Button feedback = cardButton(cards, 1);
        assertEquals("一键反馈", feedback.getText().toString());
        feedback.performClick();
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());

        // The negative button must only close the dialog; a second press of continue opens a fresh
        // dialog, whose positive button is expected to start the delete request.
        activity.findViewById(R.id.continue_button).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("你确定要卸载这个应用吗？", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(confirm.isShowing());
        activity.findViewById(R.id.continue_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The delete intent targets this app itself, through a package: URI with its own package
        // name.
        Intent delete = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:com.fenvobex.ql.fsyhzs", delete.getDataString());

        activity.findViewById(R.id.cancel_button).performClick();
        started(EnterActivity.class);
        assertTrue(activity.isFinishing());

        // toString lists the fields in constructor order, including the context passed last.
        ItemData item = new ItemData(7, "t", "c", "b", activity);
        assertEquals("ItemData(icon=7, title=t, content=c, button=b, mContext=" + activity + ")", item.toString());
    }

    @Test
    public void presentationShowsOnASecondaryDisplay() {
        // The qualifier string adds a 480×320 dp display; its returned id is used both to fetch
        // the Display and to check where the presentation went.
        int displayId = ShadowDisplayManager.addDisplay("w480dp-h320dp");
        Display display = app().getSystemService(DisplayManager.class).getDisplay(displayId);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DisplayPresentation presentation = new DisplayPresentation(activity, display);
        presentation.show();
        ShadowLooper.idleMainLooper();
        assertTrue(presentation.isShowing());
        assertEquals(displayId, presentation.getDisplay().getDisplayId());
        assertEquals("清理管家", findText(presentation.getWindow().getDecorView()));
    }

    /**
     * Depth-first search that returns the first TextView's text in child order, or null when the
     * tree has none.
     */
    private static String findText(android.view.View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                String text = findText(((android.view.ViewGroup) view).getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }
}
