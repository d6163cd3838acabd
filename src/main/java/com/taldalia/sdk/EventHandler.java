/*
 * Keeps one shared registry of event listeners, keyed by tag in the order first added. addListener
 * and the copy step in onEvent lock the same instance. Listeners are called outside that lock, so
 * a listener may add another without deadlock.
 */
package com.taldalia.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Delivers each event to every listener added. A listener added again under the same tag
 * replaces the earlier one.
 */
public class EventHandler {

    private static EventHandler instance;

    /**
     * LinkedHashMap keeps the first insertion order: a replaced tag keeps its old place and is not
     * moved to the end.
     */
    private final Map<String, IEventListener> listeners = new LinkedHashMap<>();

    private EventHandler() {
    }

    public static synchronized EventHandler getInstance() {
        if (instance == null) {
            instance = new EventHandler();
        }
        return instance;
    }

    public synchronized void addListener(IEventListener listener, String tag) {
        listeners.put(tag, listener);
    }

    public void onEvent(Context context, int type, boolean success, String strParams, Object objParams) {
        List<IEventListener> targets;
        // The values are copied while the lock is held, so a listener added during delivery does
        // not disturb the loop; it first hears the next event.
        synchronized (this) {
            targets = new ArrayList<>(listeners.values());
        }
        for (IEventListener listener : targets) {
            listener.onEvent(context, type, success, strParams, objParams);
        }
    }
}
