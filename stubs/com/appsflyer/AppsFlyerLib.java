// Stand-in for the AppsFlyer SDK's AppsFlyerLib: records the dev key, start, customer id and events instead of sending;
// while it waits for a customer id (waitForCustomerUserId(true)) events are held back, as the real SDK does.
// Test calls: AppsFlyerLib.getInstance().testDevKey(), testIsStarted(), testCustomerUserId(),
// testEvents() -> List<AppsFlyerLib.LoggedEvent> (name, values); testReset().
package com.appsflyer;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One shared instance records the dev key, start flag, customer id and a copy of each event. While
 * waiting for a customer id with none set, events go to held, and setCustomerIdAndLogSession moves
 * them to events in their original order.
 */
public class AppsFlyerLib {
    public static final class LoggedEvent {
        public final String name;
        public final Map<String, Object> values;

        LoggedEvent(String name, Map<String, Object> values) {
            this.name = name;
            this.values = values;
        }
    }

    private static final AppsFlyerLib instance = new AppsFlyerLib();

    private String devKey;
    private AppsFlyerConversionListener conversionListener;
    private boolean waitForCustomerUserId;
    private boolean started;
    private String customerUserId;
    private final List<LoggedEvent> events = new ArrayList<>();
    private final List<LoggedEvent> held = new ArrayList<>();

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public synchronized void waitForCustomerUserId(boolean wait) {
        this.waitForCustomerUserId = wait;
    }

    public synchronized AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        this.devKey = devKey;
        // Stored but never called here, whereas the AppsFlyer SDK delivers conversion data to this
        // listener.
        this.conversionListener = listener;
        return this;
    }

    public synchronized void start(Context context) {
        started = true;
    }

    public synchronized void setCustomerIdAndLogSession(String customerUserId, Context context) {
        this.customerUserId = customerUserId;
        events.addAll(held);
        held.clear();
    }

    public synchronized void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        LoggedEvent event = new LoggedEvent(eventName, eventValues == null ? null : new HashMap<>(eventValues));
        if (waitForCustomerUserId && customerUserId == null) {
            held.add(event);
        } else {
            events.add(event);
        }
    }

    public synchronized String testDevKey() {
        return devKey;
    }

    public synchronized boolean testIsStarted() {
        return started;
    }

    public synchronized String testCustomerUserId() {
        return customerUserId;
    }

    public synchronized List<LoggedEvent> testEvents() {
        return Collections.unmodifiableList(new ArrayList<>(events));
    }

    public synchronized void testReset() {
        devKey = null;
        conversionListener = null;
        waitForCustomerUserId = false;
        started = false;
        customerUserId = null;
        events.clear();
        held.clear();
    }
}
