// Stand-in for U8SDK's logger (not served on a registry): writes to Android's log.
package com.u8.sdk.log;

public class Log {
    public static void d(String msg) {
        android.util.Log.d("U8SDK", msg);
    }
}
