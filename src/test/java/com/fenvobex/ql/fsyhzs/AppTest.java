/*
 * Base class for the Robolectric tests. Before each test it starts one shared BackendStub if none
 * is running, resets the stub's reply fields, points the backend.url property at it, and clears
 * static state in the ad and application code, so each test begins as a new process would. After
 * each test it waits for the background executor to drain, so one test's uploads don't reach the
 * next test. Helpers give the application, the ad preferences, a wait that also runs the main
 * looper, and the next started activity.
 */
package com.fenvobex.ql.fsyhzs;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import app.ads.AdConfig;
import app.ads.AdSdkInitializer;
import app.ads.core.AdPreferences;
import app.ads.core.BackgroundExecutor;
import app.ads.registry.WifiScanListenerRegistry;

import backend.BackendStub;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against the back-end stand-in with the app's process-wide state as at a new start.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Static because JUnit makes a new instance for each test, and an instance field would start a
     * new server every time.
     */
    protected static BackendStub backend;

    @Before
    public void startLikeANewProcess() throws IOException {
        // The stub is started once and then reused by later tests, which is why its reply fields
        // are reset below instead of relying on a new stub.
        if (backend == null) {
            backend = BackendStub.start();
        }
        backend.replyCode = 200;
        backend.checkStatus = 1;
        backend.limitHomeAd = 3;
        // This also undoes tests that point the URL at an unreachable port.
        System.setProperty("backend.url", backend.url());
        AdPreferences.instance = null;
        AdSdkInitializer.inited = false;
        AdConfig.placementConfig = null;
        AdConfig.appId = null;
        AdConfig.appKey = null;
        WifiScanListenerRegistry.listeners.clear();
        MarvApplication.startCount = 0;
        MarvApplication.onlineTimeSec = 0;
    }

    @After
    public void letUploadsFinish() {
        // Both checks are needed: the active count covers running tasks, and the queue covers
        // tasks not yet picked up.
        await(() -> BackgroundExecutor.executor.getActiveCount() == 0 && BackgroundExecutor.executor.getQueue().isEmpty());
    }

    protected static MarvApplication app() {
        return (MarvApplication) RuntimeEnvironment.getApplication();
    }

    protected static SharedPreferences data() {
        return AdPreferences.getInstance().preferences;
    }

    /** Runs the main looper and waits until the condition holds, for ten seconds at most. */
    protected static void await(BooleanSupplier condition) {
        // Each pass runs the main looper so posted callbacks can fire, then sleeps 20 ms so
        // background threads can advance.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The next activity the app started, which must be of this class. */
    protected static Intent started(Class<? extends Activity> type) {
        // Each call consumes one entry from the shadow's queue of started activities, so repeated
        // calls see the starts in order.
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertTrue("nothing started", intent != null);
        org.junit.Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
