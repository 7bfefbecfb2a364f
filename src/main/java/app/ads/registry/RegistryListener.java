package app.ads.registry;

/**
 * Callback pair for listeners kept in AdListenerRegistry; neither method takes arguments.
 */
public interface RegistryListener {
    void onAdDone();

    void onAdEvent();
}
