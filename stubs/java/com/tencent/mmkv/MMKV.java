/*
 * Stand-in for MMKV (com.tencent:mmkv), whose native library does not load on the JVM: the called
 * members, kept in SharedPreferences of the context given to initialize.
 */
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

public class MMKV {
    private static Context context;

    public static String initialize(Context appContext) {
        context = appContext.getApplicationContext();
        return context.getFilesDir().getAbsolutePath() + "/mmkv";
    }

    public static MMKV defaultMMKV() {
        return new MMKV();
    }

    private SharedPreferences store() {
        return context.getSharedPreferences("mmkv.default", Context.MODE_PRIVATE);
    }

    public boolean containsKey(String key) {
        return store().contains(key);
    }

    public boolean putLong(String key, long value) {
        return store().edit().putLong(key, value).commit();
    }

    public long getLong(String key, long defaultValue) {
        return store().getLong(key, defaultValue);
    }

    public boolean putBoolean(String key, boolean value) {
        return store().edit().putBoolean(key, value).commit();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return store().getBoolean(key, defaultValue);
    }
}
