// Stand-in for AppLovin's AppLovinSdkSettings.
package com.applovin.sdk;

/**
 * Only stores the verbose logging flag.
 */
public final class AppLovinSdkSettings {
    private boolean verboseLogging;

    AppLovinSdkSettings() {
    }

    public void setVerboseLogging(boolean verboseLogging) {
        this.verboseLogging = verboseLogging;
    }

    public boolean isVerboseLoggingEnabled() {
        return verboseLogging;
    }
}
