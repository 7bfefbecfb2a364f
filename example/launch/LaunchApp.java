/*
 * Robolectric test that starts a local back-end stub and points the app at it through the
 * backend.url system property. It resolves the launcher activity from the package manager, builds
 * it through its full lifecycle and drains the main looper. It then prints the visible text of the
 * activity, and of a showing dialog if there is one, and renders one of them to a PNG. print walks
 * a view tree recursively, and save writes the bitmap only under native graphics.
 */
package launch;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import backend.BackendStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way the launcher does, under Robolectric, against the back-end stand-in, and
 * prints what the screen shows (and saves a PNG where the native graphics runtime exists).
 * Not part of the test run: see README.md.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
    @Test
    public void launch() throws Exception {
        BackendStub backend = BackendStub.start();
        // AdEventReporter.backendUrl reads this property, so it must be set before the activity is
        // built for the requests made during setup to reach the stub.
        System.setProperty("backend.url", backend.url());
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        // Takes the first matching activity; get(0) throws IndexOutOfBoundsException when the
        // manifest declares no launcher activity.
        ResolveInfo info = context.getPackageManager().queryIntentActivities(launcher, 0).get(0);
        System.out.println("Launcher activity: " + info.activityInfo.name + " (application " + context.getClass().getName() + ")");
        launcher.setClassName(context, info.activityInfo.name);
        Activity activity = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), launcher).setup().get();
        // Runs whatever is still posted to the main looper, such as dialogs shown from callbacks,
        // so the screen is read after it settles.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView(), "  ");
        // Returns the most recently created dialog; the isShowing check skips one that was already
        // dismissed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog");
            print(dialog.getWindow().getDecorView(), "  ");
            save(dialog.getWindow().getDecorView());
        } else {
            save(activity.getWindow().getDecorView());
        }
        backend.stop();
    }

    private static void print(View view, String indent) {
        // A view that is not VISIBLE is skipped with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // The same indent is passed down, so the output is a flat list in tree order.
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }

    private static void save(View view) throws Exception {
        // Under any graphics mode other than NATIVE this returns without writing a file.
        if (ConfigurationRegistry.get(GraphicsMode.Mode.class) != GraphicsMode.Mode.NATIVE) {
            System.out.println("(no PNG: Robolectric's native graphics runtime is not in use on this machine)");
            return;
        }
        // createBitmap throws IllegalArgumentException when the view has zero width or height, as
        // it does before layout.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // Relative to the working directory; FileOutputStream throws FileNotFoundException when
        // the target directory does not exist.
        File file = new File("target/launch.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file.getAbsolutePath());
    }
}
