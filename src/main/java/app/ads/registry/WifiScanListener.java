package app.ads.registry;

/**
 * WifiScanReceiver's scan outcome, told to every listener kept in WifiScanListenerRegistry.
 */
public interface WifiScanListener {
    void onScanSucceeded();

    void onScanFailed();
}
