/*
 * Wraps a single AppLovin MAX rewarded ad. init reads the ad unit id, SDK key and orientation from
 * the channel params, starts SDK initialisation on a background thread, builds the listeners, then
 * creates and loads the ad. loadAd, showAd and ifLoaded act on that one ad, and store the latest
 * caller listeners and extra string in fields that the callbacks read later. A granted reward is
 * saved locally through OrderHistory, reported to the server through RequestUtils, and removed
 * from history only once the server confirms. Failed loads retry with exponential backoff, while
 * hidden or failed displays start a fresh load.
 */
package com.taldalia.sdk;

import android.content.res.Configuration;
import android.os.Handler;
import android.text.TextUtils;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdWaterfallInfo;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxNetworkResponseInfo;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.taldalia.game.utils.NativeUtils;
import com.taldalia.sdk.extension.plugin.listener.ResultListener;
import com.taldalia.sdk.log.TaldaLiaLog;
import com.taldalia.sdk.max.OrderHistory;
import com.taldalia.sdk.max.RequestUtils;
import com.taldalia.sdk.utils.URLSortAndEncode;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class MAXSDK {

    public static String TAG = "TaldaLia_MAXSDK";

    private static MAXSDK mInstance;

    /**
     * Null until init finds a non-empty MAX_APPID. loadAd, showAd and ifLoaded each check for null
     * before using it.
     */
    private MaxRewardedAd rewardedAd;
    /**
     * Count of consecutive load failures, used as the backoff exponent. It is reset to 0 on every
     * successful load.
     */
    private int retryAttempt;
    /**
     * Set true by getParams when MAX_APPID is empty or "0"; never reset in this class.
     */
    public boolean isClientCallback = false;
    /**
     * True when SCREEN_ORIENTATION is PORTRAIT, or, when that key is absent, when the device is in
     * portrait at init time.
     */
    public boolean isPortrait = false;
    /**
     * Used as the rewarded ad unit id. It stays empty if the channel params are missing.
     */
    private String MAX_APPID = "";
    /**
     * SDK key passed to AppLovin initialisation. It stays null when the channel params have no
     * MAX_KEY.
     */
    private String MAX_KEY;
    /**
     * Latest listener from loadAd. It hears every failed attempt, including automatic retries, but
     * hears success only after a manual load.
     */
    private ResultListener loadListener;
    /**
     * Caller data from the most recent loadAd, attached to reward orders. showAd's extra argument
     * does not replace it.
     */
    private String extra = "";
    /**
     * Set by loadAd and cleared on the next successful load. The load listener therefore hears one
     * success per loadAd call, even though retries and post-show reloads also fire onAdLoaded.
     */
    private boolean isManualLoad = false;
    private ResultListener showListener;
    /**
     * Set when a reward is granted and read in onAdHidden to choose onVideoComplete over
     * onSkippedVideo; it is cleared there after use.
     */
    private boolean isCompleted = false;

    private MaxAdRevenueListener maxAdRevenueListener;
    private MaxRewardedAdListener maxRewardedAdListener;

    private MAXSDK (){
    }

    public static MAXSDK getInstance(){
        if (mInstance == null) {
            mInstance = new MAXSDK();
        }
        return mInstance;
    }

    public void init() {
        // getParams must run first because initSdk reads MAX_KEY. initSdk must run before the ad
        // is created because it builds the listeners attached below.
        getParams();
        initSdk();
        // With no app id the listeners exist but no ad is created, so later loadAd, showAd and
        // ifLoaded calls see a null rewardedAd.
        if ("".equals(MAX_APPID) || MAX_APPID == null) {
            TaldaLiaLog.e(TAG + " MAX_APPID is null");
        } else {
            TaldaLiaLog.e(TAG + " MAXSDK init");
            rewardedAd = MaxRewardedAd.getInstance(MAX_APPID, TaldaLiaSDK.getInstance().getContext());
            rewardedAd.setListener(maxRewardedAdListener);
            // Optional, Revenue Listener
            rewardedAd.setRevenueListener(maxAdRevenueListener);
            // Load the first ad
            rewardedAd.loadAd();
         }
    }

    private void getParams() {

        // Missing channel params leave MAX_APPID empty and MAX_KEY null, but pending orders are
        // still checked below.
        SDKParams params = TaldaLiaSDK.getInstance().getChannelInfo();
        if (params != null) {
            MAX_APPID = params.getString("MAX_APPID");
            // Marks client-callback mode when the id is empty or "0"; the id is stored in
            // MAX_APPID either way.
            if (TextUtils.isEmpty(MAX_APPID) || MAX_APPID.equals("0")) {
                isClientCallback = true;
            }
            if (params.contains("SCREEN_ORIENTATION")) {
                if (params.getString("SCREEN_ORIENTATION").equals("PORTRAIT")) {
                    isPortrait = true;
                }
            } else {
                // The orientation is read once here, so a later rotation does not change
                // isPortrait.
                if (TaldaLiaSDK.getInstance().getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    isPortrait = true;
                }
            }

            if (params.contains("MAX_KEY")) {
                MAX_KEY = params.getString("MAX_KEY");
            }

        } else {
            TaldaLiaLog.e("MAXSDK getParams failed: empty params, init fuse sdk first!");
        }
        //检测本地是否有未验证的订单
        OrderHistory.checkOrders(TaldaLiaSDK.getInstance().getContext());
    }

    private void initSdk(){
        AppLovinSdk.getInstance( TaldaLiaSDK.getInstance().getContext() ).getSettings().setVerboseLogging( true );
        TaldaLiaLog.d(TAG + "MAXSDK initSdk" );
        // Initialisation runs on a single-thread executor that shuts itself down after calling
        // initialize. The completion callback is empty, so init does not wait for it before
        // creating and loading the ad.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            AppLovinSdkInitializationConfiguration.Builder builder = AppLovinSdkInitializationConfiguration.builder( MAX_KEY, TaldaLiaSDK.getInstance().getContext() );
            builder.setMediationProvider( "max" );
            AppLovinSdk.getInstance( TaldaLiaSDK.getInstance().getContext() ).initialize( builder.build(), configuration -> {} );
            executor.shutdown();
        });
        // Built here but attached to the ad only in init. Its callbacks share this instance's
        // fields with loadAd and showAd.
        maxRewardedAdListener = new MaxRewardedAdListener()
        {
            @Override
            public void onUserRewarded(final MaxAd ad, final MaxReward reward)
            {
                // Set before the server call, so onAdHidden reports completion even if the report
                // fails.
                isCompleted = true;
                TaldaLiaLog.d( TAG+"onUserRewarded");
                // The order number is the SDK user id followed by the current milliseconds; for
                // example, user 1001 at 123456 ms gives "1001123456".
                String order_no = TaldaLiaSDK.getInstance().getSDKUserID() + System.currentTimeMillis();
                String adUnitId = ad.getAdUnitId();
                String rewardString = reward.toString();
                JSONObject order_object = new JSONObject();
                try {
                    order_object.put("uid", TaldaLiaSDK.getInstance().getSDKUserID());
                    order_object.put("cpAdvId", "MAX");
                    order_object.put("cpAdPrimeRit", adUnitId);
                    order_object.put("cpAdPrimelnfo", rewardString);
                    order_object.put("extra", extra);
                    // The order is stored before the network call, so an unconfirmed reward stays
                    // on record. A JSON error skips storing, but the server call below still runs.
                    OrderHistory.setOrder(TaldaLiaSDK.getInstance().getContext(), order_no, order_object.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Reports the reward with the same order number, "MAX" in both ad id fields, and
                // the extra saved by the last loadAd.
                RequestUtils.callback(TaldaLiaSDK.getInstance().getSDKUserID(),order_no,"MAX","MAX",
                        adUnitId, rewardString,extra, new ResultListener() {
                            @Override
                            public void onSuccessResult(int code, String msg) {
                                // Both outcomes of the reward callback are reported under function
                                // id 1042. A delivered order leaves the history; a failed one stays
                                // for OrderHistory.checkOrders.
                                OrderHistory.removeOrder(TaldaLiaSDK.getInstance().getContext(), order_no, null);
                                TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult( 1042, true ,"onVideoRewarded");
                            }
                            @Override
                            public void onFailResult(int code, String msg) {
                                TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult( 1042, false ,msg);
                            }
                        });
            }

            @Override
            public void onAdLoaded(final MaxAd ad)
            {

                TaldaLiaLog.d( TAG+"onAdLoaded");
                final MaxAdWaterfallInfo waterfallInfo = ad.getWaterfall();
                // Without waterfall info only its logging is skipped.
                if ( waterfallInfo != null )
                {
                    String waterfallInfoString = "Waterfall Name: " + waterfallInfo.getName() + " and Test Name: " + waterfallInfo.getTestName();
                    TaldaLiaLog.d( waterfallInfoString );
                    TaldaLiaLog.d( "Waterfall latency was: " + waterfallInfo.getLatencyMillis() + " milliseconds" );
                    List<MaxNetworkResponseInfo> networkResponses = waterfallInfo.getNetworkResponses();
                    // Logs one block per mediated network, adding the error only for networks that
                    // report one.
                    for ( final MaxNetworkResponseInfo response : networkResponses )
                    {
                        StringBuilder message = new StringBuilder();
                        message.append( "Network -> " ).append( response.getMediatedNetwork() ).append( "\n" ).append( "...adLoadState: " ).append( response.getAdLoadState() ).append( "\n" ).append( "...latency: " ).append( response.getLatencyMillis() ).append( " milliseconds" ).append( "\n" ).append( "...credentials: " ).append( response.getCredentials() );
                        if ( response.getError() != null ) message.append( "\n" ).append( "...error: " ).append( response.getError() );
                        TaldaLiaLog.d( message.toString() );
                    }
                }
                if(loadListener != null && isManualLoad) {
                    isManualLoad = false;
                    loadListener.onSuccessResult(0,"onAdLoaded success");
                }
                // Resetting here means the next failure waits 2 seconds again.
                retryAttempt = 0;
            }

            @Override
            public void onAdDisplayed(final MaxAd ad)
            {
                TaldaLiaLog.d( TAG+"onAdDisplayed");
            }

            @Override
            public void onAdHidden(final MaxAd ad)
            {
                TaldaLiaLog.d( TAG+"onAdHidden");
                // Reloads at once, so a new ad starts loading for the next showAd.
                rewardedAd.loadAd();
                // Both branches report success code 0 to the showAd listener. Only the message
                // tells a completed video from a skipped one.
                if (isCompleted) {
                    TaldaLiaLog.d( TAG+"onAdHidden onVideoComplete");
                    showListener.onSuccessResult(0,"onVideoComplete");
                    isCompleted = false;
                } else {
                    TaldaLiaLog.d( TAG+"onAdHidden onSkippedVideo");
                    showListener.onSuccessResult(0,"onSkippedVideo");
                }
            }

            @Override
            public void onAdClicked(final MaxAd ad)
            {
                TaldaLiaLog.d( TAG+"onAdClicked");
            }

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error)
            {
                TaldaLiaLog.d( TAG+"onAdLoadFailed");
                // Every failed attempt, including automatic retries, reaches the current load
                // listener, with the ad unit id as the message.
                if (loadListener != null) {
                    loadListener.onFailResult(error.getCode(), adUnitId);
                }
                retryAttempt++;
                // The delay is 2 to the power of the attempt count, with the exponent capped at 6.
                // Attempts 1, 2 and 3 wait 2, 4 and 8 seconds; attempt 6 and later wait 64
                // seconds.
                long delayMillis = TimeUnit.SECONDS.toMillis( (long) Math.pow( 2, Math.min( 6, retryAttempt ) ) );
                // new Handler() binds to the calling thread's looper, so the retry runs on the
                // thread that delivered this callback.
                new Handler().postDelayed(new Runnable(){
                    @Override
                    public void run() {
                        rewardedAd.loadAd();
                    }
                }, delayMillis );
            }

            @Override
            public void onAdDisplayFailed(final MaxAd ad, final MaxError error)
            {
                TaldaLiaLog.d( TAG+"onAdDisplayFailed");
                // A display failure produces no showListener callback; it only starts a fresh
                // load.
                rewardedAd.loadAd();
            }
        };

        // Optional, set a listener to receive impression-level ad revenue events
        maxAdRevenueListener = new MaxAdRevenueListener()
        {
            @Override
            public void onAdRevenuePaid(final MaxAd ad)
            {
                TaldaLiaLog.d( TAG+"onAdRevenuePaid");
            }
        };
    }

    public void loadAd(final String extra, ResultListener loadListener) {
        TaldaLiaLog.d(TAG + " loadAd: " + extra);
        // Replaces the listener and extra for all later callbacks, not just this load. If the ad
        // does not exist, nothing ever reaches the listener.
        this.loadListener = loadListener;
        this.extra = extra;
        this.isManualLoad = true;
        if (rewardedAd != null) {
            rewardedAd.loadAd();
        } else {
            TaldaLiaLog.e(TAG + " rewardedAd is null");
        }
    }

    public void showAd(final String extra, ResultListener showListener) {
        this.showListener = showListener;
        TaldaLiaLog.d(TAG + " showAd: " + extra);
        // When the ad is not ready nothing is shown and the listener is never called, though
        // showListener has already been replaced.
        if (rewardedAd != null && rewardedAd.isReady()) {
            rewardedAd.showAd();
        }
    }

    public boolean ifLoaded(final String extra) {
        // The extra argument is not used; the answer is whether the single ad exists and is ready.
        TaldaLiaLog.d(TAG + " ifLoaded: " + (rewardedAd != null && rewardedAd.isReady()));
        return rewardedAd != null && rewardedAd.isReady();
    }

    private void setAutoSizeConfig() {
        TaldaLiaLog.e("setAutoSizeConfig start");
        try {
            // Reflection lets this run whether or not the auto-size library is present. A missing
            // class or method throws, and the catch logs it and skips the remaining steps.
            Class<?> autoSizeClass = Class.forName("me.shushu.autosize.AutoSizeConfig");
            Method getInstanceMethod = autoSizeClass.getDeclaredMethod("getInstance");
            Object instance = getInstanceMethod.invoke(null);

            Method externalAdaptManagerMethod = autoSizeClass.getMethod("getExternalAdaptManager");
            Object externalAdaptManager = externalAdaptManagerMethod.invoke(instance);

            if (externalAdaptManager == null) {
                return;
            }
            Method method = externalAdaptManager.getClass().getMethod("addCancelAdaptOfActivity", Class.class);
            String actList[] = {
                    "com.bytedance.sdk.openadsdk.stub.activity.Stub_Activity",
                    "com.bytedance.sdk.openadsdk.stub.activity.Stub_SingleTask_Activity",
                    "com.bytedance.sdk.openadsdk.stub.activity.Stub_SingleTask_Activity",
                    "com.bytedance.sdk.openadsdk.stub.activity.Stub_SingleTask_Activity_T",
                    "com.bytedance.sdk.openadsdk.stub.activity.Stub_Standard_Activity",
                    "com.bytedance.sdk.openadsdk.stub.activity.Stub_Standard_Activity_T",
                    "com.bytedance.sdk.openadsdk.stub.activity.Stub_Standard_Landscape_Activity",
                    "com.bytedance.sdk.openadsdk.stub.activity.Stub_Standard_Portrait_Activity",
                    "com.ss.android.downloadlib.activity.JumpKllkActivity",
                    "com.ss.android.downloadlib.activity.TTDelegateActivity",
                    "com.ss.android.downloadlib.addownload.compliance.AppDetailInfoActivity",
                    "com.ss.android.downloadlib.addownload.compliance.AppPrivacyPolicyActivity",
                    "com.ss.android.socialbase.appdownloader.view.DownloadTaskDeleteActivity",
                    "com.ss.android.socialbase.appdownloader.view.JumpUnknownSourceActivity"
            };
            // Passes each listed activity class to addCancelAdaptOfActivity. The first class that
            // cannot be loaded throws and ends the loop, leaving later entries unregistered.
            for (int i = 0; i < actList.length; ++i)
                method.invoke(externalAdaptManager, Class.forName(actList[i]));
        } catch (Exception e) {
            TaldaLiaLog.e("setAutoSizeConfig error:"+e.getMessage());
        }

        TaldaLiaLog.e("setAutoSizeConfig finish");
    }

    public String getCallbackJson(String roleId, String serverId, String productId, int productNum, int price, String extension) {
        // 创建一个无序的 HashMap 用于存放参数 通过参数排序URLEncode后 再与appkey通过sha1加密 得到签名
        Map<String , String > paramsMap = new HashMap<>();
        // The map only feeds the signature, so the JSON below must carry the same keys and values.
        // The one difference is that price enters the JSON as a number, while the signature uses
        // its string form.
        paramsMap.put("userId",TaldaLiaSDK.getInstance().getUToken().getUID());
        paramsMap.put("roleId",roleId);
        paramsMap.put("serverId",serverId);
        paramsMap.put("productId",productId);
        paramsMap.put("productNum",String.valueOf(productNum));
        paramsMap.put("price",String.valueOf(price));
        paramsMap.put("from","taldalia");
        // A null extension is left out of the signature, as the JSON leaves it out.
        paramsMap.put("extension",extension);

        // 获取经过 url 编码与排序后的参数
        String encryptStr = URLSortAndEncode.encrypt(paramsMap);
        // 将url编码中的%2A换回* 匹配应用服务端的参数编码方式
        encryptStr = encryptStr.replace("%2A","*");
        // 将排序好的参数与appkey通过sha1生成签名并且转成小写
        String sign = NativeUtils.sha1Encrypt(TaldaLiaSDK.getInstance().getContext(), encryptStr + TaldaLiaSDK.getInstance().getAppKey()).toLowerCase();

        // 创建服务端回调数据
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId",TaldaLiaSDK.getInstance().getUToken().getUID());
            jsonObject.put("roleId",roleId);
            jsonObject.put("serverId",serverId);
            jsonObject.put("productId",productId);
            jsonObject.put("productNum",String.valueOf(productNum));
            jsonObject.put("price",price);
            jsonObject.put("from","taldalia");
            jsonObject.put("extension",extension);
            jsonObject.put("sign",sign);

            return jsonObject.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when building the JSON throws, so callers get an empty string instead of a
        // payload.
        return "";
    }

    private void onDestroy()
    {
        // Requires rewardedAd to have been created by init, which happens only when an app id is
        // set.
        TaldaLiaLog.e("onDestroy");
        // Clean up
        rewardedAd.setListener( null );
        rewardedAd.setRevenueListener( null );
    }
}
