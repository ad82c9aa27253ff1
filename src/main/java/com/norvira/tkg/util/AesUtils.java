/*
 * Wraps AndroidUtilCode's cipher call so that callers pass strings, not byte arrays.
 */
package com.norvira.tkg.util;

import com.blankj.utilcode.util.EncryptUtils;

import java.nio.charset.StandardCharsets;

public class AesUtils {
    /**
     * AES/CBC/PKCS5Padding with the bytes of key and iv; returns the cipher text as Base64.
     */
    public static String encrypt(String key, String iv, String text) {
        // Key and iv are UTF-8 bytes used as given: AES needs a key of 16, 24 or 32 bytes and CBC
        // an iv of 16 bytes.
        return new String(EncryptUtils.encryptAES2Base64(text.getBytes(StandardCharsets.UTF_8),
                key.getBytes(StandardCharsets.UTF_8), "AES/CBC/PKCS5Padding", iv.getBytes(StandardCharsets.UTF_8)),
                StandardCharsets.UTF_8);
    }
}
