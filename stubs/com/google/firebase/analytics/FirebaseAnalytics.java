// Stand-in for Firebase Analytics' FirebaseAnalytics: records each event (name, parameters) instead of sending it.
// Test calls: FirebaseAnalytics.testEvents() -> List<FirebaseAnalytics.LoggedEvent> (name, params); testEvents().clear().
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FirebaseAnalytics {
    public static final class LoggedEvent {
        public final String name;
        public final Bundle params;

        LoggedEvent(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }
    }

    private static final List<LoggedEvent> events = Collections.synchronizedList(new ArrayList<LoggedEvent>());
    private static volatile FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            synchronized (FirebaseAnalytics.class) {
                if (instance == null) {
                    instance = new FirebaseAnalytics();
                }
            }
        }
        return instance;
    }

    public static List<LoggedEvent> testEvents() {
        return events;
    }

    /**
     * Any name is recorded as given, while Firebase Analytics checks event names for length and
     * reserved prefixes such as firebase_ and drops the invalid ones.
     */
    public void logEvent(String name, Bundle params) {
        events.add(new LoggedEvent(name, params == null ? null : new Bundle(params)));
    }
}
