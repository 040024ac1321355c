package com.branovio.app.andoird.clean.space.ads.internal.service;

import android.util.Base64;

/**
 * The config server's "data" field is the Base64 of the config JSON's UTF-8 bytes, each XORed with
 * the key's bytes in turn. decode undoes that.
 */
public class DataDecoder {

    /**
     * Returns the JSON text, or null when data is not Base64 or the key is empty.
     */
    public static String decode(String key, String data) {
        try {
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            byte[] keyBytes = key.getBytes("UTF-8");
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] ^= keyBytes[i % keyBytes.length];
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }
}
