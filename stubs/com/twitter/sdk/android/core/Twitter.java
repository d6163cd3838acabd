// Stand-in for Twitter Kit's Twitter: holds the config given to initialize (null until then).
package com.twitter.sdk.android.core;

public class Twitter {
    private static volatile TwitterConfig config;

    private Twitter() {
    }

    public static void initialize(TwitterConfig twitterConfig) {
        config = twitterConfig;
        if (twitterConfig.debug && twitterConfig.logger != null) {
            twitterConfig.logger.d("Twitter", "initialized");
        }
    }

    public static boolean isInitialized() {
        return config != null;
    }
}
