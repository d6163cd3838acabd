package com.taldalia.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;

import com.taldalia.game.utils.NativeUtils;
import com.taldalia.sdk.extension.plugin.listener.ResultListener;
import com.taldalia.sdk.log.TaldaLiaLog;
import com.taldalia.sdk.utils.AssetsUtils;
import com.taldalia.sdk.utils.TaldaLiaHttpUtils;
import com.taldalia.sdk.utils.URLSortAndEncode;
import com.taldalia.sdk.verify.UToken;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The TaldaLia layer's hub. The application forwards its start to it; the game initialises it
 * with its activity and a listener, forwards the activity's lifecycle, and makes its calls
 * here. It creates the channel plug-ins (LeLanUser, MAXUser), routes the game's calls to them
 * and relays their results to the game's listener.
 */
public class TaldaLiaSDK {

    /** Event fired when a channel login has been verified by the TaldaLia server. */
    public static final int EVENT_LOGIN_VERIFIED = 991001;

    private static final String URL_VERIFY_ACCOUNT = "/user/verifyAccount";

    private static TaldaLiaSDK instance;

    private Activity context;
    private SDKParams sdkParams;
    private String serverUrl;
    private TaldaLiaSDKListener listener;
    private ActivityCallbackAdapter activityCallback;
    private IUser user;
    private IAdPublisher adPublisher;
    private UToken uToken;

    private TaldaLiaSDK() {
    }

    public static synchronized TaldaLiaSDK getInstance() {
        if (instance == null) {
            instance = new TaldaLiaSDK();
        }
        return instance;
    }

    // ---- the application's start ----

    public void onAppAttachBaseContext(Application application, Context base) {
        sdkParams = new SDKParams(AssetsUtils.getInstance().getFromAssets(base));
        TaldaLiaLog.d("onAppAttachBaseContext, channel params loaded");
    }

    public void onAppCreate(Application application) {
        TaldaLiaLog.d("onAppCreate " + application);
    }

    public void onAppConfigurationChanged(Application application, Configuration newConfig) {
        TaldaLiaLog.d("onAppConfigurationChanged " + newConfig);
    }

    public void onTerminate() {
        TaldaLiaLog.d("onTerminate");
    }

    /**
     * The application's resources: null, so the platform's are used.
     */
    public Resources onAppgetResources() {
        return null;
    }

    /**
     * A system service in place of the platform's: null, so the platform's is used.
     */
    public Object onAppgetSystemService(String name) {
        return null;
    }

    // ---- the game's part ----

    /**
     * Keeps the game's activity and listener, loads the channel params (when the application
     * has not), and creates the plug-ins: LeLanUser initialises the LeLan SDK, whose answer
     * reaches the listener as onResult(1, "init success").
     */
    public void init(Activity activity, TaldaLiaSDKListener listener) {
        TaldaLiaLog.d("init " + activity);
        this.context = activity;
        this.listener = listener;
        if (sdkParams == null) {
            sdkParams = new SDKParams(AssetsUtils.getInstance().getFromAssets(activity));
        }
        user = new LeLanUser(activity);
        TaldaLiaLog.d("plugin created: LeLanUser");
        adPublisher = new MAXUser();
        TaldaLiaLog.d("plugin created: MAXUser");
    }

    public void setActivityCallback(ActivityCallbackAdapter callback) {
        this.activityCallback = callback;
    }

    public void onCreate() {
        if (activityCallback != null) activityCallback.onCreate();
    }

    public void onResume() {
        if (activityCallback != null) activityCallback.onResume();
    }

    public void onRestart() {
        if (activityCallback != null) activityCallback.onRestart();
    }

    public void onPause() {
        if (activityCallback != null) activityCallback.onPause();
    }

    public void onStop() {
        if (activityCallback != null) activityCallback.onStop();
    }

    public void onDestroy() {
        if (activityCallback != null) activityCallback.onDestroy();
    }

