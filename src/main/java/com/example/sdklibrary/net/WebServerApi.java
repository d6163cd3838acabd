/*
 * Holds the SDK's server endpoint URLs as static fields and builds them from one base host. The
 * endpoint fields start as empty strings. initWebConfiguration stores the host in HOST, appends a
 * fixed path to it for each account, verification and notice endpoint, and then picks the payment
 * and red-dot URLs by whether the host exactly equals HOST_FORMAL. It then records an HTTP method
 * name for some of the URLs in httpTypeMap, keyed by the full URL string. The help and agreement
 * page URLs are fixed constants that the method never touches, so they can be used without calling
 * it.
 */
package com.example.sdklibrary.net;

import java.util.HashMap;
import java.util.Map;

/**
 * All state is static and shared process-wide; nothing here is per instance.
 */
public class WebServerApi {

      /**
       * Base for every HOST-relative endpoint; initWebConfiguration overwrites it. Until that
       * call, every ACTION_ field except ALL_BACK_INFO is an empty string, whatever this default
       * says.
       */
      public static String HOST = "https://pay.gamesdk.example/";

    // 国际化域名

    public static final String HOST_FORMAL = "https://api.gamesdk.example/";
    /**
     * Passing this or any other string that is not exactly HOST_FORMAL makes initWebConfiguration
     * take the test branch for payment and red-dot URLs.
     */
    public static final String HOST_DEVELOP = "http://hwtest.devstudio.example/";
    /**
     * Hosts of the test pay, third-party-bind, red-dot, web-pay and monitor URLs. They default to
     * the fixed hosts; LeLanSDK points them at the host set in the manifest.
     */
    public static String HOST_TEST_PAY = "https://hwtest-pay.devstudio.example/";
    /**
     * initWebConfiguration reads these host fields only while it runs, so any change to them must
     * happen before that call to affect the built URLs.
     */
    public static String HOST_TEST_BIND = "http://hwtest.devstudio.example/";
    public static String HOST_TEST_COMMON = "https://test-common-api.devstudio.example/";
    public static String HOST_TEST_WEB_PAY = "https://test.playportal.example:444//";
    /**
     * Only ACTION_UPLOAD_EXECTION is built on this host; the value is appended as is, so it needs
     * its trailing slash.
     */
    public static String HOST_MONITOR = "https://api-monitor.gamestudio.example/";

    // 服务器h5域名
    public static final String HOST_H5_SERVER_FORMAL = "https://api-h5.devstudio.example?";        // 正式服务域名
    /**
     * These hosts end in "?", so anything appended to them is read as a query string rather than a
     * path.
     */
    public static final String HOST_H5_SERVER_DEVELOP = "http://test-h5.devstudio.example?";    // 开发服务域名


    // 帮助与协议页面
    public static final String helpurl = "https://overseas.gamesdk.example/sdk/service.html";
    /**
     * Fixed page URLs that do not follow HOST; choosing among the language and region variants is
     * left to callers.
     */
    public static final String secretagreementurl = "https://overseas.gamesdk.example/sdk/privacy_policy.html";
    public static final String useragreementurl = "https://overseas.gamesdk.example/sdk/user_agreement.html";

  //韩国
    public static final String kr_useragreementurl = "https://www.krpublisher.example/user.html";
    public static final String kr_secretagreementurl = "https://www.krpublisher.example/privacy.html";

    /**
     * Fixed like the other agreement links and never rebuilt by initWebConfiguration.
     */
    public static final String gzone_useragreementurl = "https://vnpublisher.example/rules";
    public static final String gzone_secretagreementurl = "https://vnpublisher.example/policy";

    //日本
    public static final String jp_useragreementurl = "https://overseas.gamesdk.example/sdk/Ja/user_agreement.html";
    public static final String jp_secretagreementurl = "https://overseas.gamesdk.example/sdk/Ja/privacy_policy.html";
    // tw
    public static final String tw_useragreementurl="https://playportal.example/agreement/user.html";
    public static final String tw_secretagreementurl="https://playportal.example/agreement/privacy.html";

    // 英文
    public static final String en_helpurl = "https://overseas.gamesdk.example/sdk/en/service.html";
    public static final String en_secretagreementurl = "https://overseas.gamesdk.example/sdk/en/privacy_policy.html";
    public static final String en_useragreementurl = "https://overseas.gamesdk.example/sdk/en/user_agreement.html";

    // 繁体
    public static final String tw_helpurl = "https://overseas.gamesdk.example/sdk/zh-TW/service.html";

