/*
 * Static readers of device facts, each taken from one source: AndroidUtilCode, Build, the
 * Context's resources, the default time zone, a system property or the OAID library. They keep no
 * state, so each call reads the value again.
 */
package com.norvira.tkg.util;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.LanguageUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.github.gzuliyujiang.oaid.DeviceIdentifier;

import java.util.TimeZone;

/**
 * Device facts for the ad revenue report.
 */
public class DeviceUtil {
    public static String getPhoneModel() {
        return DeviceUtils.getModel();
    }

    public static String getPhoneBrand() {
        return Build.BRAND;
    }

    public static String getScreenWHSTr(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Raw pixels in the current orientation, width first, e.g. 1080x2340.
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }

    public static String getNetworkState(Context context) {
        // Strips the enum prefix: NETWORK_WIFI gives WIFI and NETWORK_4G gives 4G.
        return NetworkUtils.getNetworkType().name().replace("NETWORK_", "");
    }

    public static String getLanguage() {
        return LanguageUtils.getSystemLanguage().getLanguage();
    }

    public static String getTimeZone() {
        return TimeZone.getDefault().getID();
    }

    public static String getUserAgent() {
        // Null where the system property is unset.
        return System.getProperty("http.agent");
    }

    public static String getAndroidID(Context context) {
        return DeviceIdentifier.getAndroidID(context);
    }
}
