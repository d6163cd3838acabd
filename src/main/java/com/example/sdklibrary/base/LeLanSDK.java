/*
 * Holds the SDK's single shared instance, which routes the game's calls for init, login, pay,
 * customer service, analytics and lifecycle to the SDK's screens, helpers and third-party
 * libraries, and keeps the state those screens read back. initData stores the activity and
 * listener, points WebServerApi at a host, and runs the server init in the background.
 * onInitResult records the answer in LeLanConfig; only on success without maintenance does it
 * report init, start Google billing, fetch the notice and product prices, and run a login that was
 * asked for too early. Login results return through handleCallback, which stores the LoginData and
 * loads the binding list before it tells the listener and shows the float ball, welcome and
 * real-name screens. exit clears the login state, and most other methods read the stored login
 * data, init info or Google price cache.
 */
package com.example.sdklibrary.base;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.android.billingclient.api.SkuDetails;
import com.appsflyer.AppsFlyerLib;
import com.example.sdklibrary.bean.Announcement;
import com.example.sdklibrary.bean.BindingAccountListBean;
import com.example.sdklibrary.bean.BindingTypeBean;
import com.example.sdklibrary.bean.CommonParameter;
import com.example.sdklibrary.bean.CommonParameterBuilder;
import com.example.sdklibrary.bean.GoodIdsInfo;
import com.example.sdklibrary.bean.GoodsBean;
import com.example.sdklibrary.bean.LeLanInitInfo;
import com.example.sdklibrary.bean.LeLanInitInfoBuilder;
import com.example.sdklibrary.bean.LeLanPayParams;
import com.example.sdklibrary.bean.LoginData;
import com.example.sdklibrary.bean.PlayerInfo;
import com.example.sdklibrary.bean.RegistrationInfo;
import com.example.sdklibrary.bean.SelectPhone;
import com.example.sdklibrary.bean.UserExtraData;
import com.example.sdklibrary.config.LeLanConfig;
import com.example.sdklibrary.floatwindow.FloatWindowManager;
import com.example.sdklibrary.listener.BindingAccountListListener;
import com.example.sdklibrary.listener.ConsumeRewardCallback;
import com.example.sdklibrary.listener.GoodIdsInfoListener;
import com.example.sdklibrary.listener.ILeLanSDKListener;
import com.example.sdklibrary.listener.TranslateCallback;
import com.example.sdklibrary.listener.purchase.QueryRewardCallback;
import com.example.sdklibrary.net.LeLanProxy;
import com.example.sdklibrary.net.WebServerApi;
import com.example.sdklibrary.network.AsynchronousOperationUtil;
import com.example.sdklibrary.popupwindow.SystemmaintenancDialog;
import com.example.sdklibrary.popupwindow.WelcomeDialog;
import com.example.sdklibrary.ui.activity.AccountLogin;
import com.example.sdklibrary.ui.activity.BindingAccountNewActivity;
import com.example.sdklibrary.ui.activity.ChoosePayType;
import com.example.sdklibrary.ui.activity.RealnameActivity;
import com.example.sdklibrary.ui.activity.SDKWebPayActivity;
import com.example.sdklibrary.ui.activity.UserCenter;
import com.example.sdklibrary.ui.activity.UserTermsActivity;
import com.example.sdklibrary.ui.activity.VNRealNameActivity;
import com.example.sdklibrary.utils.pay.MolPayUtils;
import com.example.sdklibrary.utils.pay.MyCardPayUtils;
import com.example.sdklibrary.utils.pay.PayMentUtils;
import com.example.sdklibrary.utils.LanguageUtils;
import com.example.sdklibrary.utils.ProgressDialogUtil;
import com.example.sdklibrary.utils.SharedPreferencesUtils;
import com.example.sdklibrary.utils.ToastUtil;
import com.example.sdklibrary.utils.TranslateUtils;
import com.example.sdklibrary.utils.UserUtils;
import com.example.sdklibrary.utils.Util;
import com.example.sdklibrary.utils.asynctask.IDoInBackground;
import com.example.sdklibrary.utils.asynctask.IPostExecute;
import com.example.sdklibrary.utils.asynctask.IPublishProgress;
import com.example.sdklibrary.utils.asynctask.LeLanAsyncTask;
import com.example.sdklibrary.utils.log.LeLanLog;
import com.example.sdklibrary.utils.login.FaceBookShare;
import com.example.sdklibrary.utils.login.FbICallback;
import com.example.sdklibrary.utils.pay.GooglePlayHelper;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.sobot.chat.ZCSobotApi;
import com.sobot.widget.myappliction.SobotActivityLifeCycle;
import com.sobot.chat.api.model.Information;
import com.tiktok.TikTokBusinessSdk;

import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Currency;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The LeLan SDK's entry point: the game (through the TaldaLia layer) starts init, login, pay and
 * the other jobs here, and the SDK's screens read the shared state (context, init info, login data,
 * common parameters) from here.
 */
public class LeLanSDK {

