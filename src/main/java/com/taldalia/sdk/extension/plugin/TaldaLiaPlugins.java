package com.taldalia.sdk.extension.plugin;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The registry of extension plugins. Each registered plugin hears the application attach and
 * is offered the game's extended functions before the channel; the first that takes an id
 * consumes it. With none registered, nothing is consumed.
 */
public class TaldaLiaPlugins {

    /**
     * An extension plugin.
     */
    public interface Plugin {

        void onAppAttach(Context context);

        /**
         * true when the plugin handled the function, so the channel does not.
         */
        boolean handleExtendedFunction(Context context, int functionId, String params);
    }

    private static TaldaLiaPlugins instance;

    private final List<Plugin> plugins = new ArrayList<>();

    private TaldaLiaPlugins() {
    }

    public static synchronized TaldaLiaPlugins getInstance() {
        if (instance == null) {
            instance = new TaldaLiaPlugins();
        }
        return instance;
    }

    public synchronized void register(Plugin plugin) {
        plugins.add(plugin);
    }

    public synchronized void onAppAttach(Context context) {
        for (Plugin plugin : plugins) {
            plugin.onAppAttach(context);
        }
    }

    public synchronized boolean handleExtendedFunction(Context context, int functionId, String params) {
        for (Plugin plugin : plugins) {
            if (plugin.handleExtendedFunction(context, functionId, params)) {
                return true;
            }
        }
        return false;
    }
}
