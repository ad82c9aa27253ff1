/*
 * A singleton that reads the channel from the host's U8SDK, which is the U8_CHANNEL param given at
 * init.
 */
package com.norvira.tkg;

import com.u8.sdk.U8SDK;

/**
 * The library's entry for values it takes from the host game SDK.
 */
public class TKGProxyJava {
    private static final TKGProxyJava instance = new TKGProxyJava();

    public static TKGProxyJava getInstance() {
        return instance;
    }

    public String getChannel() {
        return U8SDK.getInstance().getChannel();
    }
}
