/*
 * Sends form-encoded POST requests and reads the whole reply as UTF-8 text. Network and I/O
 * failures are logged and returned as null rather than thrown. The calls block, so they belong on
 * worker threads.
 */
package com.taldalia.sdk.utils;

import com.taldalia.sdk.log.TaldaLiaLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Requests to the TaldaLia server. Call off the main thread.
 */
public class TaldaLiaHttpUtils {

    /**
     * The limit applies to connecting and to reading alike, so each step can wait about ten
     * seconds.
     */
    private static final int TIMEOUT_MILLIS = 10000;

    /**
     * A form POST of the params (null values left out, as the signature leaves them out);
     * returns the response body, or null when the request failed.
     */
    public static String httpPost(String url, Map<String, String> params) {
        HttpURLConnection connection = null;
        try {
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getValue() == null) {
                    continue;
                }
                // An '&' goes only between pairs, and pairs follow the map's iteration order. For
                // example, {a=1, b="x y"} becomes a=1&b=x+y.
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
            byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(bytes);
            out.close();
            int code = connection.getResponseCode();
            // getInputStream throws for a status of 400 and up, so the error stream is read
            // instead. The body of an error reply is still returned, and callers judge success
            // from the body, not the status.
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream result = new ByteArrayOutputStream();
            // The error stream can be null when the reply has no body; the result is then "", not
            // null.
            if (in != null) {
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    result.write(buffer, 0, n);
                }
                in.close();
            }
            String text = result.toString("UTF-8");
            TaldaLiaLog.d("httpPost " + url + " -> " + code + " " + text);
            return text;
        } catch (Exception e) {
            TaldaLiaLog.e("httpPost " + url + " failed: " + e);
            return null;
        } finally {
            if (connection != null) {
                // disconnect runs on success and on failure alike.
                connection.disconnect();
            }
        }
    }
}
