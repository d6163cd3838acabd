package com.example.sdklibrary.utils;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Request signature. The original routine is native and hidden; this one uses the scheme the
 * TaldaLia layer documents for its own requests: lower-case hex SHA-1 of the signed text followed
 * by the app secret. The local server checks the same.
 */
public class NativeUtils {

    /** SHA-1 of data + secret as lower-case hex; a null secret counts as empty. */
    public static String getSign(Context context, String data, String secret) {
        String text = (data == null ? "" : data) + (secret == null ? "" : secret);
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