    private static final String TAG = "LeLanSDK ";
    /** Manifest meta-data holding the LeLan server host; without it LeLanConfig.server_type picks one. */
    public static final String META_SERVER_HOST = "lelan_server_host";
    /** Sobot app key, the placeholder ObmeLorApplication starts Sobot with. */
    private static final String SOBOT_APP_KEY = "YOUR_SOBOT_APP_KEY";
    /** onResult code of an unsupported pay type: the code GooglePlayHelper reports failed payments with. */
    private static final int CODE_FAIL = 17;

    /**
     * volatile, so the double-checked locking in getInstance never lets another thread see a
     * partly built instance.
     */
    private static volatile LeLanSDK instance;

    /**
     * The activity given to initData. The post-login screens, float ball and Firebase/Facebook
     * logging use it, so while it is null those steps are skipped.
     */
    private volatile Activity context;
    /**
     * The game's listener from initData. Each call made on it here is guarded by a null check, so
     * results raised before initData are dropped.
     */
    private ILeLanSDKListener listener;
    /**
     * Starts as the builder's default so that getters called before init never see null.
     * onInitResult replaces it with the server's answer or a failure info.
     */
    private volatile LeLanInitInfo leLanInitInfo = new LeLanInitInfoBuilder().createLeLanInitInfo();
    /**
     * Built lazily by getCommonParameter. After that, initData refreshes its fields in place
     * rather than replacing the object.
     */
    private CommonParameter commonParameter;
    /**
     * Starts as an empty LoginData with an empty DataBean, so loginData.getData().getAccount_id()
     * is safe before any login. An empty account id means "not logged in" to startHelpAc, onResume
     * and openZCCChat.
     */
    private volatile LoginData loginData = emptyLoginData();
    /**
     * Set by message 21 and consumed by the next message 4, where it becomes the last argument of
     * onLoginSuccess.
     */
    private boolean pendingDefaultRegister;
    /**
     * Set from the binding list or by message 22, and cleared by onSwitch and exit. When it is
     * false, isBinding falls back to fields of the login data.
     */
    private boolean binding;
    private UserExtraData roleData;
    /**
     * Created on the first show and dropped in onDestroy, so the next show builds a new one for
     * whichever activity it is given.
     */
    private FloatWindowManager floatWindowManager;

    private LeLanSDK() {
    }

    public static LeLanSDK getInstance() {
        if (instance == null) {
            synchronized (LeLanSDK.class) {
                if (instance == null) {
                    instance = new LeLanSDK();
                }
            }
        }
        return instance;
    }

    /**
     * Used both for the initial state and by exit. It has an empty DataBean, never a null one, so
     * callers can chain getData() without a check.
     */
    private static LoginData emptyLoginData() {
        LoginData data = new LoginData();
        data.setData(new LoginData.DataBean());
        return data;
    }

    /*************************************** 初始化 ***************************************/

    public void initData(Activity act, int screenType, ILeLanSDKListener sdkListener) {
        // The activity and listener are stored first, because every later step, including the init
        // result, reads them from the fields.
        context = act;
        listener = sdkListener;
        Util.setContext(act);
        LeLanConfig.screen_orientation = screenType;
        // The host is chosen before LeLanProxy.init is started below, so the init request already
        // goes to it.
        WebServerApi.initWebConfiguration(serverHost(act));
        // LeLanProxy keeps the object it finds at class load, so it is built once and then changed in place.
        if (commonParameter == null) {
            getCommonParameter();
        } else {
            // Copies LeLanConfig's current values, which may have changed since the first build,
            // into the same object.
            commonParameter.setProjectId("" + LeLanConfig.project_id);
            commonParameter.setAppId("" + LeLanConfig.app_id);
            commonParameter.setSdkVer(LeLanConfig.lelan_version);
            commonParameter.setAd_channel_id("" + LeLanConfig.ad_channel_id);
            commonParameter.setApp_secret(LeLanConfig.app_secret);
            commonParameter.setChannel_id("" + LeLanConfig.channel_id);
        }
        UserUtils.getInstance().keepLoginData(act);
        // The server init runs on the task's background side. Any exception becomes null, which
        // onInitResult turns into a failure info, so the game always hears a result.
        LeLanAsyncTask.newBuilder()
                .setDoInBackground(new IDoInBackground<Void, Integer, LeLanInitInfo>() {
                    @Override
                    public LeLanInitInfo doInBackground(IPublishProgress<Integer> publishProgress, Void... params) {
                        try {
                            return LeLanProxy.init();
                        } catch (Exception e) {
                            LeLanLog.e(TAG + "init " + e);
                            return null;
                        }
                    }
                })
                .setPostExecute(new IPostExecute<LeLanInitInfo>() {
                    @Override
                    public void onPostExecute(LeLanInitInfo info) {
                        onInitResult(act, info);
                    }
                }).start();
    }

