/*
 * Stand-in for the AnyThink ad SDK (not served by any registry reached here): a plain replacement
 * that lets the app's ad code run. No network; loads succeed on the main looper.
 */
package com.anythink.core.api;

import android.content.Context;

import java.util.Map;

public class ATSDK {
    public static void setNetworkLogDebug(boolean debug) {
    }

    public static void integrationChecking(Context context) {
    }

    public static void setPersonalizedAdStatus(int status) {
    }

    public static void init(Context context, String appId, String appKey) {
    }

    public static void initCustomMap(Map<String, Object> customMap) {
    }
}
