package com.example.sdklibrary.utils.encryption;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

/**
 * Builds the text a request signature covers; nothing is encrypted despite the name.
 */
public class URLSortAndEncode {

    /**
     * Keys in ascending order as {@code key=URL-encoded value} joined with "&"; null values and the
     * key "sign" are left out. For example {b=2 3, a=x, sign=s} gives "a=x&b=2+3".
     */
    public static String sortAndEncode(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (entry.getValue() == null || "sign".equals(entry.getKey())) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(encode(entry.getValue()));
        }
        return sb.toString();
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