    /** The host from the manifest setting; without it server_type picks develop (true) or formal. */
    private static String serverHost(Context ctx) {
        // A missing setting and a failing read both leave host null, so both cases fall through to
        // the server_type choice.
        String host = null;
        try {
            host = Util.getStringDataFromXML(ctx, META_SERVER_HOST);
        } catch (Exception e) {
            LeLanLog.d(TAG + "no " + META_SERVER_HOST + ": " + e);
        }
        if (TextUtils.isEmpty(host)) {
            // Boolean.TRUE.equals treats a null server_type like false. For example, null or false
            // gives HOST_FORMAL and only true gives HOST_DEVELOP.
            return Boolean.TRUE.equals(LeLanConfig.server_type) ? WebServerApi.HOST_DEVELOP : WebServerApi.HOST_FORMAL;
        }
        // A host written without a trailing slash gets one, so that paths appended to it later
        // join correctly.
        if (!host.endsWith("/")) {
            host = host + "/";
        }
        // The test pay, bind, red-dot, web-pay and monitor URLs follow the same setting.
        WebServerApi.HOST_TEST_PAY = host;
        WebServerApi.HOST_TEST_BIND = host;
        WebServerApi.HOST_TEST_COMMON = host;
        WebServerApi.HOST_TEST_WEB_PAY = host;
        WebServerApi.HOST_MONITOR = host;
        return host;
    }

    /**
     * Sets LeLanConfig.isInit even on failure. From then on, login() queues itself until an init
     * succeeds.
     */
    private void onInitResult(Activity act, LeLanInitInfo info) {
        if (info == null) {
            // A null result from the background step becomes a failed info with code 10001 and the
            // localized data-error text.
            info = new LeLanInitInfoBuilder().setCode(10001).setResult(false)
                    .setMessage(LanguageUtils.lanuage(act, "syhw_server_exection_data_error")).createLeLanInitInfo();
        }
        leLanInitInfo = info;
        LeLanConfig.isInit = true;
        LeLanConfig.initResult = info.isResult();
        // Both a failed init and a maintenance notice force initResult to false, so login() keeps
        // queuing instead of opening screens.
        if (!info.isResult() || "display".equals(info.getLeLanMainTain())) {
            LeLanConfig.initResult = false;
            // During maintenance only the dialog shows; the game hears init success when its retry succeeds.
            if (listener != null && !info.isResult()) {
                listener.onResult(info.getCode(), info.getMessage());
            }
            // The maintenance dialog is skipped when the activity is already finishing, since it
            // has no window to show on.
            if (!act.isFinishing()) {
                new SystemmaintenancDialog(act, listener).show();
            }
            return;
        }
        if (listener != null) {
            listener.onInitSuccess(info.getCode(), info.getMessage());
        }
        // Runs only after a successful init: billing connects first, then the notice and prices
        // are fetched.
        GooglePlayHelper.getInstance().startConnection(act);
        if ("display".equals(info.getLeLanNotice())) {
            fetchAnnouncement();
        }
        prefetchGoods(act);
        if (LeLanConfig.needLogin) {
            // The flag is cleared before login runs, so a queued login fires only once.
            LeLanConfig.needLogin = false;
            login(act);
        }
    }

    /**
     * The notice loads in the background. A failed load stores null, which getAnnouncement then
     * returns.
     */
    private void fetchAnnouncement() {
        LeLanAsyncTask.newBuilder()
                .setDoInBackground(new IDoInBackground<Void, Integer, Announcement>() {
                    @Override
                    public Announcement doInBackground(IPublishProgress<Integer> publishProgress, Void... params) {
                        try {
                            return LeLanProxy.obtainAnnouncementInfo(new HashMap<String, String>());
                        } catch (Exception e) {
                            LeLanLog.e(TAG + "announcement " + e);
                            return null;
                        }
                    }
                })
                .setPostExecute(new IPostExecute<Announcement>() {
                    @Override
                    public void onPostExecute(Announcement announcement) {
                        LeLanConfig.announcement = announcement;
                    }
                }).start();
    }

    /** Asks the server for the product ids and fills GooglePlayHelper's price cache with them. */
    private void prefetchGoods(final Activity act) {
        // Does nothing when the reply lacks data or a product-id list. In that case the price
        // cache stays as it was until getGoodsPrice asks again.
        AsynchronousOperationUtil.getGoodIds(new HashMap<String, String>(), new GoodIdsInfoListener() {
            @Override
            public void getBackGoodsInfosuccess(GoodIdsInfo info) {
                if (info != null && info.getData() != null && info.getData().getProduct_id() != null) {
                    GooglePlayHelper.queryAllGoods(act, info.getData().getProduct_id());
                }
            }
        });
    }

    /*************************************** 登录 ***************************************/

