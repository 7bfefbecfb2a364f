package app.ads.registry;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide listener list in a static field; a plain ArrayList with no synchronization.
 */
public final class AdListenerRegistry {
    public static final AdListenerRegistry instance = null;
    public static List<RegistryListener> listeners = new ArrayList();
}
