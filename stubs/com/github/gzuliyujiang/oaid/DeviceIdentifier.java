// Stand-in for the OAID library's DeviceIdentifier (not on a registry these machines reach): gives the
// identifiers this device has, "" where it has none.
package com.github.gzuliyujiang.oaid;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class DeviceIdentifier {
    /**
     * Always empty in this stub; the library gives the device's OAID where one exists.
     */
    public static String getOAID(Context context) {
        return DeviceID.getOAID();
    }

    public static String getIMEI(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = manager == null ? null : manager.getImei();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getAndroidID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