    public void login(Activity act) {
        // Before a successful init, the login is only queued; onInitResult calls login again once
        // init succeeds without maintenance.
        if (!LeLanConfig.initResult) {
            LeLanConfig.needLogin = true;
            return;
        }
        SelectPhone first = UserUtils.getInstance().getFirstUser(act);
        // Auto login needs a saved first account with a token, plus the "flag" preference. That
        // preference defaults to true when it was never written.
        boolean auto = first != null && !TextUtils.isEmpty(first.getToken())
                && Boolean.TRUE.equals(SharedPreferencesUtils.getParam(act, "flag", true));
        // The terms screen shows until "agree_terms" is stored as "yes". Either screen gets the
        // same isAuto extra.
        Class<?> target = "yes".equals(SharedPreferencesUtils.getParam(act, "agree_terms", ""))
                ? AccountLogin.class : UserTermsActivity.class;
        Intent intent = new Intent(act, target);
        intent.putExtra("isAuto", auto);
        act.startActivity(intent);
    }

    /**
     * The game hears the switch before the login screen opens. loginData itself stays until the
     * next message 4 replaces it.
     */
    public void onSwitch(Activity act) {
        binding = false;
        if (listener != null) {
            listener.onSwitch();
        }
        hideFloatWindow();
        if (act != null) {
            Intent intent = new Intent(act, AccountLogin.class);
            intent.putExtra("isAuto", false);
            act.startActivity(intent);
        }
    }

    /**
     * The float ball and any progress dialog are closed, and the token is emptied, so later
     * requests carry no login.
     */
    public void exit(Activity act, ILeLanSDKListener exitListener) {
        hideFloatWindow();
        // The login is dropped: back to the state before any login.
        loginData = emptyLoginData();
        binding = false;
        LeLanConfig.login_token = "";
        ProgressDialogUtil.getInstance().dismissProgressDialog();
        if (exitListener != null) {
            exitListener.onExit(0, "exit");
        }
    }