    /**
     * Maps a full endpoint URL, exactly as built, to a lowercase method name, "post" or "get". It
     * is filled only by initWebConfiguration, and entries are added but never removed, so a second
     * call with another host keeps the first host's keys as well. URLs that were never put, such
     * as the order and PayPal endpoints, have no entry here.
     */
    public static Map<String,String> httpTypeMap = new HashMap<>();



    //  ================================【账号体系接口】=================================

//    初始化
    public static String ACTION_INIT = "";

// 灵光一闪(账号注册登录)
    public static String ACTION_ACCOUNT_REGISTER = "";

// 激活设备
    public static String ACTION_DEVICE_ACTIVATION = "";

// 账号登录
    public static String ACTION_ACCOUNT_LOGIN = "";

// 手机号登陆
    public static String ACTION_PHONE_REGISTER = "";

//手机号注册
    public static String ACTION_SMS_REGISTER = "";

// 手机号绑定
    public static String ACTION_PHONE_BINDING = "";

// 手机更换绑定
    public static String ACTION_PHONE_CHANGE_BIND = "";

// 【token自动登录】
    public static String ACTION_TOKEN_LOGIN = "";

// 【获取找回密码验证码】
    public static String ACTION_GET_VERIFY_CODE_RESET_PASSWORD = "";

// 【密码找回】
    public static String ACTION_PASSWORD_RESET = "";

// 【实名认证填写信息】
    public static String ACTION_REAL_NAME = "";

// 【获取已实名认证信息】
    public static String ACTION_GET_REAL_NAME_DATA = "";

// 【刷新token】
    public static String ACTION_REFRESH_TOKEN = "";

// 【获取验证码 】
    public static String ACTION_GET_VERIFY_CODE = "";

// 【特殊需求获取验证码】
    public static String ACTION_SPECIAL_GET_VERIFY_CODE = "";

// 【token验证】
    public static String ACTION_VERIFY_TOKEN = "";

//    【获取年龄】
    public static String ACTION_GET_AGE = "";
    //    【实名认证数据回传】
    public static String ALL_BACK_INFO = "allbakcinfo";

    //【绑定邮箱】

// 邮箱点击绑定，是否自动跳转原有方式邮箱绑定
    public static String ACTION_JUDGE_BINDING_EMAIL = "";

// 新邮箱方式 (支持邮箱绑定+更新)
    public static String ACTION_BINDING_ACCOUNT_WITH_EMAIL = "";


// 邮箱获取验证码
    public static String ACTION_GET_VERIFY_CODE_WITH_EMAIL = "";

//     【修改密码】
   public static String ACTION_MODIFY_PASSWORD = "";


//     【邮箱找回密码】
    public static String ACTION_MODIFY_PASSWORD_WITH_EMAIL = "";

// 【facebook登录注册】
    public static String ACTION_FACEBOOK_LOGIN = "";

// 【google登录注册】
    public static String ACTION_GOOGLE_LOGIN = "";

//  ================================【支付体系接口】=================================

// 【创建订单】
    public static String ACTION_CREATE_ORDER = "";

// 【验证订单】
    public static String ACTION_VERIFY_ORDER = "";

// 判断账号是否被绑定
    public static String ACTION_JUDGE_BINDING = "";

// 账号绑定
    public static String ACTION_BINDING_ACCOUT = "";

// 设备灵光一闪
    public static String ACTION_DEVICE_LOGIN = "";

// 获取mycard的支付码
    public static String ACTION_MYCARD_CODE = "";

// mycard支付结果
    public static String ACTION_RETURE_MYCARD_PAY_RESULE = "";

// 马来支付获取支付地址（马来使用）
    public static String ACTION_GET_MOL_URL = "";

// 查单接口
    public static String ACTION_CHECK_ORDER = "";

// 获取反馈日志接口和监控接口
    public static String ACTION_LOGCOLLECTION = "";

    /**
     * Set from HOST_MONITOR, not from the configured host.
     */
    public static String ACTION_UPLOAD_EXECTION = "";

//     获取商品ID接口
    public static String ACTION_GET_GOOD_IDS = "";

//     绑定平台账号
    public static String ACTION_BINDING_SY_ACCOUNT = "";

//     facebook，google请求拿到授权后，注册登录我们的账号
    public static String ACTION_OTHER_ACCOUNT_REGISTER = "";

//      从服务器获取token
    public static String ACTION_GET_BRAINTREE_TOKEN = "";

//      paypal验证玩家结果
    public static String ACTION_VERIFY_PAYPAL_ORDER = "";

//      获取paypal支付地址
    public static String ACTION_GET_PAYPAL_URL = "";

//      获取payermax支付地址
    public static String ACTION_GET_PAYERMAX_URL = "";

