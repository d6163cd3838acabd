// Stand-in for the TikTok Business SDK's TikTokBusinessSdk: records the config, the start and events instead of sending;
// events before initializeSdk are dropped.
// Test calls: TikTokBusinessSdk.testConfig() -> TTConfig (appId, ttAppId, autoIapTrack, logLevel fields);
// testIsTracking(); testEvents() -> List<TikTokBusinessSdk.LoggedEvent> (name, properties); testReset().
package com.tiktok;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TikTokBusinessSdk {
    public enum LogLevel {
        NONE, INFO, WARN, DEBUG
    }

    public static class TTConfig {
        public String appId;
        public String ttAppId;
        public boolean autoIapTrack;
        public LogLevel logLevel = LogLevel.INFO;

        public TTConfig(Context context) {
        }

        public TTConfig setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public TTConfig setTTAppId(String ttAppId) {
            this.ttAppId = ttAppId;
            return this;
        }

        public TTConfig enableAutoIapTrack() {
            this.autoIapTrack = true;
            return this;
        }

        public TTConfig setLogLevel(LogLevel logLevel) {
            this.logLevel = logLevel;
            return this;
        }
    }

    public static final class LoggedEvent {
        public final String name;
        public final JSONObject properties;

        LoggedEvent(String name, JSONObject properties) {
            this.name = name;
            this.properties = properties;
        }
    }

    private static volatile TTConfig config;
    private static volatile boolean tracking;
    private static final List<LoggedEvent> events = Collections.synchronizedList(new ArrayList<LoggedEvent>());

    private TikTokBusinessSdk() {
    }

    public static void initializeSdk(TTConfig ttConfig) {
        config = ttConfig;
    }

    public static void startTrack() {
        tracking = config != null;
    }

    public static void trackEvent(String event) {
        trackEvent(event, null);
    }

    public static void trackEvent(String event, JSONObject properties) {
        if (config != null) {
            events.add(new LoggedEvent(event, properties));
        }
    }

    public static TTConfig testConfig() {
        return config;
    }

    public static boolean testIsTracking() {
        return tracking;
    }

    public static List<LoggedEvent> testEvents() {
        return events;
    }

    public static void testReset() {
        config = null;
        tracking = false;
        events.clear();
    }
}