    /**
     * Results the SDK's screens send through GeneralUtils.sendMessageToCallback: 4 login
     * (LoginData), 21 a new guest registered (LoginData), 22 an account bound (BindingTypeBean).
     */
    public void handleCallback(int what, Object obj) {
        // Runs on messages from the SDK's screens. Message 21 must arrive before the matching 4
        // for the default-register flag to reach that login.
        switch (what) {
            case 4:
                // Anything but a LoginData is ignored, so a bad message 4 leaves the previous
                // login in place.
                if (!(obj instanceof LoginData)) {
                    return;
                }
                final LoginData data = (LoginData) obj;
                // A reply without data gets an empty bean, so the getters below and in other
                // methods never hit null.
                if (data.getData() == null) {
                    data.setData(new LoginData.DataBean());
                }
                loginData = data;
                final LoginData.DataBean dataBean = data.getData();
                // The token is replaced only when the reply carries one, so an empty token keeps
                // the previous value.
                if (!TextUtils.isEmpty(dataBean.getToken())) {
                    LeLanConfig.login_token = dataBean.getToken();
                }
                // Copied and cleared here, so the flag belongs to this login only. For example, a
                // 21 followed by a 4 reports true, and a second 4 reports false.
                final boolean defaultRegister = pendingDefaultRegister;
                pendingDefaultRegister = false;
                // The binding list comes first, so that the game's 1025 answers for this account
                // as soon as the game hears the login.
                fetchBindings(dataBean.getAccount_id(), new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onLoginSuccess(data.getCode(), dataBean.getAccount_id(), dataBean.getTs(), dataBean.getTick(), dataBean.getName(),
                                    dataBean.isIs_reg_login(), dataBean.isIs_switch_login(), defaultRegister);
                        }
                        Map<String, String> map = new HashMap<>();
                        map.put("token", LeLanConfig.login_token);
                        AsynchronousOperationUtil.redDotInfoObtain(map);
                        // These use the stored context, not the activity that sent the message, so
                        // they need initData to have run.
                        showFloatWindow(context);
                        showWelcome(context, dataBean);
                        openRealName(context, dataBean);
                    }
                });
                break;
            case 21:
                // Only marks the next login. The game hears nothing at this point.
                pendingDefaultRegister = true;
                break;
            case 22:
                // Setting binding here makes isBinding true until the next switch, exit or
                // binding-list answer.
                binding = true;
                if (listener != null) {
                    // Reports the bean's channel. Any other object is turned into text, so a null
                    // obj gives "null".
                    listener.onBindingSuccess(0, obj instanceof BindingTypeBean ? ((BindingTypeBean) obj).getChannel() : String.valueOf(obj));
                }
                break;
            default:
                LeLanLog.d(TAG + "handleCallback unknown message " + what);
                break;
        }
    }

    /** The welcome over the game after a login: the account's name and login-type icon, for two seconds. */
    private void showWelcome(Activity act, LoginData.DataBean dataBean) {
        // Nothing shows when there is no activity or it is finishing. A missing user type is
        // passed as "0".
        if (act == null || act.isFinishing()) {
            return;
        }
        new WelcomeDialog.Builder(act, dataBean.getUser_type() == null ? "0" : dataBean.getUser_type(), dataBean.getName()).create();
    }

    /**
     * Real-name verification after a login of an account the server does not know as verified, as
     * init asks: the Vietnamese form when over_age_check is "display", else the ID-card form
     * (openmode "login") when card_auth_name is "display" or auth_name names a level.
     */
    private void openRealName(Activity act, LoginData.DataBean dataBean) {
        // The volatile field is read once, so both checks below see the same init info.
        LeLanInitInfo info = leLanInitInfo;
        // Skipped when the account is already verified or init failed.
        if (act == null || dataBean.isIs_real() || !info.isResult()) {
            return;
        }
        String level = info.getLeLanAuthName();
        // The Vietnamese form takes precedence. For example, with over_age_check and
        // card_auth_name both "display", only VNRealNameActivity opens.
        if ("display".equals(info.getLeLanRealNameSwitch())) {
            act.startActivity(new Intent(act, VNRealNameActivity.class));
        } else if ("display".equals(info.getLeLanCardauthname())
                || "hard".equals(level) || "medium".equals(level) || "gentle".equals(level)) {
            act.startActivity(new Intent(act, RealnameActivity.class).putExtra("openmode", "login"));
        }
    }

    /**
     * Learns from the server's binding list, as the binding screen asks it, whether the account is
     * bound (no list or an error: not bound), then goes on with the login.
     */
    private void fetchBindings(final String accountId, final Runnable then) {
        // The request carries the token stored from this login and the account id the reply is
        // checked against.
        Map<String, String> map = new HashMap<>();
        map.put("token", LeLanConfig.login_token);
        map.put("account_id", accountId);
        AsynchronousOperationUtil.judgeBinding(map, new BindingAccountListListener() {
            @Override
            public void bindingAccountListSuccess(BindingAccountListBean bean) {
                // A reply that comes after a logout or another login is not the current account's.
                if (!TextUtils.equals(accountId, loginData.getData().getAccount_id())) {
                    return;
                }
                // Counts as bound only with code 0 and a non-empty list, so a null bean or any
                // other code means not bound.
                binding = bean != null && bean.getCode() == 0 && !bean.getData().isEmpty();
                then.run();
            }

            @Override
            public void bindingAccountListError() {
                // An error is handled as an empty answer: the account counts as not bound, and the
                // login still goes on.
                bindingAccountListSuccess(null);
            }
        });
    }

    /**
     * The flag wins when it is set. Otherwise the login data decides, for example user_type "4"
     * gives true, while user_type "0" with no email and has_chacc not "1" gives false.
     */
    public boolean isBinding() {
        if (binding) {
            return true;
        }
        LoginData.DataBean dataBean = loginData.getData();
        if (dataBean == null) {
            return false;
        }
        String type = dataBean.getUser_type();
        return "1".equals(dataBean.getHas_chacc()) || !TextUtils.isEmpty(dataBean.getEmail())
                || "4".equals(type) || "5".equals(type) || "8".equals(type) || "9".equals(type) || "10".equals(type);
    }

    /*************************************** 支付 ***************************************/

    public void pay(Activity act, LeLanPayParams params, int payType) {
        // Each type hands the same params and the game's listener to its helper. The two
        // screen-based types pass the data as Intent extras instead.
        switch (payType) {
            case LeLanConfig.GOOGLE_PAY:
                // Only Google Play shows the progress dialog here, before the purchase flow
                // starts.
                ProgressDialogUtil.getInstance().showProgressDialog(act);
                GooglePlayHelper.getInstance().getPay(act, params, listener);
                break;
            case LeLanConfig.MYCARD_PAY:
                MyCardPayUtils.getInstance().pay(act, params, listener);
                break;
            case LeLanConfig.MOL_PAY:
                MolPayUtils.getInstance().pay(act, params, listener);
                break;
            case LeLanConfig.PAYPAL_PAY:
                PayMentUtils.getInstance().pay(act, params, listener);
                break;
            case LeLanConfig.ALL_PAY: {
                Intent intent = new Intent(act, ChoosePayType.class);
                // ChoosePayType gets the whole params object and lets the player pick the channel.
                intent.putExtra("pay_params", params);
                act.startActivity(intent);
                break;
            }
            case LeLanConfig.SDK_WEB_PAY: {
                Intent intent = new Intent(act, SDKWebPayActivity.class);
                intent.putExtra("web_pay_url", webPayUrl(params));
                intent.putExtra("payType", "sdk_web_pay");
                act.startActivity(intent);
                break;
            }
            default:
                if (listener != null) {
                    // An unknown type is reported through onResult with CODE_FAIL. Nothing opens.
                    listener.onResult(CODE_FAIL, "unsupported pay type " + payType);
                }
                break;
        }
    }

    private String webPayUrl(LeLanPayParams payParams) {
        // The formal web-pay page is used only when HOST equals HOST_FORMAL; any other host value
        // gets the develop page.
        String base = WebServerApi.HOST_FORMAL.equals(WebServerApi.HOST)
                ? WebServerApi.ACTION_SDK_WEB_PAY_FORMAL : WebServerApi.ACTION_SDK_WEB_PAY_DEVELOP;
        // A LinkedHashMap keeps the insertion order, so the query always lists role_name first and
        // token last.
        Map<String, String> query = new LinkedHashMap<>();
        query.put("role_name", payParams.getRoleName());
        query.put("srv_name", payParams.getServerName());
        query.put("project_id", "" + LeLanConfig.project_id);
        query.put("role_id", payParams.getRoleId());
        query.put("srv_id", payParams.getServerId());
        query.put("product_id", payParams.getProductId());
        query.put("lang", getSystemLanguage(context));
        query.put("token", LeLanConfig.login_token);
        StringBuilder sb = new StringBuilder(base);
        // '?' starts the query and every later pair uses '&'. A null value becomes empty, and URL
        // encoding turns a role name "Ann Lee" into role_name=Ann+Lee.
        char sep = '?';
        for (Map.Entry<String, String> e : query.entrySet()) {
            try {
                sb.append(sep).append(e.getKey()).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            } catch (Exception ignored) {
                // UTF-8 is always there
            }
            sep = '&';
        }
        return sb.toString();
    }

    /** Prices of the given products from the Google price cache; never null. */
    public List<GoodsBean> getGoodsPrice(String[] skus) {
        // Beans come out in the cache's order, not the order asked for, and only for products
        // already cached.
        List<GoodsBean> goods = new ArrayList<>();
        if (skus == null) {
            return goods;
        }
        List<SkuDetails> cache = GooglePlayHelper.skulists;
        List<String> missing = new ArrayList<>(Arrays.asList(skus));
        if (cache != null) {
            for (SkuDetails sd : cache) {
                // remove succeeds once per occurrence asked for. For example, asking for {"a","a"}
                // yields one bean, and one "a" stays missing and triggers the re-query below.
                if (missing.remove(sd.getSku())) {
                    GoodsBean bean = new GoodsBean();
                    bean.setProductId(sd.getSku());
                    bean.setPrice(sd.getPrice());
                    bean.setPrice_amount_micros(sd.getPriceAmountMicros());
                    bean.setPrice_currency_code(sd.getPriceCurrencyCode());
                    goods.add(bean);
                }
            }
        }
        // Needs the stored context. The current call still returns only what was cached; the
        // refreshed prices help later calls.
        if (!missing.isEmpty() && context != null) {
            // Ask again for the whole set (the cache is replaced by each answer), so a later call finds them.
            List<String> all = new ArrayList<>(missing);
            if (cache != null) {
                for (SkuDetails sd : cache) {
                    all.add(sd.getSku());
                }
            }
            GooglePlayHelper.queryAllGoods(context, all);
        }
        return goods;
    }

    /** The formatted price of one product, "" when it is not in the cache. */
    public String getGoodsPrice(String sku) {
        // Returns the first cache entry with this id. A null price is turned into "" as well.
        List<SkuDetails> cache = GooglePlayHelper.skulists;
        if (cache != null && sku != null) {
            for (SkuDetails sd : cache) {
                if (sku.equals(sd.getSku())) {
                    return sd.getPrice() == null ? "" : sd.getPrice();
                }
            }
        }
        return "";
    }

    public String getCurrencyType(Activity act) {
        List<SkuDetails> cache = GooglePlayHelper.skulists;
        // Uses the currency of the first cached product, since the Google prices are what the
        // player pays in.
        if (cache != null && !cache.isEmpty() && !TextUtils.isEmpty(cache.get(0).getPriceCurrencyCode())) {
            return cache.get(0).getPriceCurrencyCode();
        }
        try {
            // Falls back to the device locale's currency. Currency.getInstance throws for a locale
            // without a country, which yields "".
            return Currency.getInstance(Locale.getDefault()).getCurrencyCode();
        } catch (Exception e) {
            return "";
        }
    }

    public void judgePreRegisterQueryGoods(Activity act, String productId, QueryRewardCallback callback) {
        // Answers false without asking Google when there is no activity, no product id, or
        // initData has not run. The callback must not be null.
        if (act == null || TextUtils.isEmpty(productId) || context == null) {
            callback.onResult(false);
            return;
        }
        GooglePlayHelper.checkGooglePreRegistrationEntity(act, productId, callback);
    }

    public void consumeGooglePreRegisterGoods(Activity act, RegistrationInfo info, ConsumeRewardCallback callback) {
        // Reports onFail without calling Google when the activity, info or product id is missing.
        if (act == null || info == null || TextUtils.isEmpty(info.getProductId())) {
            callback.onFail("no activity or product id");
            return;
        }
        GooglePlayHelper.consumeGooglePreRegistrationEntity(act, info, callback);
    }

    /*************************************** 其他功能 ***************************************/

    public void startHelpAc(Activity act) {
        // An empty account id means no login yet, so a toast shows instead of the user center.
        if (TextUtils.isEmpty(loginData.getData().getAccount_id())) {
            ToastUtil.showInfo(act, LanguageUtils.lanuage(act, "syhw_user_not_login"));
            return;
        }
        act.startActivity(new Intent(act, UserCenter.class));
    }

    public void openBinding(Activity act) {
        act.startActivity(new Intent(act, BindingAccountNewActivity.class));
    }

    public void launchAppDetail(Activity act) {
        String pkg = act.getPackageName();
        // Tries the Play Store app first. If no activity handles that intent, the store's web page
        // opens in a browser.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg));
        intent.setPackage("com.android.vending");
        try {
            act.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + pkg)));
        }
    }

    public void shareWithFacebook(String url, Activity act, FbICallback<String> callback, String type) {
        FaceBookShare.getInstance(act).share(url, callback, type);
    }

    public void translate(String text, String targetLanguage, TranslateCallback callback) {
        TranslateUtils.getInstance().translate(text, targetLanguage, callback);
    }

    public void submitExtraData(UserExtraData data) {
        // Only stored. getRoleData hands it back to the SDK's other parts.
        roleData = data;
    }

    /** The role data the game reported last (create role, role login, level up). */
    public UserExtraData getRoleData() {
        return roleData;
    }

    /*************************************** 客服 ***************************************/

    public void openZCCChat(Activity act, HashMap<String, String> map) {
        Information info = new Information();
        info.setApp_key(SOBOT_APP_KEY);
        String accountId = loginData.getData().getAccount_id();
        // Partner id and nick are set only when someone is logged in; otherwise the chat opens
        // without them.
        if (!TextUtils.isEmpty(accountId)) {
            info.setPartnerid(accountId);
            info.setUser_nick(loginData.getData().getName());
        }
        info.setParams(map);
        // The Sobot screens ask SobotActivityLifeCycle for the current activity and foreground state.
        act.getApplication().unregisterActivityLifecycleCallbacks(SobotActivityLifeCycle.getInstance());
        act.getApplication().registerActivityLifecycleCallbacks(SobotActivityLifeCycle.getInstance());
        ZCSobotApi.openZCChat(act, info);
    }

    /**
     * Identifies the player by the game's uid and name rather than the SDK login. isStaffService
     * is sent as "true" or "false".
     */
    public void showConversation(PlayerInfo playerInfo) {
        HashMap<String, String> map = new HashMap<>();
        map.put("playerUid", playerInfo.getPlayerUid());
        map.put("playerName", playerInfo.getPlayerName());
        map.put("serverId", playerInfo.getServerId());
        map.put("level", playerInfo.getLevel());
        map.put("vipRank", playerInfo.getVipRank());
        map.put("totalRecharge", playerInfo.getTotalRecharge());
        map.put("staffService", String.valueOf(playerInfo.isStaffService()));
        map.put("extData", playerInfo.getExtData());
        Information info = new Information();
        info.setApp_key(SOBOT_APP_KEY);
        info.setPartnerid(playerInfo.getPlayerUid());
        info.setUser_nick(playerInfo.getPlayerName());
        info.setParams(map);
        // Opens with the stored context, not a passed activity, so it depends on initData having
        // run.
        ZCSobotApi.openZCChat(context, info);
    }

    public void openWhatApp(Activity act, String json) {
        try {
            // The text is URL-encoded into the link. Any failure, including no app that can open
            // it, is only logged.
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://wa.me/?text=" + URLEncoder.encode(json == null ? "" : json, "UTF-8")));
            act.startActivity(intent);
        } catch (Exception e) {
            LeLanLog.e(TAG + "openWhatApp " + e);
        }
    }

    /*************************************** 数据上报 ***************************************/

    public void firebaseLogEvent(String name, Bundle params) {
        // Dropped while there is no stored context.
        if (context != null) {
            FirebaseAnalytics.getInstance(context).logEvent(name, params);
        }
    }

    public void appsFlyerLogEvent(String name, Map<String, String> values) {
        // AppsFlyer takes an Object map, so the values are copied over. Null values send the event
        // with an empty map.
        Map<String, Object> map = new HashMap<>();
        if (values != null) {
            map.putAll(values);
        }
        AppsFlyerLib.getInstance().logEvent(context, name, map);
    }

    public void trackTiktokEvent(String name, String jsonProps) {
        // An empty props string sends only the name. Props that are not valid JSON are logged, and
        // that event is not sent.
        if (TextUtils.isEmpty(jsonProps)) {
            TikTokBusinessSdk.trackEvent(name);
            return;
        }
        try {
            TikTokBusinessSdk.trackEvent(name, new JSONObject(jsonProps));
        } catch (Exception e) {
            LeLanLog.e(TAG + "trackTiktokEvent " + e);
        }
    }

    public void adjustPayEvent(String token, String amount, String currency) {
        AdjustEvent event = new AdjustEvent(token);
        try {
            // An amount that does not parse is logged, and the event is still tracked without
            // revenue. For example, "9.99" becomes a revenue of 9.99 in the given currency.
            event.setRevenue(Double.parseDouble(amount), currency);
        } catch (Exception e) {
            LeLanLog.e(TAG + "adjustPayEvent amount " + amount);
        }
        Adjust.trackEvent(event);
    }

    public void adjustNormalEvent(String token) {
        Adjust.trackEvent(new AdjustEvent(token));
    }

    public void facebookLogEvent(String name, Bundle params) {
        if (context != null) {
            AppEventsLogger.newLogger(context).logEvent(name, params);
        }
    }

    public void logCompletedTutorialEvent(Context ctx, String contentId) {
        Bundle params = new Bundle();
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, contentId);
        // The success parameter is always 1. The event is only logged for a completed tutorial.
        params.putInt(AppEventsConstants.EVENT_PARAM_SUCCESS, 1);
        AppEventsLogger.newLogger(ctx).logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_TUTORIAL, params);
    }

    public void logUnlockedAchievementEvent(Context ctx, String description) {
        Bundle params = new Bundle();
        params.putString(AppEventsConstants.EVENT_PARAM_DESCRIPTION, description);
        AppEventsLogger.newLogger(ctx).logEvent(AppEventsConstants.EVENT_NAME_UNLOCKED_ACHIEVEMENT, params);
    }

    public void logAchievedLevelEvent(Context ctx, String level) {
        Bundle params = new Bundle();
        params.putString(AppEventsConstants.EVENT_PARAM_LEVEL, level);
        AppEventsLogger.newLogger(ctx).logEvent(AppEventsConstants.EVENT_NAME_ACHIEVED_LEVEL, params);
    }

    /*************************************** 生命周期 ***************************************/

    public void onCreate() {
        LeLanLog.d(TAG + "onCreate");
    }

    public void onStart() {
        LeLanLog.d(TAG + "onStart");
    }

    public void onNewIntent() {
        LeLanLog.d(TAG + "onNewIntent");
    }

    public void onResume(Activity act) {
        // The float ball comes back only for a logged-in account, and then only when init asks for
        // it.
        if (!TextUtils.isEmpty(loginData.getData().getAccount_id())) {
            showFloatWindow(act);
        }
    }

    public void onPause(Activity act) {
        hideFloatWindow();
    }

    public void onStop(Activity act) {
        hideFloatWindow();
    }

    public void onDestroy() {
        hideFloatWindow();
        // Dropping the manager lets the next show build one for a live activity.
        floatWindowManager = null;
        ProgressDialogUtil.getInstance().dismissProgressDialog();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data, Activity act) {
        // Facebook share results arrive here, so the game has to forward its onActivityResult for
        // sharing to finish.
        FaceBookShare.getInstance(act).onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LeLanLog.d(TAG + "onRequestPermissionsResult " + requestCode);
    }

    /** The float ball shows after login when init asks for it ("suspension" is "display"). */
    private void showFloatWindow(Activity act) {
        // Shows nothing unless init's suspension setting is "display". The manager is built for
        // the first activity given and reused after that.
        if (act == null || !"display".equals(leLanInitInfo.getLelanSuspension())) {
            return;
        }
        if (floatWindowManager == null) {
            floatWindowManager = new FloatWindowManager(act);
        }
        floatWindowManager.showFloatWindow();
    }

    private void hideFloatWindow() {
        if (floatWindowManager != null) {
            floatWindowManager.hideFloatWindow();
        }
    }

    /*************************************** 状态 ***************************************/

    public Activity getContext() {
        return context;
    }

    public LoginData getLoginData() {
        return loginData;
    }

    public LeLanInitInfo getLeLanInitInfo() {
        return leLanInitInfo;
    }

    public CommonParameter getCommonParameter() {
        // Uses LeLanConfig's values at the time of the first call. initData refreshes them later
        // on the same object.
        if (commonParameter == null) {
            commonParameter = new CommonParameterBuilder()
                    .setProjectId("" + LeLanConfig.project_id)
                    .setAppId("" + LeLanConfig.app_id)
                    .setSdkVer(LeLanConfig.lelan_version)
                    .setAd_channel_id("" + LeLanConfig.ad_channel_id)
                    .setApp_secret(LeLanConfig.app_secret)
                    .setChannel_id("" + LeLanConfig.channel_id)
                    .createCommonParameter();
        }
        return commonParameter;
    }

    public Announcement getAnnouncement() {
        return LeLanConfig.announcement;
    }

    /** The device language as the SDK's screens name it: vi, zh (traditional), cn (simplified), ko, th, else the ISO code. */
    public String getSystemLanguage(Context ctx) {
        Locale locale = null;
        try {
            // A null ctx or a failing lookup leaves locale null, so the default locale is used.
            locale = ctx.getResources().getConfiguration().locale;
        } catch (Exception e) {
            // no context yet
        }
        if (locale == null) {
            locale = Locale.getDefault();
        }
        String lang = locale.getLanguage();
        if ("zh".equals(lang)) {
            String country = locale.getCountry();
            // Chinese maps to "zh" for TW, HK, MO or a Hant script, and to "cn" otherwise. For
            // example, zh-TW gives "zh", zh-CN gives "cn", and ko stays "ko".
            boolean traditional = "TW".equals(country) || "HK".equals(country) || "MO".equals(country)
                    || "Hant".equals(locale.getScript());
            return traditional ? "zh" : "cn";
        }
        // A locale with no language code yields "en".
        return TextUtils.isEmpty(lang) ? "en" : lang;
    }
}
