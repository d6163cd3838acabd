package xcrash;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import xcrash.report.PageTracker;

/**
 * Crash-monitor state that the report builders read: the app start time (epoch seconds), the
 * signed-in account id and the extra "expand" JSON array. start() is called once when the app
 * attaches; it records the start time and begins tracking pages.
 */
public class SYMonitorCrash {

    private static volatile SYMonitorCrash instance;

    /** App start time in epoch seconds; 0 until start() runs. */
    public long startAppTime = 0;

    private String accountId = "";
    private String expandJson = "";
    private Application trackedApp;

    private SYMonitorCrash() {
    }

    public static SYMonitorCrash getInstance() {
        if (instance == null) {
            synchronized (SYMonitorCrash.class) {
                if (instance == null) {
                    instance = new SYMonitorCrash();
                }
            }
        }
        return instance;
    }

    /**
     * Starts the monitor: keeps the first start time and registers the page tracker on the
     * application. Later calls only register it on an application it is not on yet (a test
     * runner makes one per test). From Application.attachBaseContext the base context may have no
     * application yet, so the registration is then posted to the main looper.
     */
    public synchronized void start(final Context context) {
        if (startAppTime == 0) {
            startAppTime = System.currentTimeMillis() / 1000;
        }
        if (!trackPages(context)) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    trackPages(context);
                }
            });
        }
    }

    private synchronized boolean trackPages(Context context) {
        Context app = context instanceof Application ? context : context.getApplicationContext();
        if (app instanceof Application) {
            if (app != trackedApp) {
                trackedApp = (Application) app;
                trackedApp.registerActivityLifecycleCallbacks(PageTracker.getInstance());
            }
            return true;
        }
        return false;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId == null ? "" : accountId;
    }

    /** A JSON array string, or "" when nothing was added. */
    public String getExpandJson() {
        return expandJson;
    }

    public void setExpandJson(String expandJson) {
        this.expandJson = expandJson == null ? "" : expandJson;
    }
}