    public void onNewIntent(Intent intent) {
        if (activityCallback != null) activityCallback.onNewIntent(intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (activityCallback != null) activityCallback.onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (activityCallback != null) activityCallback.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Whether a plug-in offers the method.
     */
    public boolean isSupportMethod(String methodName) {
        return (user != null && user.isSupportMethod(methodName))
                || (adPublisher != null && adPublisher.isSupportMethod(methodName));
    }

    public void login() {
        if (user != null) user.login();
    }

    public void switchLogin() {
        if (user != null) user.switchLogin();
    }

    public void logout() {
        if (user != null) user.logout();
    }

    public void exit() {
        if (user != null) user.exit();
    }

    public boolean showAccountCenter() {
        return user != null && user.showAccountCenter();
    }

    public void userExtraMethodEntrance(int type) {
        if (user != null) user.userExtraMethodEntrance(type);
    }

    public void extendedFunctionInterface(int functionId, String params) {
        if (user != null) user.extendedFunctionInterface(context, functionId, params);
    }

    public void extEventFunc(String jsonStr) {
        if (user != null) user.extEventFunc(jsonStr);
    }

    public String getCurrChannel() {
        return user == null ? null : user.getCurrChannel(context);
    }

    public String getSubChannel() {
        return user == null ? null : user.getSubChannel(context);
    }

    public String getChannelDealer() {
        return user == null ? null : user.getChannelDealer(context);
    }

    public void pay(PayParams params) {
        LeLanSDKTransfer.getInstance().pay(params);
    }

    public void loadAd(String extra, ResultListener listener) {
        if (adPublisher != null) adPublisher.loadAd(extra, listener);
    }

    public void showAd(String extra, ResultListener listener) {
        if (adPublisher != null) adPublisher.showAd(extra, listener);
    }

    public boolean ifLoaded(String placement) {
        return adPublisher != null && adPublisher.ifLoaded(placement);
    }

    // ---- what the plug-ins report ----

    public void onResult(int code, String msg) {
        TaldaLiaLog.d("onResult " + code + " " + msg);
        if (listener != null) listener.onResult(code, msg);
    }

    /**
     * The channel login {"account","ts","tick","account_name"}: verified by the TaldaLia server
     * off the main thread; on the main thread then, the UToken is kept, event 991001 fires and
     * the game hears onLoginResult, or onResult(CODE_LOGIN_FAIL, reason) when it was refused.
     */
    public void onLoginResult(final String json) {
        TaldaLiaLog.d("onLoginResult " + json);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Object result = verifyLogin(json);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (result instanceof UToken) {
                            uToken = (UToken) result;
                            TaldaLiaLog.d("login verified: uid=" + uToken.getUID() + " isFirstLogin=" + uToken.getIsFirstLogin());
                            EventHandler.getInstance().onEvent(context, EVENT_LOGIN_VERIFIED, true, json, uToken);
                            if (listener != null) listener.onLoginResult(uToken);
                        } else {
                            TaldaLiaLog.e("login verify failed: " + result);
                            if (listener != null) listener.onResult(TaldaLiaSDKListener.CODE_LOGIN_FAIL, String.valueOf(result));
                        }
                    }
                });
            }
        }, "TaldaLiaVerify").start();
    }

    /**
     * A UToken, or the reason the server refused the login.
     */
    private Object verifyLogin(String json) {
        Map<String, String> params = new HashMap<>();
        params.put("appID", String.valueOf(getAppID()));
        params.put("channelID", String.valueOf(getCurrChannelId()));
        params.put("subChannelID", String.valueOf(getSubChannelId()));
        params.put("sdkVersionCode", getRHSDKVersionCode());
        params.put("extension", json);
        String encoded = URLSortAndEncode.encrypt(params).replace("%2A", "*");
        params.put("sign", NativeUtils.sha1Encrypt(context, encoded + getAppKey()).toLowerCase());
        String answer = TaldaLiaHttpUtils.httpPost(getTaldaLiaServerURL() + URL_VERIFY_ACCOUNT, params);
        if (answer == null) {
            return "no answer from the TaldaLia server";
        }
        try {
            JSONObject object = new JSONObject(answer);
            if (object.optInt("code") != 1) {
                return object.optString("message", answer);
            }
            JSONObject data = object.getJSONObject("data");
            return new UToken(data.getString("userID"), data.optString("username"), data.optString("token"),
                    data.optInt("isFirstLogin"));
        } catch (Exception e) {
            return "bad answer: " + answer;
        }
    }

    public void onSwitchAccount() {
        TaldaLiaLog.d("onSwitchAccount");
        if (listener != null) listener.onSwitchAccount();
    }

    public void onExtendedFunctionInterfaceResult(int functionId, boolean success, String data) {
        TaldaLiaLog.d("onExtendedFunctionInterfaceResult " + functionId + " " + success + " " + data);
        if (listener != null) listener.onExtendedFunctionInterfaceResult(functionId, success, data);
    }

    // ---- state and settings ----

    /** The game's activity. */
    public Activity getContext() {
        return context;
    }

    public SDKParams getChannelInfo() {
        return sdkParams;
    }

    /** null until a login is verified. */
    public UToken getUToken() {
        return uToken;
    }

    /** The verified user's TaldaLia id; "" before login. */
    public String getSDKUserID() {
        return uToken == null ? "" : uToken.getUID();
    }

    public int getAppID() {
        return intParam("TALDALIA_APPID");
    }

    public String getAppKey() {
        return stringParam("TALDALIA_APPKEY");
    }

    public int getCurrChannelId() {
        return intParam("TALDALIA_CHANNEL");
    }

    public int getSubChannelId() {
        return intParam("TALDALIA_SUB_CHANNEL");
    }

    public String getRHSDKVersionCode() {
        return stringParam("TALDALIA_SDK_VERSION_CODE");
    }

    /**
     * The TaldaLia server's base URL, without a trailing "/": the one set here, else
     * TALDALIA_SERVER_URL of the config.
     */
    public String getTaldaLiaServerURL() {
        String url = serverUrl != null ? serverUrl : stringParam("TALDALIA_SERVER_URL");
        while (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        return url;
    }

    /**
     * Points the TaldaLia requests at another server (tests: the local server stand-in's base
     * URL); null goes back to the config's.
     */
    public void setTaldaLiaServerURL(String url) {
        this.serverUrl = url;
    }

    private String stringParam(String key) {
        String value = sdkParams == null ? null : sdkParams.getString(key);
        return value == null ? "" : value;
    }

    private int intParam(String key) {
        try {
            return sdkParams.getInt(key);
        } catch (Exception e) {
            return 0;
        }
    }
}
