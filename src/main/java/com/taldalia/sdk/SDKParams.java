package com.taldalia.sdk;

import java.util.HashMap;
import java.util.Map;

/**
 * The channel's settings read from the config file in assets, as key/value pairs.
 */
public class SDKParams {

    private final Map<String, String> values;

    public SDKParams(Map<String, String> values) {
        this.values = new HashMap<>(values);
    }

    public boolean contains(String key) {
        return values.containsKey(key);
    }

    /**
     * null when the key is absent.
     */
    public String getString(String key) {
        return values.get(key);
    }

    /**
     * Throws NumberFormatException when the key is absent or its value is not a whole number.
     */
    public int getInt(String key) {
        return Integer.parseInt(values.get(key));
    }

    /**
     * Throws IllegalArgumentException when the key is absent or its value is neither true nor
     * false.
     */
    public boolean getBoolean(String key) {
        String value = values.get(key);
        if (value != null && value.trim().equalsIgnoreCase("true")) {
            return true;
        }
        if (value != null && value.trim().equalsIgnoreCase("false")) {
            return false;
        }
        throw new IllegalArgumentException("not a boolean: " + key + "=" + value);
    }
}
