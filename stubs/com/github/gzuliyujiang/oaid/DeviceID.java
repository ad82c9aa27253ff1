// Stand-in for the OAID library's DeviceID (not on a registry these machines reach): the host device
// has no OAID provider, so OAID is unsupported and empty.
package com.github.gzuliyujiang.oaid;

import android.content.Context;

public class DeviceID {
    /**
     * Fixed false in this stub; the library asks the device.
     */
    public static boolean supportedOAID(Context context) {
        return false;
    }

    public static String getOAID() {
        return "";
    }
}
