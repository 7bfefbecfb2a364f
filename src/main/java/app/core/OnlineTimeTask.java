/*
 * A TimerTask that adds one to the shared counter MarvApplication.onlineTimeSec on each run and
 * stores it in AdPreferences under "onLineTimeSec".
 */
package app.core;

import android.content.SharedPreferences;
import android.os.Build;

import androidx.annotation.RequiresApi;

import app.ads.core.AdPreferences;

import com.fenvobex.ql.fsyhzs.MarvApplication;

import java.util.TimerTask;

public final class OnlineTimeTask extends TimerTask {
    public final MarvApplication app;

    public OnlineTimeTask(MarvApplication app) {
        this.app = app;
    }

    @RequiresApi(api = Build.VERSION_CODES.Q)
    @Override
    public void run() {
        MarvApplication.onlineTimeSec = MarvApplication.onlineTimeSec + 1;
        // Wraps on each multiple of 60. From 59 the counter becomes 60 and is set to 0, so stored
        // values range from 0 to 59.
        if (MarvApplication.onlineTimeSec % 60 == 0) {
            MarvApplication.onlineTimeSec = 0;
        }
        AdPreferences adPreferences = AdPreferences.getInstance();
        int time = MarvApplication.onlineTimeSec;
        SharedPreferences.Editor editor = adPreferences.preferences.edit();
        editor.putInt("onLineTimeSec", time);
        // commit writes synchronously on the timer thread before the run ends.
        editor.commit();
    }
}
