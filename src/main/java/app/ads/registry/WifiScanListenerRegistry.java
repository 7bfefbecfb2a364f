package app.ads.registry;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide list of WiFi scan listeners in a static field; a plain ArrayList with no synchronization.
 */
public final class WifiScanListenerRegistry {
    public static List<WifiScanListener> listeners = new ArrayList();
}
