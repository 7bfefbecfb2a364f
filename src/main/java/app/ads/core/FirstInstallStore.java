/*
 * Writes the current time under PREF_KEY_FIRST_INSTALL in MMKV's default store when the class
 * first loads, and keeps any value already there, so later loads preserve the earliest time.
 */
package app.ads.core;

import com.tencent.mmkv.MMKV;

public final class FirstInstallStore {
    public static final FirstInstallStore instance = new FirstInstallStore();
    public static final MMKV store;

    static {
        MMKV mmkv = MMKV.defaultMMKV();
        store = mmkv;
        if (!mmkv.containsKey("PREF_KEY_FIRST_INSTALL")) {
            store.putLong("PREF_KEY_FIRST_INSTALL", System.currentTimeMillis());
        }
    }
}
