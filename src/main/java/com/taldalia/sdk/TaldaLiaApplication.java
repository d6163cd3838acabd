/*
 * Application subclass that passes process-level callbacks (attach, create, configuration change,
 * terminate) on to the TaldaLiaSDK singleton, and lets that SDK supply Resources and system
 * services, falling back to the framework's when it returns null. During attachBaseContext it also
 * loads assets and starts MonitorLog inside a try, then calls the plugins outside it. In onCreate
 * it stores the static instance and registers lifecycle callbacks that count started activities,
 * sending event 991010 to EventHandler on every resume and 991009 when the count falls to zero.
 */
package com.taldalia.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;

import com.example.sdklibrary.base.ObmeLorApplication;
import com.taldalia.sdk.extension.plugin.TaldaLiaPlugins;
import com.taldalia.sdk.log.MonitorLog;
import com.taldalia.sdk.log.TaldaLiaLog;
import com.taldalia.sdk.utils.AssetsUtils;

public class TaldaLiaApplication extends ObmeLorApplication {
    private static TaldaLiaApplication instance = null;

    //已启动的activity数量，为0时应用处于后台
    private static int activityCount = 0;

    /**
     * Throws until onCreate has stored the instance, so code running during attachBaseContext
     * cannot use it.
     */
    public static TaldaLiaApplication getInstance() {
        if (instance == null) {
            throw new NullPointerException("TaldaLiaApplication 尚未初始化");
        }
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Set before onAppCreate so that SDK code running from that call can already reach
        // getInstance.
        instance = this;

        Log.d("TaldaLiaSDK", "TaldaLiaApplication instance = " + instance);

        //调用ShiYueSDK的onAppCreate函数
        TaldaLiaSDK.getInstance().onAppCreate(this);

        //监听activity切换到前后台
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Started and stopped come in pairs for each activity, so the count returns to
                // zero only when no activity is visible, including the moment between one activity
                // stopping and the next starting.
                activityCount += 1;
                TaldaLiaLog.d("回到前台，此时的ActivityCount="+activityCount);

            }

            @Override
            public void onActivityResumed(Activity activity) {
                TaldaLiaLog.d("onActivityResumed");
                // Sent on every resume, including moving between activities in the foreground, not
                // only when the app returns from the background.
                EventHandler.getInstance().onEvent(activity, 991010, true, null, null);

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                activityCount -= 1;
                TaldaLiaLog.d("回到后台，此时的ActivityCount="+activityCount);

                // Only the transition to zero sends the event, so one trip to the background sends
                // it once.
                if (activityCount == 0) {

                    TaldaLiaLog.d("执行到发送切换到后台监听......");
                    EventHandler.getInstance().onEvent(activity, 991009, true, null, null);
                }



            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });

    }

    @Override
    public void attachBaseContext(Context base) {
        // Runs before onCreate, so instance is still null here and getInstance would throw.
        super.attachBaseContext(base);

        // A failure in assets, SDK or MonitorLog setup is only logged, and the later steps inside
        // this try are skipped.
        try {
            Log.d("TaldaLiaSDK", "base=" + base + "------this=" + this);
            AssetsUtils.getInstance().getFromAssets(base);

            //调用ShiYueSDK的onAppAttachBaseContext函数
            TaldaLiaSDK.getInstance().onAppAttachBaseContext(this, base);

            //初始化监控日志插件
            MonitorLog.onAppAttach(base);

        } catch (Exception e) {
            // The plugin call below sits outside the try, so plugins are attached even after a
            // failure above.
            Log.d("TaldaLiaSDK", "exception=" + e);
        }

        //调用plugin里的attachBaseContext函数
        TaldaLiaPlugins.getInstance().onAppAttach(base);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        try {
            Log.d("TaldaLiaSDK", "newConfig=" + newConfig);

            //调用ShiYueSDK的onAppConfigurationChanged函数
            TaldaLiaSDK.getInstance().onAppConfigurationChanged(this, newConfig);
        } catch (Exception e) {
            Log.d("TaldaLiaSDK", "exception=" + e);
        }

    }

    /**
     * The SDK is notified before the framework's own onTerminate runs.
     */
    @Override
    public void onTerminate() {
        //调用ShiYueSDK的onTerminate函数
        TaldaLiaSDK.getInstance().onTerminate();

        super.onTerminate();
    }

    @Override
    public Resources getResources() {
        // Resources come from the SDK whenever it returns one; it is asked twice, once for the
        // null check and once for the result.
        return TaldaLiaSDK.getInstance().onAppgetResources() != null ? TaldaLiaSDK.getInstance().onAppgetResources() : super.getResources();
    }

    @Override
    public Object getSystemService(String name) {
        // Same fallback as getResources: the SDK's service for this name when non-null, otherwise
        // the framework's.
        return TaldaLiaSDK.getInstance().onAppgetSystemService(name) != null ? TaldaLiaSDK.getInstance().onAppgetSystemService(name) : super.getSystemService(name);
    }


}
