// Stand-in for the Facebook SDK's AppEventsLogger: records each event (name, parameters) instead of sending it.
// Test calls: AppEventsLogger.testEvents() -> List<AppEventsLogger.LoggedEvent> (name, params); testEvents().clear().
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AppEventsLogger {
    public static final class LoggedEvent {
        public final String name;
        public final Bundle params;

        LoggedEvent(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }
    }

    private static final List<LoggedEvent> events = Collections.synchronizedList(new ArrayList<LoggedEvent>());

    private AppEventsLogger() {
    }

    /**
     * The context is ignored and every logger writes to the same static list, while the Facebook
     * SDK reads the app's settings through it.
     */
    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public static List<LoggedEvent> testEvents() {
        return events;
    }

    public void logEvent(String eventName) {
        logEvent(eventName, null);
    }

    public void logEvent(String eventName, Bundle parameters) {
        events.add(new LoggedEvent(eventName, parameters == null ? null : new Bundle(parameters)));
    }
}
