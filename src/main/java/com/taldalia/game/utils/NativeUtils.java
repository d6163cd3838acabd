package com.taldalia.game.utils;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The TaldaLia signing helpers: lower-case hex SHA-1. getSign (reached by reflection from the
 * crash reports) signs data followed by the secret, the same scheme as the TaldaLia requests.
 */
public class NativeUtils {

    public NativeUtils() {
    }

    public static String sha1Encrypt(Context context, String data) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(data.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getSign(Context context, String data, String secret) {
        return sha1Encrypt(context, data + (secret == null ? "" : secret));
    }
}
