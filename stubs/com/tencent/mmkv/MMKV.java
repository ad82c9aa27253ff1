// Stand-in for MMKV: the served AAR needs an Android-only native library that cannot load on the JVM host.
// Keeps its values in SharedPreferences, so they last across restarts; the host calls initialize(Context) first.
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

public class MMKV {
    private static MMKV defaultInstance;

    private final SharedPreferences preferences;

    private MMKV(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static void initialize(Context context) {
        defaultInstance = new MMKV(context.getSharedPreferences("mmkv.default", Context.MODE_PRIVATE));
    }

    /**
     * Gives null before initialize in this stub, whereas MMKV itself throws IllegalStateException.
     */
    public static MMKV defaultMMKV() {
        return defaultInstance;
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public boolean putString(String key, String value) {
        return preferences.edit().putString(key, value).commit();
    }

    public boolean containsKey(String key) {
        return preferences.contains(key);
    }
}
