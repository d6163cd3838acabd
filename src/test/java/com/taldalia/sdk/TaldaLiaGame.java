package com.taldalia.sdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import com.applovin.mediation.ads.MaxRewardedAd;
import com.appsflyer.AppsFlyerLib;
import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.android.billingclient.api.StandInPlayStore;
import com.example.sdklibrary.base.LeLanSDK;
import com.example.sdklibrary.bean.UserExtraData;
import com.example.sdklibrary.net.LeLanProxy;
import com.example.sdklibrary.utils.ProgressDialogUtil;
import com.example.sdklibrary.utils.login.FaceBookShare;
import com.example.sdklibrary.utils.pay.GooglePlayHelper;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.sobot.chat.ZCSobotApi;
import com.tiktok.TikTokBusinessSdk;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.Callable;

import localserver.LocalServer;

/**
 * The game as the tests run it: TaldaLiaApplication (the manifest's), the local server stand-in,
 * and the launcher activity (UnityPlayerActivity) that inits TaldaLiaSDK with itself; what the SDK
 * tells the game arrives as UnityPlayer messages.
 */
final class TaldaLiaGame {

    final LocalServer server = LocalServer.start(0);
    ActivityController<UnityPlayerActivity> controller;
    UnityPlayerActivity activity;

    /** A new process: the SDK's singletons and the stand-ins' records are dropped (preferences stay). */
    static void freshProcess() {
        for (Class<?> c : new Class<?>[]{TaldaLiaSDK.class, LeLanSDKTransfer.class, MAXSDK.class, EventHandler.class,
                LeLanSDK.class, FaceBookShare.class, GooglePlayHelper.class, ProgressDialogUtil.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
                    try {
                        f.setAccessible(true);
                        f.set(null, null);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        GooglePlayHelper.skulists = null;
        try {
            Field started = TaldaLiaApplication.class.getDeclaredField("activityCount");
            started.setAccessible(true);
            started.set(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        MaxRewardedAd.testReset();
        StandInPlayStore.reset();
        ZCSobotApi.testOpenedChats().clear();
        UnityPlayer.testMessages().clear();
        clearReports();
    }

    private static int appsFlyerSeen;

    /** Forgets what reached the analytics stand-ins and LeLanSDK.submitExtraData so far. */
    static void clearReports() {
        FirebaseAnalytics.testEvents().clear();
        AppEventsLogger.testEvents().clear();
        TikTokBusinessSdk.testEvents().clear();
        Adjust.testEvents().clear();
        appsFlyerSeen = AppsFlyerLib.getInstance().testEvents().size();
        LeLanSDK.getInstance().submitExtraData(null);
    }

    /** What reached the analytics stand-ins and LeLanSDK.submitExtraData since clearReports, one line each. */
    static List<String> reports() {
        List<String> out = new ArrayList<>();
        UserExtraData role = LeLanSDK.getInstance().getRoleData();
        if (role != null) {
            out.add("role " + role.getDataType() + " " + role.getRoleID() + " level " + role.getRoleLevel() + " vip " + role.getRoleVipLevel());
        }
        for (FirebaseAnalytics.LoggedEvent e : FirebaseAnalytics.testEvents()) {
            out.add("firebase " + e.name);
        }
        List<AppsFlyerLib.LoggedEvent> af = AppsFlyerLib.getInstance().testEvents();
        for (AppsFlyerLib.LoggedEvent e : af.subList(appsFlyerSeen, af.size())) {
            out.add("appsflyer " + e.name + (e.values == null || e.values.isEmpty() ? "" : " " + new TreeMap<>(e.values)));
        }
        for (TikTokBusinessSdk.LoggedEvent e : TikTokBusinessSdk.testEvents()) {
            out.add("tiktok " + e.name + (e.properties == null ? "" : " " + e.properties));
        }
        for (AdjustEvent e : Adjust.testEvents()) {
            out.add("adjust " + e.eventToken + (e.revenue == null ? "" : " " + e.revenue + " " + e.currency));
        }
        for (AppEventsLogger.LoggedEvent e : AppEventsLogger.testEvents()) {
            out.add("facebook " + e.name);
        }
        return out;
    }

    /** Starts the game against the server and waits until it heard "init success". */
    TaldaLiaGame start() {
        return start(server.baseUrl());
    }

    /** As start(), with the TaldaLia server at the given address. */
    TaldaLiaGame start(String taldaliaServer) {
        freshProcess();
        Bundle meta = shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(org.robolectric.RuntimeEnvironment.getApplication().getPackageName())
                .applicationInfo.metaData;
        meta.putString(LeLanSDK.META_SERVER_HOST, server.baseUrl());
        TaldaLiaSDK.getInstance().setTaldaLiaServerURL(taldaliaServer);
        controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        activity = controller.get();
        heard("onResult");
        return this;
    }

    /** A guest login on the LeLan server, reported as the login screens do; waits for the verified login. */
    JSONObject login() throws Exception {
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        LeLanSDK.getInstance().handleCallback(4, LeLanProxy.deviceLogin(new HashMap<String, String>()));
        return heard("onLoginResult");
    }

    /** The next message of that listener method the game got (waits for it) with its JSON; removed. */
    static JSONObject heard(final String method) {
        final JSONObject[] found = new JSONObject[1];
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                synchronized (UnityPlayer.testMessages()) {
                    for (String[] m : UnityPlayer.testMessages()) {
                        if (m[1].equals(method)) {
                            UnityPlayer.testMessages().remove(m);
                            found[0] = new JSONObject(m[2]);
                            return true;
                        }
                    }
                }
                return false;
            }
        });
        return found[0];
    }

    /** The next extended-function result the game got for that id: "true data" or "false data". */
    static String result(int functionId) throws Exception {
        JSONObject m = heard("onExtendedFunctionInterfaceResult");
        if (m.getInt("functionId") != functionId) {
            fail("expected " + functionId + ", got " + m);
        }
        return m.getBoolean("success") + " " + m.optString("data");
    }

    /** Runs the main looper until the condition holds (work runs on worker threads); fails after 10 s. */
    static void waitUntil(Callable<Boolean> condition) {
        try {
            for (int i = 0; i < 500; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("timed out");
    }

    void stop() {
        server.stop();
    }
}
