/*
 * Loads key/value settings from an asset properties file through one synchronized singleton. After
 * a successful load the file is not read again, and every later caller gets the same map.
 */
package com.taldalia.sdk.utils;

import android.content.Context;

import com.taldalia.sdk.log.TaldaLiaLog;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Reads the TaldaLia config shipped in assets (a properties file, UTF-8) once and keeps it.
 */
public class AssetsUtils {

    public static final String CONFIG_FILE = "taldalia_config.properties";

    private static AssetsUtils instance;

    private Map<String, String> config;

    private AssetsUtils() {
    }

    public static synchronized AssetsUtils getInstance() {
        if (instance == null) {
            instance = new AssetsUtils();
        }
        return instance;
    }

    /**
     * The config's keys and values; empty when the file is missing or unreadable.
     */
    public synchronized Map<String, String> getFromAssets(Context context) {
        // Only a successful read sets config, so after a failure the next call tries the file
        // again.
        if (config != null) {
            return config;
        }
        Map<String, String> values = new HashMap<>();
        try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
            Properties properties = new Properties();
            properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            for (String key : properties.stringPropertyNames()) {
                // Values are trimmed, so a line "appID = 123  " yields the value "123".
                values.put(key, properties.getProperty(key).trim());
            }
            config = values;
        } catch (Exception e) {
            TaldaLiaLog.e("AssetsUtils getFromAssets " + CONFIG_FILE + " failed: " + e);
        }
        return values;
    }
}
