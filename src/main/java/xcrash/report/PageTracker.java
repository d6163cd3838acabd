package xcrash.report;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the trail of pages (activities) the user went through: every resume and pause is recorded
 * in order. Registered on the application by SYMonitorCrash.start.
 */
public class PageTracker implements Application.ActivityLifecycleCallbacks {

    private static final PageTracker instance = new PageTracker();

    private final List<PageInfo> pages = new ArrayList<>();
    private String currentPage = "";

    private PageTracker() {
    }

    public static PageTracker getInstance() {
        return instance;
    }

    /**
     * The last resumed page; before any, the class of the given context when it is an activity,
     * else "".
     */
    public synchronized String getCurrentPage(Context context) {
        if (currentPage.isEmpty() && context instanceof Activity) {
            return context.getClass().getName();
        }
        return currentPage;
    }

    /** A copy of the trail, oldest first. */
    public synchronized List<PageInfo> getPageList() {
        return new ArrayList<>(pages);
    }

    private synchronized void add(Activity activity, String step) {
        String name = activity.getClass().getName();
        pages.add(new PageInfo(pages.size() + 1, step, System.currentTimeMillis(), name));
        if ("resume".equals(step)) {
            currentPage = name;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        add(activity, "resume");
    }

    @Override
    public void onActivityPaused(Activity activity) {
        add(activity, "pause");
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
