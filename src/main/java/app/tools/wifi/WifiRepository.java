package app.tools.wifi;

import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import app.ads.registry.WifiScanListener;

import com.fenvobex.ql.fsyhzs.ui.main.wifi.WifiScanReceiver;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's WiFi: scan results, the current connection, and the scan receiver, which it
 * registers when created. MainActivity keeps one in instance and releases it when destroyed.
 */
public final class WifiRepository {
    public static WifiRepository instance;

    public Context context;
    public final WifiManager wifiManager;
    public final WifiScanReceiver wifiReceiver = new WifiScanReceiver();
    public final Handler handler = new Handler(Looper.getMainLooper());
    public WifiScanListener listener;
    public Runnable callback;

    public WifiRepository(Context context) {
        this.context = context;
        this.wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        context.registerReceiver(wifiReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
    }

    public List<WifiScanResult> getScanResults() {
        List<WifiScanResult> results = new ArrayList<>();
        List<ScanResult> scanResults = wifiManager.getScanResults();
        // null before the first scan
        if (scanResults != null) {
            for (ScanResult scanResult : scanResults) {
                results.add(new WifiScanResult(scanResult));
            }
        }
        return results;
    }

    public WifiInfo getConnectionInfo() {
        return wifiManager.getConnectionInfo();
    }

    public WifiInfo currentConnection() {
        return getConnectionInfo();
    }

    /**
     * Shows a connection status for the network on the main thread.
     */
    public void showStatus(String ssid, String status) {
        handler.post(() -> {
            if (context != null) {
                Toast.makeText(context, ssid + " " + status, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
