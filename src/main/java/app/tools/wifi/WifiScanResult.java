package app.tools.wifi;

import android.net.wifi.ScanResult;

/**
 * One network from a WiFi scan. SSID() and ssid() give the name quoted, as WifiInfo and
 * WifiConfiguration hold it; name() gives it as shown.
 */
public final class WifiScanResult {
    public final ScanResult scanResult;

    public WifiScanResult(ScanResult scanResult) {
        this.scanResult = scanResult;
    }

    public String name() {
        return scanResult.SSID;
    }

    public String SSID() {
        return "\"" + scanResult.SSID + "\"";
    }

    public String ssid() {
        return SSID();
    }

    public String capabilities() {
        return scanResult.capabilities == null ? "" : scanResult.capabilities;
    }
}
