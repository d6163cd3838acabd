// Stand-in for AppLovin's AppLovinSdk: initialize keeps the SDK key and calls back on the main looper.
// Test calls: AppLovinSdk.getInstance(ctx).isInitialized(); testSdkKey().
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * A single shared instance stores the key from initialize and sets initialized only in a task
 * posted to the main looper, so isInitialized stays false until that task runs.
 */
public final class AppLovinSdk {
    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    private static AppLovinSdk instance;

    private final AppLovinSdkSettings settings = new AppLovinSdkSettings();
    private volatile String sdkKey;
    private volatile boolean initialized;

    private AppLovinSdk() {
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk();
        }
        return instance;
    }

    public AppLovinSdkSettings getSettings() {
        return settings;
    }

    public void initialize(final AppLovinSdkInitializationConfiguration configuration, final SdkInitializationListener listener) {
        sdkKey = configuration.sdkKey;
        new Handler(Looper.getMainLooper()).post(() -> {
            initialized = true;
            if (listener != null) {
                listener.onSdkInitialized(new AppLovinSdkConfiguration(configuration.mediationProvider));
            }
        });
    }

    public boolean isInitialized() {
        return initialized;
    }

    public String testSdkKey() {
        return sdkKey;
    }
}