    //      预约提交
    public static String ACTION_APPOINTMENT_SUBMIT = "";

    //      预约通知
    public static String ACTION_APPOINTMENT_NOTIFY = "";

//      实时翻译
    public static String ACTION_REAL_TIME_TRANSLATION = "";

//      检验单据
    public static String ACTION_VERIFY_PURCHASE_TOKEN = "";

//      绑定第三方账号
    public static String ACTION_BIND_THIRD_ACCOUNT = "";

//      网页支付
    public static String ACTION_SDK_WEB_PAY_DEVELOP = "";
    /**
     * initWebConfiguration sets this to one fixed URL, whatever host is passed.
     */
    public static String ACTION_SDK_WEB_PAY_FORMAL = "";

//      google翻译
    public static String ACTION_GOOGLE_TRANSLATION = "";
//      越南实名认证
    public static String ACTION_VN_REAL_NAME_REQUEST="";
//  ===================================================================================

//获取公告
    public static String ACTION_OBTAIN_ANNCOUNTEMENT="";
//  ================================【获取红点】=================================

// 【获取红点】
    public static  String ACTION_OBTAIN_RED_DOT = "";


    public static void initWebConfiguration(String host){

        // Must come first, since every later concatenation reads HOST, not the parameter.
        HOST = host;
        //初始化
        ACTION_INIT = HOST + "sdk/init";

// ================================【账号体系接口】=================================

// 灵光一闪(账号注册登录)
        ACTION_ACCOUNT_REGISTER = HOST + "account/create";

// 激活设备
        ACTION_DEVICE_ACTIVATION = HOST + "device/act";

// 账号登录
        ACTION_ACCOUNT_LOGIN = HOST + "account/login";

// 手机号登陆
        ACTION_PHONE_REGISTER = HOST + "account/phoneReg";

//手机号注册
        ACTION_SMS_REGISTER = HOST + "account/phoneRegLogin";

// 手机号绑定
        ACTION_PHONE_BINDING = HOST + "phone/bind";

// 手机更换绑定
        ACTION_PHONE_CHANGE_BIND = HOST + "account/changeBind";

// 【token自动登录】
        ACTION_TOKEN_LOGIN = HOST + "account/loginByToken";

// 【获取找回密码验证码】
        ACTION_GET_VERIFY_CODE_RESET_PASSWORD = HOST + "account/resetPwd";

//【密码找回】
        ACTION_PASSWORD_RESET = HOST + "account/changePwd";

// 【实名认证填写信息】
        ACTION_REAL_NAME = HOST + "card/real";

// 【获取已实名认证信息】
        ACTION_GET_REAL_NAME_DATA = HOST + "card/info";

// 【刷新token】
        ACTION_REFRESH_TOKEN = HOST + "token/refreshToken";

// 【获取验证码】
        ACTION_GET_VERIFY_CODE = HOST + "sms/send";

// 【特殊需求获取验证码】
        ACTION_SPECIAL_GET_VERIFY_CODE = HOST + "sms/sendBAR";

// 【token验证】
        ACTION_VERIFY_TOKEN = HOST + "token/verifyToken";



//【获取年龄】
        ACTION_GET_AGE = HOST + "card/getAge";

//【绑定邮箱】

// 邮箱点击绑定，是否自动跳转原有方式邮箱绑定
        ACTION_JUDGE_BINDING_EMAIL = HOST + "mail/check";

// 新邮箱方式 (支持邮箱绑定+更新)
        ACTION_BINDING_ACCOUNT_WITH_EMAIL = HOST + "mail/bind";

// 邮箱获取验证码
        ACTION_GET_VERIFY_CODE_WITH_EMAIL = HOST + "mail/send";

/**
 * 【修改密码】
 */
        ACTION_MODIFY_PASSWORD = HOST + "account/changePwd";

/**
 * 【邮箱找回密码】
 */
        ACTION_MODIFY_PASSWORD_WITH_EMAIL = HOST + "account/resetPwdByMail";


// 【facebook登录注册】
        ACTION_FACEBOOK_LOGIN = HOST + "account/facebookRegLogin";


// 【google登录注册】
        ACTION_GOOGLE_LOGIN = HOST + "account/googleRegLogin";

        // Log collection follows HOST, but the upload URL on the next line uses HOST_MONITOR, so
        // the two can point at different servers.
        ACTION_LOGCOLLECTION = HOST+"sdk/logCollection";
        ACTION_UPLOAD_EXECTION = HOST_MONITOR + "index.php/monitor/client";

//     绑定平台账号
        ACTION_BINDING_SY_ACCOUNT = HOST+"account/changeAcc";

//     facebook，google请求拿到授权后，注册登录我们的账号
        ACTION_OTHER_ACCOUNT_REGISTER = HOST+"account/oauthRegLogin";

//      实时翻译
        ACTION_REAL_TIME_TRANSLATION = HOST+"chat/translate";

//      检验单据
        ACTION_VERIFY_PURCHASE_TOKEN = HOST+"oneStore/notify";

//      绑定第三方账号
        ACTION_BIND_THIRD_ACCOUNT = HOST+"account/oauthBin";

//      网页支付
        ACTION_SDK_WEB_PAY_DEVELOP = HOST_TEST_WEB_PAY + "mobile/recharge";
        // Unlike the develop URL above it, this does not depend on HOST_TEST_WEB_PAY or the passed
        // host.
        ACTION_SDK_WEB_PAY_FORMAL = "https://playportal.example/mobile/recharge";

//      谷歌翻译
        ACTION_GOOGLE_TRANSLATION = HOST+"chat/googleTranslate";
        //      越南实名认证
        ACTION_VN_REAL_NAME_REQUEST=HOST+"card/vnReal";


// ================================【支付体系接口】=================================
        if(HOST_FORMAL.equals(HOST)){
            // Production payment URLs are literals on their own pay host, so they do not change
            // with HOST even though HOST equals HOST_FORMAL here.
            ACTION_CREATE_ORDER = "https://pay.gamesdk.example/pay/submit";
            ACTION_VERIFY_ORDER = "https://pay.gamesdk.example/pay/google/notify";
            ACTION_MYCARD_CODE = "https://pay.gamesdk.example/pay/myCardPay/purchase";
            ACTION_RETURE_MYCARD_PAY_RESULE = "https://pay.gamesdk.example/pay/myCardPay/return";
            ACTION_GET_MOL_URL = "https://pay.gamesdk.example/pay/molPay/purchase";
            ACTION_CHECK_ORDER = "https://pay.gamesdk.example/pay/query";
            ACTION_GET_GOOD_IDS = "https://pay.gamesdk.example/pay/products";
            ACTION_GET_BRAINTREE_TOKEN = "https://pay.gamesdk.example/pay/paypal/getBraintreeClientToken";
            ACTION_VERIFY_PAYPAL_ORDER = "https://pay.gamesdk.example/pay/paypal/notify";
            ACTION_GET_PAYPAL_URL = "https://pay.gamesdk.example/pay/paypal/orderCreate";
            ACTION_GET_PAYERMAX_URL = "https://pay.gamesdk.example/pay/payerMax/orderCreate";
            ACTION_APPOINTMENT_SUBMIT = "https://pay.gamesdk.example/pay/google/appointmentSubmit";
            ACTION_APPOINTMENT_NOTIFY = "https://pay.gamesdk.example/pay/google/appointmentNotify";
            // Both branches replace the HOST-based value set earlier in this method, so the
            // earlier assignment never remains.
            ACTION_VERIFY_PURCHASE_TOKEN = "https://pay.gamesdk.example/pay/oneStore/notify";
            // With HOST equal to HOST_FORMAL, this literal is the same string as
            // ACTION_BINDING_ACCOUT, so both share one httpTypeMap key.
            ACTION_BIND_THIRD_ACCOUNT = "https://api.gamesdk.example/account/oauthBin";
        }else {
            // Test payment URLs use HOST_TEST_PAY as read at this moment, regardless of which
            // non-formal host was passed.
            ACTION_CREATE_ORDER = HOST_TEST_PAY + "pay/submit";  // 支付订单
            ACTION_VERIFY_ORDER = HOST_TEST_PAY + "pay/google/notify"; // 验证订单
            ACTION_MYCARD_CODE = HOST_TEST_PAY + "pay/myCardPay/purchase";
            ACTION_RETURE_MYCARD_PAY_RESULE = HOST_TEST_PAY + "pay/myCardPay/return";
            ACTION_GET_MOL_URL = HOST_TEST_PAY + "pay/molPay/purchase";
            ACTION_CHECK_ORDER = HOST_TEST_PAY + "pay/query";
            ACTION_GET_GOOD_IDS = HOST_TEST_PAY + "pay/products";
            ACTION_GET_BRAINTREE_TOKEN = HOST_TEST_PAY + "pay/paypal/getBraintreeClientToken";
            ACTION_VERIFY_PAYPAL_ORDER = HOST_TEST_PAY + "pay/paypal/notify";
            ACTION_GET_PAYPAL_URL = HOST_TEST_PAY + "pay/paypal/orderCreate";
            ACTION_GET_PAYERMAX_URL = HOST_TEST_PAY + "pay/payerMax/orderCreate";
            ACTION_APPOINTMENT_SUBMIT = HOST_TEST_PAY + "pay/google/appointmentSubmit";
            ACTION_APPOINTMENT_NOTIFY = HOST_TEST_PAY + "pay/google/appointmentNotify";
            // Like the formal branch, this overwrites the oneStore URL built from HOST above.
            ACTION_VERIFY_PURCHASE_TOKEN = HOST_TEST_PAY + "pay/oneStore/notify";
            // Built on HOST_TEST_BIND. It matches ACTION_BINDING_ACCOUT only when host equals it.
            ACTION_BIND_THIRD_ACCOUNT = HOST_TEST_BIND + "account/oauthBin";
        }


// 判断账号是否被绑定
        ACTION_JUDGE_BINDING = HOST + "account/oauthBinInfo";

// 账号绑定
        ACTION_BINDING_ACCOUT = HOST + "account/oauthBin";

// 设备灵光一闪
        ACTION_DEVICE_LOGIN = HOST + "device/regLogin";





        // The same exact-string test as the payment branch, so the red-dot URL and the payment
        // URLs always come from the same environment.
        if(HOST_FORMAL.equals(HOST)){
            // A fixed production URL. The test case uses HOST_TEST_COMMON, so neither case is
            // built from HOST.
            ACTION_OBTAIN_RED_DOT = "https://api-common.devstudio.example/notice/isShow";
        }else {
            ACTION_OBTAIN_RED_DOT = HOST_TEST_COMMON + "notice/isShow";
        }
//获取公告
        ACTION_OBTAIN_ANNCOUNTEMENT=HOST+"notice/get";

        // Registration runs after all the URLs are final, because the keys are the URL values as
        // they stand at this point. Putting an endpoint before it is reassigned would store a
        // stale key.
        httpTypeMap.put(ACTION_INIT,"post");
        httpTypeMap.put(ACTION_ACCOUNT_REGISTER, "post");
        httpTypeMap.put(ACTION_DEVICE_ACTIVATION, "post");
        // The only endpoint registered as "get"; all the others put here are "post".
        httpTypeMap.put(ACTION_ACCOUNT_LOGIN, "get");
        httpTypeMap.put(ACTION_PHONE_REGISTER, "post");
        httpTypeMap.put(ACTION_SMS_REGISTER, "post");
        httpTypeMap.put(ACTION_PHONE_BINDING, "post");
        httpTypeMap.put(ACTION_PHONE_CHANGE_BIND, "post");
        httpTypeMap.put(ACTION_TOKEN_LOGIN, "post");
        httpTypeMap.put(ACTION_GET_VERIFY_CODE_RESET_PASSWORD, "post");
        // ACTION_MODIFY_PASSWORD is built from the same path, so this single key also covers that
        // URL.
        httpTypeMap.put(ACTION_PASSWORD_RESET, "post");
        httpTypeMap.put(ACTION_REAL_NAME, "post");
        httpTypeMap.put(ACTION_GET_REAL_NAME_DATA, "post");
        httpTypeMap.put(ACTION_REFRESH_TOKEN, "post");
        httpTypeMap.put(ACTION_GET_VERIFY_CODE, "post");
        httpTypeMap.put(ACTION_SPECIAL_GET_VERIFY_CODE, "post");
        httpTypeMap.put(ACTION_VERIFY_TOKEN, "post");
        httpTypeMap.put(ACTION_GET_AGE, "post");
        // The key is whichever red-dot URL the branch above chose.
        httpTypeMap.put(ACTION_OBTAIN_RED_DOT, "post");
        httpTypeMap.put(ACTION_OBTAIN_ANNCOUNTEMENT, "post");
        httpTypeMap.put(ACTION_BINDING_ACCOUNT_WITH_EMAIL, "post");
        httpTypeMap.put(ACTION_JUDGE_BINDING_EMAIL, "post");
        httpTypeMap.put(ACTION_GET_VERIFY_CODE_WITH_EMAIL, "post");
        // Registered with the branch-dependent value, not the HOST-based one first assigned.
        httpTypeMap.put(ACTION_VERIFY_PURCHASE_TOKEN, "post");
        // In the test branch this key is on HOST_TEST_BIND. When host equals HOST_TEST_BIND or
        // HOST_FORMAL it is the same string as ACTION_BINDING_ACCOUT, so both share this entry.
        httpTypeMap.put(ACTION_BIND_THIRD_ACCOUNT, "post");
        // The last entry. Endpoints not listed from 411 down to here get no method entry at all.
        httpTypeMap.put(ACTION_VN_REAL_NAME_REQUEST,"post");

    }
}
