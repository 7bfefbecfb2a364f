/*
 * Robolectric tests that drive the app's scan screens through their timed flows on the main looper
 * and check where each one ends. The memory scan opens ResultActivity. The boost, battery, CPU,
 * security and junk-clean scans open DoneActivity. With the check status at 0, the result and done
 * pages show native ads and send ad and action uploads to the back-end stub. The helpers make a
 * Lottie view playable and advance the looper clock in fixed steps, so each assertion is tied to a
 * known amount of virtual time.
 */
package com.fenvobex.ql.fsyhzs;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.core.AdPreferences;
import app.ads.core.BackgroundExecutor;
import app.ads.core.ByteFormatter;
import app.mireria.storage.MireRiaStore;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.fastjson.JSONObject;
import com.fenvobex.ql.fsyhzs.ui.battery.BatterySaverScanActivity;
import com.fenvobex.ql.fsyhzs.ui.done.DoneActivity;
import com.fenvobex.ql.fsyhzs.ui.main.process.ProcessActivity;
import com.fenvobex.ql.fsyhzs.ui.main.result.ResultActivity;
import com.fenvobex.ql.fsyhzs.ui.mireria.MireRiaAutoCleanActivity;
import com.fenvobex.ql.fsyhzs.ui.phoneboost.PhoneBoostScanActivity;
import com.fenvobex.ql.fsyhzs.ui.security.SecurityScanActivity;
import com.fenvobex.ql.fsyhzs.ui.security.view.ShieldView;
import com.fenvobex.ql.fsyhzs.ui.tallarix.CpuScanActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ScanTest extends AppTest {

    /**
     * The cast fails the test with a ClassCastException if the id belongs to a view that is not a
     * TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Lets a Lottie view play: the window becomes app-visible and its composition loaded. */
    private static LottieAnimationView playable(Activity activity, int id) {
        // Done before the wait, so the view can start as soon as its composition arrives; the
        // method returns the view without forcing a frame of its own.
        activity.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        LottieAnimationView view = activity.findViewById(id);
        // Loading the composition is asynchronous, so this polls until it is set; the idle that
        // follows runs any callbacks posted when it arrived.
        await(() -> view.getComposition() != null);
        ShadowLooper.idleMainLooper();
        return view;
    }

    /** Paused frames come once per step: step a second at a time. */
    private static void seconds(int count) {
        // Stepping one second per iteration, instead of one idleFor(count * 1000), gives each
        // paused frame its own step, so seconds(12) yields twelve frame steps.
        for (int i = 0; i < count; i++) {
            idleFor(1000);
        }
    }

    private static void idleFor(long millis) {
        // Runs every main-looper task due within the given virtual time and moves the clock
        // forward by that much; later delayed posts stay queued.
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    @Test
    public void memoryScanListsAppsThenShowsTheResult() {
        // Twenty extra packages are installed, yet the list below is expected to hold 16 rows.
        for (int i = 0; i < 20; i++) {
            PackageInfo info = new PackageInfo();
            info.packageName = "com.example.app" + i;
            shadowOf(app().getPackageManager()).installPackage(info);
        }
        // Type 0 selects the memory variant, which the title and header assertions check, and the
        // same type is expected on the ResultActivity it opens.
        Intent scan = new Intent(app(), ProcessActivity.class).putExtra("type", 0);
        ProcessActivity activity = Robolectric.buildActivity(ProcessActivity.class, scan).setup().get();
        assertEquals("内存加速", text(activity, R.id.title));
        assertEquals("正在运行的应用", text(activity, R.id.tv_head1));
        assertEquals(16, ((RecyclerView) activity.findViewById(R.id.rv_list)).getAdapter().getItemCount());
        // A positive duration proves that playable returned only after the composition was loaded.
        assertTrue(playable(activity, R.id.lottie_view).getComposition().getDuration() > 0);
        // Three virtual seconds are enough for the scan to hand over to ResultActivity and finish
        // itself.
        idleFor(3000);
        assertEquals(0, started(ResultActivity.class).getIntExtra("type", -1));
        assertTrue(activity.isFinishing());

        // An unknown type such as 9 keeps the memory title, while type 1 switches the header to
        // the garbage-app text.
        Intent unknown = new Intent(app(), ProcessActivity.class).putExtra("type", 9);
        assertEquals("内存加速", text(Robolectric.buildActivity(ProcessActivity.class, unknown).setup().get(), R.id.title));
        Intent garbage = new Intent(app(), ProcessActivity.class).putExtra("type", 1);
        assertEquals("可清理垃圾的应用", text(Robolectric.buildActivity(ProcessActivity.class, garbage).setup().get(), R.id.tv_head1));
    }

    @Test
    public void resultShowsTheSummaryAndItsAdsWhenTheCheckIsOff() {
        // The check is set to 0 both in the stub's rules and in the local preferences, which is
        // the case in which this page is expected to show its ads.
        backend.checkStatus = 0;
        AdPreferences.getInstance().setCheckStatus(0);
        // commit writes the value synchronously, so the id is stored before the page starts; the
        // action uploads below must carry it as mobileId of their first action.
        data().edit().putString("UPLOAD_USER_ID", "user-3").commit();
        Intent result = new Intent(app(), ResultActivity.class).putExtra("type", 0);
        ResultActivity activity = Robolectric.buildActivity(ResultActivity.class, result).setup().get();
        assertEquals("内存加速", text(activity, R.id.result_title));
        assertEquals("已为您优化内存！", text(activity, R.id.tv_result_desc));
        // The native-ad stub posts its load to the main looper, so the ad view is filled only
        // after this idle.
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, activity.nativeAdView.getVisibility());
        assertTrue(activity.nativeAdView.getChildCount() > 0);
        // received hands back the stub's live list for the path, so await sees bodies that arrive
        // later; SHOW events are required for both the native and the reward-video placement.
        List<JSONObject> uploads = backend.received("/api/mobile/adInfoUpload");
        await(() -> HomeTest.hasAd(uploads, "result_native", "SHOW") && HomeTest.hasAd(uploads, "result_reward_video", "SHOW"));
        List<JSONObject> actions = backend.received("/api/v1/actionRecord/upload");
        await(() -> actions.stream().anyMatch(batch -> "user-3".equals(batch.getJSONArray("actions").getJSONObject(0).getString("mobileId"))));

        // With the check on locally, type 3 shows the generic description and no native ad; the
        // description must also survive recreate.
        AdPreferences.getInstance().setCheckStatus(1);
        Intent cpu = new Intent(app(), ResultActivity.class).putExtra("type", 3);
        ActivityController<ResultActivity> controller = Robolectric.buildActivity(ResultActivity.class, cpu).setup();
        ResultActivity plain = controller.get();
        assertEquals("已为您完成优化！", text(plain, R.id.tv_result_desc));
        assertNull(plain.nativeAd);
        // recreate replaces the activity, so the next assertion reads the new instance from
        // controller.get().
        controller.recreate();
        assertEquals("已为您完成优化！", text(controller.get(), R.id.tv_result_desc));
    }

    @Test
    public void phoneBoostCountsDownAndEndsOnTheDonePage() {
        // Only create runs at first, so the starting value can be read before the animation
        // begins.
        ActivityController<PhoneBoostScanActivity> controller = Robolectric.buildActivity(PhoneBoostScanActivity.class).create();
        PhoneBoostScanActivity activity = controller.get();
        int reduction = Integer.parseInt(text(activity, R.id.tv_reduce_value));
        assertTrue(reduction >= 7 && reduction <= 19);
        controller.start().resume().visible();
        playable(activity, R.id.lottieAnimationView);
        // At 1.5 s the status text reads as in progress. After 2.5 s more (4 s in all), the value
        // has moved into 31..38 and its sum with the start lies in 45..50; for example, 12 then 35
        // gives 47.
        idleFor(1500);
        assertEquals("正在加速中...", text(activity, R.id.tv_optimize_desc));
        idleFor(2500);
        int to = Integer.parseInt(text(activity, R.id.tv_reduce_value));
        assertTrue(to >= 31 && to <= 38);
        assertTrue(to + reduction >= 45 && to + reduction <= 50);
        await(activity::isFinishing);
        started(DoneActivity.class);

        // left before the animation is set up: the background pool is kept busy until then
        CountDownLatch busy = new CountDownLatch(1);
        // Occupies every core thread of the shared pool with a task blocked on the latch, so work
        // the activity submits cannot start on those threads while it is paused and stopped.
        for (int i = 0; i < BackgroundExecutor.executor.getCorePoolSize(); i++) {
            BackgroundExecutor.executor.execute(() -> {
                try {
                    busy.await();
                } catch (InterruptedException ignored) {
                }
            });
        }
        Robolectric.buildActivity(PhoneBoostScanActivity.class).setup().pause().stop();
        // Releases the blocked pool threads so they do not stay held after the test.
        busy.countDown();
    }

    @Test
    public void batteryAndCpuScansEndOnTheDonePage() {
        // A CPU scan paused and stopped right after setup must open nothing, even after the 3.6 s
        // that a visible one needs below.
        ActivityController<CpuScanActivity> hidden = Robolectric.buildActivity(CpuScanActivity.class).setup();
        hidden.pause().stop();
        playable(hidden.get(), R.id.lottie_view);
        idleFor(3600);
        assertNull(shadowOf(app()).getNextStartedActivity());

        // A visible battery scan reaches DoneActivity within 3.1 s and labels the module for it.
        BatterySaverScanActivity battery = Robolectric.buildActivity(BatterySaverScanActivity.class).setup().get();
        playable(battery, R.id.lottie_view);
        idleFor(3100);
        assertEquals("省电优化", started(DoneActivity.class).getStringExtra("EXTRA_MODULE_NAME"));
        assertTrue(battery.isFinishing());

        CpuScanActivity cpu = Robolectric.buildActivity(CpuScanActivity.class).setup().get();
        assertNotNull(((Toolbar) cpu.findViewById(R.id.toolbar)).getNavigationIcon());
        playable(cpu, R.id.lottie_view);
        idleFor(3600);
        assertEquals("CPU降温", started(DoneActivity.class).getStringExtra("EXTRA_MODULE_NAME"));
    }

    @Test
    public void securityScanClimbsTo78AndOpensTheDonePage() {
        // frames follow the test's clock: the endless spinners would otherwise keep idle() busy
        ShadowChoreographer.setPaused(true);
        // A scan left after six seconds must start nothing during the next twelve.
        ActivityController<SecurityScanActivity> left = Robolectric.buildActivity(SecurityScanActivity.class).setup();
        seconds(6);
        left.pause().stop();
        seconds(12);
        assertNull(shadowOf(app()).getNextStartedActivity());

        SecurityScanActivity activity = Robolectric.buildActivity(SecurityScanActivity.class).setup().get();
        // After three steps nothing is counted yet and the privacy spinner runs. Twelve more (15
        // in all) bring the percent to 78 and open DoneActivity.
        seconds(3);
        assertEquals("已扫描 0 项", text(activity, R.id.total_found_text_view));
        assertTrue(activity.getSpinningViewPrivacy().getSpinningAnimator().isStarted());
        seconds(12);
        assertEquals("78", text(activity, R.id.percent_text));
        assertEquals("安全检测", started(DoneActivity.class).getStringExtra("EXTRA_MODULE_NAME"));
        assertTrue(activity.isFinishing());

        // A shield laid out large and then small must draw the same outline as one laid out small
        // from the start.
        ShieldView resized = new ShieldView(app(), null);
        resized.layout(0, 0, 1024, 1136);
        resized.layout(0, 0, 256, 568);
        ShieldView fresh = new ShieldView(app(), null);
        fresh.layout(0, 0, 256, 568);
        assertEquals(outline(fresh), outline(resized));
    }

    /**
     * The bounds of the first path drawn onto a plain Canvas serve as the shield's outline, read
     * through the canvas shadow.
     */
    private static RectF outline(ShieldView shield) {
        Canvas canvas = new Canvas();
        shield.draw(canvas);
        RectF bounds = new RectF();
        shadowOf(canvas).getDrawnPath(0).computeBounds(bounds, true);
        return bounds;
    }

    @Test
    public void junkCleanRecordsTheResultAndEndsOnTheDonePage() {
        // 1536000 bytes divided by 1048576 is about 1.4648, so the page shows 1.46 with the unit
        // MB.
        MireRiaStore.INSTANCE.getMmkv().putLong("JUNK_CLEAN_LAST_SCAN_SIZE", 1536000L);
        ActivityController<MireRiaAutoCleanActivity> controller = Robolectric.buildActivity(MireRiaAutoCleanActivity.class).setup();
        MireRiaAutoCleanActivity activity = controller.get();
        assertEquals("1.46", text(activity, R.id.size_text));
        assertEquals("MB", text(activity, R.id.unit_text));
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The grant is made on the application shadow first, then reported through the callback;
        // result 0 equals PackageManager.PERMISSION_GRANTED.
        activity.onRequestPermissionsResult(0, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{0});
        // After the grant, the scanned size is recorded as the last cleaned size. One second, a
        // loaded animation and five seconds more lead to DoneActivity, with the scan size reset to
        // 0.
        await(() -> MireRiaStore.INSTANCE.getMmkv().getLong("JUNK_CLEAN_LAST_CLEAN_SIZE", -1) == 1536000L);
        idleFor(1000);
        playable(activity, R.id.cache_scanning_image);
        idleFor(5000);
        assertEquals("垃圾清理", started(DoneActivity.class).getStringExtra("EXTRA_MODULE_NAME"));
        assertEquals(0L, MireRiaStore.INSTANCE.getMmkv().getLong("JUNK_CLEAN_LAST_SCAN_SIZE", -1));

        // A negative stored scan size, -5, is expected to be recorded as a cleaned size of 0.
        MireRiaStore.INSTANCE.getMmkv().putLong("JUNK_CLEAN_LAST_SCAN_SIZE", -5L);
        Robolectric.buildActivity(MireRiaAutoCleanActivity.class).setup();
        await(() -> MireRiaStore.INSTANCE.getMmkv().getLong("JUNK_CLEAN_LAST_CLEAN_SIZE", -1) == 0L);
    }

    @Test
    public void cleanResultsAddUpAndSizesAreFormatted() {
        // The running total is read first because the store may already hold earlier cleans. The
        // two records must add 500 to it, while the last-clean value keeps only the latest, 200.
        long total = MireRiaStore.INSTANCE.getMmkv().getLong("JUNK_CLEAN_TOTAL_CLEAN_SIZE_SINCE_INSTALL", 0L);
        MireRiaStore.INSTANCE.recordCleanResult(300L);
        MireRiaStore.INSTANCE.recordCleanResult(200L);
        assertEquals(total + 500L, MireRiaStore.INSTANCE.getMmkv().getLong("JUNK_CLEAN_TOTAL_CLEAN_SIZE_SINCE_INSTALL", 0L));
        assertEquals(200L, MireRiaStore.INSTANCE.getMmkv().getLong("JUNK_CLEAN_LAST_CLEAN_SIZE", 0L));
        // Sizes use 1024 steps: 1000 B gives 1000/1024 ≈ 0.98 KB. 45 B keeps one decimal as 45.0
        // B, a negative size gives 0 B, and exactly 150 × 1024 × 1024 prints as 150 MB.
        assertEquals("0.98 KB", ByteFormatter.formatFileSize(1000L));
        assertEquals("45.0 B", ByteFormatter.formatFileSize(45L));
        assertEquals("0 B", ByteFormatter.formatFileSize(-1L));
        assertEquals("150 MB", ByteFormatter.formatFileSize(150L * 1024 * 1024));
    }

    @Test
    public void donePageAnimatesAndShowsItsAdsWhenTheCheckIsOff() {
        backend.checkStatus = 0;
        AdPreferences.getInstance().setCheckStatus(0);
        data().edit().putString("UPLOAD_USER_ID", "user-4").commit();
        Intent done = new Intent(app(), DoneActivity.class).putExtra("EXTRA_MODULE_NAME", "安全检测");
        DoneActivity activity = Robolectric.buildActivity(DoneActivity.class, done).setup().get();
        assertEquals("安全检测", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        // The focus change is delivered by hand. 600 ms later the check mark must be opaque and
        // the first star at full scale, while the first hexagon border is still scaled above 1.
        activity.onWindowFocusChanged(true);
        idleFor(600);
        assertEquals(1f, activity.checkMarkIconView.getAlpha(), 0.01f);
        assertEquals(1f, activity.starView1.getScaleX(), 0.01f);
        assertTrue(activity.hexagonBorderView1.getScaleX() > 1f);

        assertEquals(View.VISIBLE, activity.nativeAdView.getVisibility());
        List<JSONObject> uploads = backend.received("/api/mobile/adInfoUpload");
        await(() -> HomeTest.hasAd(uploads, "done_native", "SHOW") && HomeTest.hasAd(uploads, "done_reward_video", "SHOW"));
        List<JSONObject> actions = backend.received("/api/v1/actionRecord/upload");
        await(() -> actions.stream().anyMatch(batch -> "user-4".equals(batch.getJSONArray("actions").getJSONObject(0).getString("mobileId"))));

        // Clicking the second child of the ad's layout must leave the ad container empty.
        android.view.ViewGroup ad = (android.view.ViewGroup) activity.nativeAdView.getChildAt(0);
        ad.getChildAt(1).performClick();
        assertEquals(0, activity.nativeAdView.getChildCount());
    }
}
