// Stand-in for U8SDK's SDK params (not served on a registry): the key/value settings the host hands in.
package com.u8.sdk;

import java.util.HashMap;
import java.util.Map;

public class SDKParams {
    private final Map<String, String> params;

    public SDKParams(Map<String, String> params) {
        this.params = new HashMap<>(params);
    }

    public String getString(String key) {
        return params.get(key);
    }

    public String getString(String key, String defaultValue) {
        String value = params.get(key);
        return value == null ? defaultValue : value;
    }
}
