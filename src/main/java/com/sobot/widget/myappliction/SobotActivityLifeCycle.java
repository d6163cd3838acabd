/*
 * Tracks the app's activities through Android lifecycle callbacks, which arrive only once this
 * object is registered with the Application, and exists as a single lazily created instance. It
 * keeps a weak reference to the latest created or resumed activity and a foreground flag that
 * follows resume and pause. A started-activity counter logs its moves between zero and one as
 * switches between background and foreground. mAppStatus is a separate value that callers set and
 * read.
 */
package com.sobot.widget.myappliction;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.sobot.utils.SobotLogUtils;

import java.lang.ref.WeakReference;

/**
 * 介绍 ：监听Activity生命周期
 */
public class SobotActivityLifeCycle implements Application.ActivityLifecycleCallbacks {
    private static SobotActivityLifeCycle sInstance;
    public static final int ACTIVITY_ON_RESUME = 0; //ACTIVITY的onResume
    public static final int ACTIVITY_ON_PAUSE = 1;    //ACTIVITY的onPause
    public int mAppStatus = -1;  //App状态
    private WeakReference<Activity> mActivityReference;
    private boolean mPaused = true;
    private boolean mForeground = false;
    protected final String TAG = "SobotActivityLifeCycle";

    private SobotActivityLifeCycle() {
    }

    /**
     * Synchronized so that two threads cannot create separate instances on first use.
     */
    public static synchronized SobotActivityLifeCycle getInstance() {
        if (sInstance == null) {
            sInstance = new SobotActivityLifeCycle();
        }
        return sInstance;
    }

    public int getAppStatus() {
        return mAppStatus;
    }

    public void setAppStatus(int appStatus) {
        this.mAppStatus = appStatus;
    }


    /**
     * Returns null before any activity is created, or after the referenced activity has been
     * garbage collected.
     */
    public Activity getCurrentActivity() {
        return mActivityReference != null ? mActivityReference.get() : null;
    }

    /**
     * Follows only the last resume or pause, so it is briefly false while one activity pauses and
     * the next one resumes.
     */
    public boolean isForground() {
        return mForeground;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        Log.d(TAG, activity.getLocalClassName() + " onActivityCreated");
        mActivityReference = new WeakReference<>(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Log.d(TAG, activity.getLocalClassName() + " onActivityDestroyed");
    }

    /**
     * Counts started activities minus stopped ones. When moving between activities, Android starts
     * the new one before stopping the old one, so the count stays above zero and no background
     * switch is logged.
     */
    private int activityStartCount = 0;

    @Override
    public void onActivityStarted(Activity activity) {
        Log.d(TAG, activity.getLocalClassName() + " onActivityStarted");
        activityStartCount++;
        // 数值从0变到1说明是从后台切到前台
        if (activityStartCount == 1) {
            SobotLogUtils.i("从后台切到前台");
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        mPaused = false;
        mForeground = true;
        mActivityReference = new WeakReference<>(activity);//将对象变成弱引用对象，gc可对其进行回收。
    }

    @Override
    public void onActivityPaused(Activity activity) {
        mPaused = true;
        mForeground = false;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Log.d(TAG, activity.getLocalClassName() + " onActivityStopped");
        activityStartCount--;
        // 数值从1到0说明是从前台切到后台
        if (activityStartCount == 0) {
            SobotLogUtils.i("从前台切到后台");
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }
}
