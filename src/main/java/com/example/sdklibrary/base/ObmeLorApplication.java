package com.example.sdklibrary.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.example.sdklibrary.config.LeLanConfig;
import com.example.sdklibrary.utils.ResourceUtil;
import com.example.sdklibrary.utils.Util;
import com.example.sdklibrary.utils.log.LeLanLog;
import com.example.sdklibrary.utils.login.TwitterUtils;
import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.taldalia.crash.CrashHandler;
import com.sobot.chat.ZCSobotApi;
import com.sobot.chat.api.apiUtils.SobotBaseUrl;
import com.tiktok.TikTokBusinessSdk;

import java.util.Locale;
import java.util.Map;

/**
 * @description: 用于初始化sdk的全局数据
 */
public class ObmeLorApplication extends Application {

    /**
     * Only successful conversion data is logged. Failures and attribution callbacks are ignored.
     */
    AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {

        @Override
        public void onConversionDataSuccess(Map<String, Object> conversionData) {
            Log.d("LeLanSDK", "AppsFlyerConversionListener onConversionDataSuccess map="+conversionData.toString());
        }

        @Override
        public void onConversionDataFail(String errorMessage) {
        }

        @Override
        public void onAppOpenAttribution(Map<String, String> attributionData) {
        }

        @Override
        public void onAttributionFailure(String errorMessage) {
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        LeLanLog.d("ObmeLorApplication onCreate");
        // Crash handler setup is guarded so that a failure there does not stop the rest of the SDK
        // from starting.
        try {
            com.taldalia.crash.CrashHandler.getInstance().init(this.getApplicationContext(), LeLanConfig.lelan_version, true, "hwsdk");
        } catch (Exception e) {
            e.printStackTrace();
        }

        FacebookSdk.setIsDebugEnabled(true);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        // The Adjust app token comes from stored configuration under this key, not from code.
        String leLanAdjustToken = Util.getStringDataFromXML(this, "LeLanAdjustToken");
        AdjustConfig config = new AdjustConfig(this, leLanAdjustToken, AdjustConfig.ENVIRONMENT_PRODUCTION,true);
        // Allows events to be sent while the app is in the background.
        config.setSendInBackground(true);
        config.setLogLevel(LogLevel.VERBOSE); // enable all logging
        Adjust.onCreate(config);
        // The uid parameter is attached before lifecycle tracking starts, so it is sent with the
        // first session.
        Adjust.addSessionCallbackParameter("uid", Util.getRandomUid(this));
        // Adjust counts sessions from the resume and pause calls that these callbacks make.
        registerActivityLifecycleCallbacks(new AdjustLifecycleCallbacks());

        TwitterUtils.getInstance().initTwitter(this);

        // AppsFlyer holds back events until a customer user ID is set. This must come before init
        // and start, and the ID is supplied three lines below.
        AppsFlyerLib.getInstance().waitForCustomerUserId(true);
        AppsFlyerLib.getInstance().init("YOUR_APPSFLYER_DEV_KEY", conversionListener, this);
        AppsFlyerLib.getInstance().start(this);
        // Supplies the awaited ID and releases the queued session, using the same random uid as
        // the Adjust parameter.
        AppsFlyerLib.getInstance().setCustomerIdAndLogSession(Util.getRandomUid(this),this);

        initSobotApp(this,"YOUR_SOBOT_APP_KEY");
        initTikTokSDK(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        LeLanLog.d("Application attachBaseContext", "attachBaseContext: ");
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    /*** 获取通用的方式设置后的Application
     *
     * @param context
     * @param language
     * @return
     */
    public static Context getLocaleContext(Context context, String language) {
        return setLocale(context, language);
    }

    /*** Android修改应用上下文
     * @param context
     * @param language
     * @return
     */
    public static Context setLocale(Context context, String language) {
        // Locale.setDefault below changes the process-wide default, which affects formatting
        // everywhere, not just this context.
        LeLanLog.d("Application setLocale", "setLocale: "+language);
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        int sdkInt = Build.VERSION.SDK_INT;
        //语言设置。
        if (sdkInt >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(locale);
            context = context.createConfigurationContext(configuration);
        } else {
            // Below API 17, the shared resources are changed in place and the same context is
            // returned.
            configuration.locale = locale;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return context;
    }

    //Adjust生命周期管理
    private static final class AdjustLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityResumed(Activity activity) {
            Adjust.onResume();
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Adjust.onPause();
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }


    /**
     * 初始化sobot
     * @param app
     * @param mAppKey
     */
    private void initSobotApp(Application app, String mAppKey) {
        Log.d("LeLanSDK", "initSobotApp ");
        // The API host must be set before the Sobot SDK is initialized.
        SobotBaseUrl.setApi_Host("https://sg.sobot.com");
        ZCSobotApi.initSobotSDK(app, mAppKey, "");
    }

    private void initTikTokSDK(Context application) {
        String tikTokAppId = "";
        if (application == null) {
            return;
        }

        // Looks up the resource by name. If the name is missing, getString throws, which leaves
        // the ID empty.
        try {
            int stringId = ResourceUtil.getStringId(application, "tiktok_business_appId");
            tikTokAppId = application.getString(stringId);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // Without a TikTok app ID the TikTok SDK is neither initialized nor started.
        if (TextUtils.isEmpty(tikTokAppId)) {
            Log.e("ObmeLorApplication","Failed to obtain the TikTok AppId Please check whether the resource file contains this field!");
            return;
        }
        TikTokBusinessSdk.TTConfig ttConfig = new TikTokBusinessSdk.TTConfig(application)
                .setAppId(application.getPackageName())
                .setTTAppId(tikTokAppId)
                .enableAutoIapTrack()
                .setLogLevel(TikTokBusinessSdk.LogLevel.DEBUG);
        TikTokBusinessSdk.initializeSdk(ttConfig);
        // Tracking starts only after initialization has been given the config.
        TikTokBusinessSdk.startTrack();
    }

}
