/*
 * Thin wrappers that take the package name from the given Context and pass it to AndroidUtilCode's
 * AppUtils. That class shares this one's simple name, so it is called by its full name.
 */
package com.norvira.tkg.util;

import android.content.Context;

/**
 * The app's package, name and version, read through AndroidUtilCode.
 */
public class AppUtils {
    public static String getPackage(Context context) {
        return context.getPackageName();
    }

    public static String getAppName(Context context) {
        return com.blankj.utilcode.util.AppUtils.getAppName(context.getPackageName());
    }

    public static String getAppVersionName(Context context) {
        return com.blankj.utilcode.util.AppUtils.getAppVersionName(context.getPackageName());
    }

    public static int getAppVersionCode(Context context) {
        return com.blankj.utilcode.util.AppUtils.getAppVersionCode(context.getPackageName());
    }
}
