package com.fenvobex.ql.fsyhzs;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.ads.core.FirstInstallStore;
import app.core.ActivityLifecycleListener;
import app.core.OnlineTimeTask;

import com.tencent.mmkv.MMKV;

import java.util.Timer;

/**
 * The process's application: keeps the application context, starts MMKV and follows the activities
 * to count online time while the app is in the background.
 */
public class MarvApplication extends Application {
    public static Context appContext;
    public static MarvApplication instance;
    /**
     * Started minus stopped activities, kept by ActivityLifecycleListener.
     */
    public static int startCount;
    /**
     * Seconds counted by OnlineTimeTask, 0 to 59.
     */
    public static int onlineTimeSec;
    public static boolean appInForeground;

    public final String tag = "MarvApplication";
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public Timer watchdog;

    public static Context getAppContext() {
        return appContext;
    }

    public static MarvApplication getInstance() {
        return instance;
    }

    public static void onAppStateChanged(boolean foreground) {
        appInForeground = foreground;
    }

    /**
     * Runs OnlineTimeTask every second until cancelWatchdog; a running watchdog is replaced.
     */
    public static void startWatchdog(MarvApplication app) {
        cancelWatchdog(app);
        app.watchdog = new Timer("online-time", true);
        app.watchdog.schedule(new OnlineTimeTask(app), 1000L, 1000L);
    }

    public static void cancelWatchdog(MarvApplication app) {
        if (app.watchdog != null) {
            app.watchdog.cancel();
            app.watchdog = null;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = getApplicationContext();
        MMKV.initialize(this);
        // FirstInstallStore records the first install time when it is first used
        Log.d(tag, "first install " + FirstInstallStore.store.getLong("PREF_KEY_FIRST_INSTALL", 0L));
        registerActivityLifecycleCallbacks(new ActivityLifecycleListener(this));
    }
}
