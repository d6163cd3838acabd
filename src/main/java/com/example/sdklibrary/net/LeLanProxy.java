/*
 * Sends each account, login, binding, real-name, payment and support request to its WebServerApi
 * endpoint through LeLanHttpUtils.LeLanHttpPost, and turns the reply string into a typed bean.
 * Most methods pass the caller's map through HttpNetMap.createHashMap, post it, and hand a
 * non-empty reply to ApiResponseFactory.dataProcess under an endpoint key before parsed checks its
 * type. A few decode the reply directly with Gson, two return the raw string, and init and
 * createOrder build and sign their own parameter maps with NativeUtils.getSign. Typed methods
 * answer a null, empty or unconvertible reply with a bean carrying code 10001 and a localized
 * error message instead of null. Every method returns only after LeLanHttpPost hands back its
 * string, and the static commonParameter field is shared by init and createOrder.
 */
package com.example.sdklibrary.net;

import android.text.TextUtils;
import android.util.Log;

import com.example.sdklibrary.base.LeLanSDK;
import com.example.sdklibrary.bean.AccountRegisterData;
import com.example.sdklibrary.bean.Allbackinfo;
import com.example.sdklibrary.bean.Announcement;
import com.example.sdklibrary.bean.Antiaddiction;
import com.example.sdklibrary.bean.AuthenticationInfo;
import com.example.sdklibrary.bean.BindingAccount;
import com.example.sdklibrary.bean.BindingAccountListBean;
import com.example.sdklibrary.bean.Bindphone;
import com.example.sdklibrary.bean.BrainTreeTokenInfo;
import com.example.sdklibrary.bean.CommonParameter;
import com.example.sdklibrary.bean.CreateOrderBean;
import com.example.sdklibrary.bean.GoodIdsInfo;
import com.example.sdklibrary.bean.LeLanInitInfo;
import com.example.sdklibrary.bean.LeLanInitInfoBuilder;
import com.example.sdklibrary.bean.LoginData;
import com.example.sdklibrary.bean.MolPayBean;
import com.example.sdklibrary.bean.MyCardAuthCodeBean;
import com.example.sdklibrary.bean.PayerMaxBean;
import com.example.sdklibrary.bean.RealName;
import com.example.sdklibrary.bean.RefreshToken;
import com.example.sdklibrary.bean.ResetPwdInfo;
import com.example.sdklibrary.bean.TranslationInfo;
import com.example.sdklibrary.config.LeLanConfig;
import com.example.sdklibrary.utils.IPUtils;
import com.example.sdklibrary.utils.LanguageUtils;
import com.example.sdklibrary.utils.MobileInfoUtil;
import com.example.sdklibrary.utils.NativeUtils;
import com.example.sdklibrary.utils.NetAssistUtil;
import com.example.sdklibrary.utils.SharedPreferencesUtils;
import com.example.sdklibrary.utils.SystemUtil;
import com.example.sdklibrary.utils.Util;
import com.example.sdklibrary.utils.encryption.URLSortAndEncode;
import com.example.sdklibrary.utils.log.LeLanLog;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class LeLanProxy {

    /**
     * Prefix for the log output here: LeLanLog calls concatenate it into the message text, while
     * the android.util.Log calls pass it as the separate tag argument.
     */
    private static final String TAG = "LeLanProxy";

    /**
     * A static initializer runs once, when the class is first initialized, so this holds whatever
     * CommonParameter reference the SDK singleton returned at that moment. It is never reassigned
     * in this class; init reads project id, app id, SDK version and app secret from it, and
     * createOrder reads the first fields from it before switching to a freshly fetched local copy.
     */
    static CommonParameter commonParameter = LeLanSDK.getInstance().getCommonParameter();

    /**
     * The reply parsed as {@code type}; when it does not parse (JSONConversion then hands back its
     * JSONObject, or null; Gson gives null for an empty body), the client's 10001 answer instead of
     * a ClassCastException or null.
     */
    private static <T> T parsed(Object data, Class<T> type) {
        // isInstance is false for null, so a null result from dataProcess or Gson falls through to
        // the fallback bean rather than being cast; a matching object is returned unchanged.
        if (type.isInstance(data)) {
            return type.cast(data);
        }
        // The unconverted object is logged before the fallback is built, so the raw reply stays
        // visible when the caller sees only code 10001.
        LeLanLog.e(TAG + " reply not parsed as " + type.getSimpleName() + ": " + data);
        try {
            // The reflective fallback needs the bean type to have a public no-argument constructor
            // and public setCode(int) and setMessage(String) methods with exactly those parameter
            // types; a type lacking any of them ends in the exception below instead of a fallback
            // bean.
            T bean = type.getConstructor().newInstance();
            type.getMethod("setCode", int.class).invoke(bean, 10001);
            type.getMethod("setMessage", String.class).invoke(bean, LanguageUtils.lanuage(LeLanSDK.getInstance().getContext(), "syhw_server_exection_data_error"));
            return bean;
        } catch (ReflectiveOperationException e) {
            // A reflection failure becomes an unchecked exception. In the Gson-based methods the
            // surrounding catch (Exception) turns it into the hand-built 10001 bean; in the
            // dataProcess-based methods nothing catches it, so it reaches the caller.
            throw new IllegalStateException(e);
        }
    }


    /**
     * 初始化数据
     *
     * @throws UnsupportedEncodingException
     */
    public static LeLanInitInfo init() throws UnsupportedEncodingException {
        LeLanInitInfo leLanInitInfo = new LeLanInitInfoBuilder().createLeLanInitInfo();
        Map<String, String> map = new HashMap<String, String>();
        map.put("project_id", commonParameter.getProjectId());
        map.put("app_id", commonParameter.getAppId());
        // dev_str, like the other five fields, is part of the signature source below, so changing
        // or adding a field here changes the signed string.
        map.put("dev_str", Util.getImei(LeLanSDK.getInstance().getContext()));
        map.put("sdk_ver", commonParameter.getSdkVer());
        map.put("language", SystemUtil.getLocalLanguageAdaptServerType(LeLanSDK.getInstance().getContext()));
        // The timestamp is whole seconds: integer division drops the milliseconds, so 12345678 ms
        // becomes "12345".
        map.put("ts", "" + System.currentTimeMillis() / 1000);

        // The signature source is computed before "sign" is put into the map, so the signature
        // covers the six request fields and never itself.
        String signSource = URLSortAndEncode.sortAndEncode(map);
        // Any "%2A" in the encoded string is turned back into a literal "*" before signing; for
        // example "k=a%2Ab" is signed as "k=a*b". Only this signing copy changes, the map values
        // are left as they were put.
        if (signSource.contains("%2A")) {
            signSource = signSource.replace("%2A", "*");
        }
        // NativeUtils.getSign receives the context, the adjusted source and the app secret from
        // commonParameter; its result is posted alongside the fields it was computed from.
        String sign = NativeUtils.getSign(LeLanSDK.getInstance().getContext(), signSource, commonParameter.getApp_secret());
        map.put("sign", sign);

        LeLanLog.d(TAG + " URLSortAndEncode.sortAndEncode " + URLSortAndEncode.sortAndEncode(map));

        // The map is posted as built, without HttpNetMap.createHashMap, because it already carries
        // the common fields and the sign.
        String result = LeLanHttpUtils.LeLanHttpPost(WebServerApi.ACTION_INIT, map);
        LeLanLog.d(TAG + " WebServerApi.ACTION_INIT result =" + result);
        // A null or zero-length reply takes the builder fallback; any other reply is converted
        // under the ACTION_INIT key and then type-checked by parsed.
        if (!TextUtils.isEmpty(result) && !result.equals("")) {
            leLanInitInfo = parsed(ApiResponseFactory.dataProcess(WebServerApi.ACTION_INIT, result), LeLanInitInfo.class);
        } else {
            // This fallback sets result to false in addition to code 10001 and the localized
            // message, which the plain-bean fallbacks elsewhere in this class do not set.
            leLanInitInfo = new LeLanInitInfoBuilder().setCode(10001).setResult(false).setMessage(LanguageUtils.lanuage(LeLanSDK.getInstance().getContext(), "syhw_server_exection_data_error")).createLeLanInitInfo();
        }
        return leLanInitInfo;
    }


    /**
     * 账号注册
     *
     * @param map
     * @return
     * @throws UnsupportedEncodingException
     */
    public static AccountRegisterData accountRegister(Map<String, String> map) throws UnsupportedEncodingException {

        AccountRegisterData data = null;

        LeLanLog.d(TAG + " WebServerApi.ACTION_ACCOUNT_REGISTER" + WebServerApi.ACTION_ACCOUNT_REGISTER);

        // The caller's map goes through HttpNetMap.createHashMap and whatever that returns is what
        // gets posted to the register endpoint.
        String result = LeLanHttpUtils.LeLanHttpPost(WebServerApi.ACTION_ACCOUNT_REGISTER, HttpNetMap.getInstance().createHashMap(map));

        // Non-empty replies are converted under the ACTION_ACCOUNT_REGISTER key; parsed replaces
        // anything that did not become an AccountRegisterData with a 10001 bean.
        if (!TextUtils.isEmpty(result) && !result.equals("")) {
            data = parsed(ApiResponseFactory.dataProcess(WebServerApi.ACTION_ACCOUNT_REGISTER, result), AccountRegisterData.class);
        } else {
            // Fallback for a null or empty reply: code 10001 and the string looked up for the
            // "syhw_server_exection_data_error" key with the SDK context, the same pair parsed
            // uses.
            data = new AccountRegisterData();
            data.setCode(10001);
            data.setMessage(LanguageUtils.lanuage(LeLanSDK.getInstance().getContext(), "syhw_server_exection_data_error"));
        }
        return data;
    }


    /**
     * 获取验证码
     *
     * @param map
     * @return
     * @throws UnsupportedEncodingException
     */
    public static Allbackinfo getSMScode(Map<String, String> map) throws UnsupportedEncodingException {

        Allbackinfo allbackinfo = null;

        LeLanLog.d(TAG + " WebServerApi.ACTION_GET_VERIFY_CODE" + WebServerApi.ACTION_SPECIAL_GET_VERIFY_CODE);

        // The request is posted to ACTION_GET_VERIFY_CODE; getSpecialSMScode below differs from
        // this method in the endpoint it posts to.
        String result = LeLanHttpUtils.LeLanHttpPost(WebServerApi.ACTION_GET_VERIFY_CODE, HttpNetMap.getInstance().createHashMap(map));

        if (!TextUtils.isEmpty(result) && !result.equals("")) {
            // The reply is converted under the shared WebServerApi.ALL_BACK_INFO key rather than
            // an endpoint key; getSpecialSMScode, verifytoken and getfacilityinfo use the same
            // key, so all four depend on one Allbackinfo conversion.
            allbackinfo = parsed(ApiResponseFactory.dataProcess(WebServerApi.ALL_BACK_INFO, result), Allbackinfo.class);

        } else {
            allbackinfo = new Allbackinfo();
            allbackinfo.setCode(10001);
            allbackinfo.setMessage(LanguageUtils.lanuage(LeLanSDK.getInstance().getContext(), "syhw_server_exection_data_error"));


        }

        return allbackinfo;
    }


    /**
     * Same flow as getSMScode, with the request posted to ACTION_SPECIAL_GET_VERIFY_CODE and the
     * reply converted under ALL_BACK_INFO.
     */
    public static Allbackinfo getSpecialSMScode(Map<String, String> map) throws UnsupportedEncodingException {

        Allbackinfo allbackinfo = null;

        LeLanLog.d(TAG + " WebServerApi.ACTION_SPECIAL_GET_VERIFY_CODE" + WebServerApi.ACTION_SPECIAL_GET_VERIFY_CODE);

        String result = LeLanHttpUtils.LeLanHttpPost(WebServerApi.ACTION_SPECIAL_GET_VERIFY_CODE, HttpNetMap.getInstance().createHashMap(map));

        if (!TextUtils.isEmpty(result) && !result.equals("")) {
            allbackinfo = parsed(ApiResponseFactory.dataProcess(WebServerApi.ALL_BACK_INFO, result), Allbackinfo.class);
        } else {
            allbackinfo = new Allbackinfo();
            allbackinfo.setCode(10001);
            allbackinfo.setMessage(LanguageUtils.lanuage(LeLanSDK.getInstance().getContext(), "syhw_server_exection_data_error"));
        }
        return allbackinfo;
    }


    /**
     * 登录
     *
     * @param map
     * @param loginType 0为ACTION_ACCOUNT_LOGIN，1为短信，2为手机注册，3为token登录，其他返回错误
     * @return
     * @throws UnsupportedEncodingException
     */
    public static LoginData alllogin(Map<String, String> map, int loginType) throws UnsupportedEncodingException {

        LoginData data = null;


        LeLanLog.d(TAG + " WebServerApi.ACTION_ACCOUNT_LOGIN" + WebServerApi.ACTION_ACCOUNT_LOGIN);

        // loginType picks the endpoint, and each branch converts the reply under the same key it
        // posted to. For example loginType 2 posts to ACTION_PHONE_REGISTER and converts under
        // ACTION_PHONE_REGISTER.
        if (loginType == 0) {

            // Type 0 posts to ACTION_ACCOUNT_LOGIN; the raw reply is then logged at error level
            // through android.util.Log.
            String result = LeLanHttpUtils.LeLanHttpPost(WebServerApi.ACTION_ACCOUNT_LOGIN, HttpNetMap.getInstance().createHashMap(map));
            Log.e(TAG, "alllogin: result  >>>  " + result);
            if (!TextUtils.isEmpty(result) && !result.equals("")) {
                data = parsed(ApiResponseFactory.dataProcess(WebServerApi.ACTION_ACCOUNT_LOGIN, result), LoginData.class);
            } else {
                data = new LoginData();
                data.setCode(10001);
                data.setMessage(LanguageUtils.lanuage(LeLanSDK.getInstance().getContext(), "syhw_server_exection_data_error"));
            }
        } else if (loginType == 1) {
            //短信登录
            String result = LeLanHttpUtils.LeLanHttpPost(WebServerApi.ACTION_SMS_REGISTER, HttpNetMap.getInstance().createHashMap(map));
            // Type 1 posts to ACTION_SMS_REGISTER; an empty reply yields the 10001 LoginData,
            // otherwise the reply is converted under that key.
            if (!TextUtils.isEmpty(result) && !result.equals("")) {
                data = parsed(ApiResponseFactory.dataProcess(WebServerApi.ACTION_SMS_REGISTER, result), LoginData.class);
            } else {
                data = new LoginData();
                data.setCode(10001);
                data.setMessage(LanguageUtils.lanuage(LeLanSDK.getInstance().getContext(), "syhw_server_exection_data_error"));
            }
        } else if (loginType == 2) {

            // Type 2 uses ACTION_PHONE_REGISTER but still returns a LoginData, whereas
            // phoneRegister posts to the same endpoint and hands back the raw string.
            String result = LeLanHttpUtils.LeLanHttpPost(WebServerApi.ACTION_PHONE_REGISTER, HttpNetMap.getInstance().createHashMap(map));
            if (!TextUtils.isEmpty(result) && !result.equals("")) {
                data = parsed(ApiResponseFactory.dataProcess(WebServerApi.ACTION_PHONE_REGISTER, result), LoginData.class);
            } else {
                data = new LoginData();
                data.setCode(10001);
                data.setMessage(LanguageUtils.lanuage(LeLanSDK.getInstance().getContext(), "syhw_server_exection_data_error"));
            }
        } else if (loginType == 3) {

            // Type 3 is the same request and conversion as tokenlogin: ACTION_TOKEN_LOGIN for both
            // the post and the dataProcess key.
            String result = LeLanHttpUtils.LeLanHttpPost(WebServerApi.ACTION_TOKEN_LOGIN, HttpNetMap.getInstance().createHashMap(map));

            if (!TextUtils.isEmpty(result) && !result.equals("")) {

                data = parsed(ApiResponseFactory.dataProcess(WebServerApi.ACTION_TOKEN_LOGIN, result), LoginData.class);
            } else {
                data = new LoginData();
                data.setMessage(LanguageUtils.lanuage(LeLanSDK.getInstance().getContext(), "syhw_server_exection_data_error"));
                data.setCode(10001);
            }
        } else {
            // Any other value, such as 4 or -1, makes no request at all and returns a 10001
            // LoginData at once.
            data = new LoginData();
            data.setMessage(LanguageUtils.lanuage(LeLanSDK.getInstance().getContext(), "syhw_server_exection_data_error"));
            data.setCode(10001);
        }

        return data;
    }

    public static LoginData deviceLogin(Map<String, String> map) throws UnsupportedEncodingException {
        LoginData data = null;
        LeLanLog.d("LeLanProxy commonParmeter=" + commonParameter.toString());

        LeLanLog.d(TAG + " WebServerApi.ACTION_DEVICE_LOGIN" + WebServerApi.ACTION_DEVICE_LOGIN);

        // Posted to ACTION_DEVICE_LOGIN after the common parameters are logged; the raw reply is
        // logged at error level next.
        String result = LeLanHttpUtils.LeLanHttpPost(WebServerApi.ACTION_DEVICE_LOGIN, HttpNetMap.getInstance().createHashMap(map));

        Log.e(TAG, "alllogin: result  >>>  " + result);

        if (!TextUtils.isEmpty(result) && !result.equals("")) {

            // The device-login reply is converted under the ACTION_TOKEN_LOGIN key, the same key
            // tokenlogin and alllogin type 3 use, so it goes through that conversion path.
            data = parsed(ApiResponseFactory.dataProcess(WebServerApi.ACTION_TOKEN_LOGIN, result), LoginData.class);
        } else {
            data = new LoginData();
            data.setCode(10001);
            data.setMessage(LanguageUtils.lanuage(LeLanSDK.getInstance().getContext(), "syhw_server_exection_data_error"));
        }
        return data;
    }


    public static String phoneRegister(Map<String, String> map) throws UnsupportedEncodingException {

        LeLanLog.d(TAG + " WebServerApi.ACTION_INIT" + WebServerApi.ACTION_PHONE_REGISTER);

        // The reply string is returned unconverted: a null or empty reply reaches the caller as
        // is, with no 10001 bean, and the caller has to decode it.
        return LeLanHttpUtils.LeLanHttpPost(WebServerApi.ACTION_PHONE_REGISTER, HttpNetMap.getInstance().createHashMap(map));
    }


    /**
     * 手机绑定
     *
     * @param map
     * @return
     * @throws UnsupportedEncodingException
     */
    public static Bindphone phonebinding(Map<String, String> map) throws UnsupportedEncodingException {

        Bindphone bindphone = null;


        LeLanLog.d(TAG + " WebServerApi.ACTION_PHONE_BINDING" + WebServerApi.ACTION_PHONE_BINDING);

        // Posts the binding request; a non-empty reply is converted under ACTION_PHONE_BINDING and
        // checked against Bindphone.
        String result = LeLanHttpUtils.LeLanHttpPost(WebServerApi.ACTION_PHONE_BINDING, HttpNetMap.getInstance().createHashMap(map));

        if (!TextUtils.isEmpty(result) && !result.equals("")) {
            bindphone = parsed(ApiResponseFactory.dataProcess(WebServerApi.ACTION_PHONE_BINDING, result), Bindphone.class);
        } else {
            bindphone = new Bindphone();
            bindphone.setCode(10001);
            bindphone.setMessage(LanguageUtils.lanuage(LeLanSDK.getInstance().getContext(), "syhw_server_exection_data_error"));
        }
        return bindphone;
    }


    /**
     * 找回密码
     *
     * @param map
     * @return
     * @throws UnsupportedEncodingException
     */
    public static ResetPwdInfo findpassword(Map<String, String> map) throws UnsupportedEncodingException {

        ResetPwdInfo resetPwdInfo = null;

        LeLanLog.d(TAG + " WebServerApi.ACTION_GET_VERIFY_CODE_RESET_PASSWORD" + WebServerApi.ACTION_GET_VERIFY_CODE_RESET_PASSWORD);

        // Posts to ACTION_GET_VERIFY_CODE_RESET_PASSWORD and logs the raw reply at error level
        // before conversion under the same key.
        String result = LeLanHttpUtils.LeLanHttpPost(WebServerApi.ACTION_GET_VERIFY_CODE_RESET_PASSWORD, HttpNetMap.getInstance().createHashMap(map));
        Log.e(TAG, "findpassword:result  >>>>>> " + result);
        if (!TextUtils.isEmpty(result) && !result.equals("")) {
            resetPwdInfo = parsed(ApiResponseFactory.dataProcess(WebServerApi.ACTION_GET_VERIFY_CODE_RESET_PASSWORD, result), ResetPwdInfo.class);
        } else {
            resetPwdInfo = new ResetPwdInfo();
            resetPwdInfo.setCode(10001);
            resetPwdInfo.setMessage(LanguageUtils.lanuage(LeLanSDK.getInstance().getContext(), "syhw_server_exection_data_error"));

        }
        return resetPwdInfo;
    }


    public static AuthenticationInfo realname(Map<String, String> map) throws UnsupportedEncodingException {

        AuthenticationInfo authenticationInfo = null;

        LeLanLog.d(TAG + " WebServerApi.ACTION_REAL_NAME" + WebServerApi.ACTION_REAL_NAME);

        String result = LeLanHttpUtils.LeLanHttpPost(WebServerApi.ACTION_REAL_NAME, HttpNetMap.getInstance().createHashMap(map));

        // The TextUtils.isEmpty check alone decides the branch here; it is true for both null and
        // a zero-length reply.
        if (!TextUtils.isEmpty(result)) {
            authenticationInfo = parsed(ApiResponseFactory.dataProcess(WebServerApi.ACTION_REAL_NAME, result), AuthenticationInfo.class);
        } else {
            authenticationInfo = new AuthenticationInfo();
            authenticationInfo.setCode(10001);
            authenticationInfo.setMessage(LanguageUtils.lanuage(LeLanSDK.getInstance().getContext(), "syhw_server_exection_data_error"));
        }

        return authenticationInfo;

    }

    public static RealName getrealnameinfo(Map<String, String> map) throws UnsupportedEncodingException {

        RealName realName = null;

        LeLanLog.d(TAG + " WebServerApi.ACTION_GET_REAL_NAME_DATA" + WebServerApi.ACTION_GET_REAL_NAME_DATA);

        // Posts to ACTION_GET_REAL_NAME_DATA; vnRealNamRequest converts its own reply under this
        // same key.
        String result = LeLanHttpUtils.LeLanHttpPost(WebServerApi.ACTION_GET_REAL_NAME_DATA, HttpNetMap.getInstance().createHashMap(map));

        if (!TextUtils.isEmpty(result) && !result.equals("")) {
            realName = parsed(ApiResponseFactory.dataProcess(WebServerApi.ACTION_GET_REAL_NAME_DATA, result), RealName.class);
        } else {
            realName = new RealName();
            realName.setCode(10001);
            realName.setMessage(LanguageUtils.lanuage(LeLanSDK.getInstance().getContext(), "syhw_server_exection_data_error"));
        }

        return realName;

    }

    public static Antiaddiction getageinfo(Map<String, String> map) throws UnsupportedEncodingException {
        Antiaddiction antiaddiction = null;
        LeLanLog.d(TAG + " WebServerApi.ACTION_GET_AGE" + WebServerApi.ACTION_GET_AGE);

        // Posts to ACTION_GET_AGE and converts under that key into Antiaddiction.
        String result = LeLanHttpUtils.LeLanHttpPost(WebServerApi.ACTION_GET_AGE, HttpNetMap.getInstance().createHashMap(map));

        if (!TextUtils.isEmpty(result) && !result.equals("")) {
            antiaddiction = parsed(ApiResponseFactory.dataProcess(WebServerApi.ACTION_GET_AGE, result), Antiaddiction.class);
        } else {
            antiaddiction = new Antiaddiction();
            antiaddiction.setCode(10001);
            antiaddiction.setMessage(LanguageUtils.lanuage(LeLanSDK.getInstance().getContext(), "syhw_server_exection_data_error"));
        }
        return antiaddiction;
    }

    public static LoginData tokenlogin(Map<String, String> map) throws UnsupportedEncodingException {
        LoginData data = null;


        LeLanLog.d(TAG + " WebServerApi.ACTION_TOKEN_LOGIN" + WebServerApi.ACTION_TOKEN_LOGIN);

        // Same endpoint and conversion key as alllogin with loginType 3; the raw reply is logged
        // at error level before conversion.
        String result = LeLanHttpUtils.LeLanHttpPost(WebServerApi.ACTION_TOKEN_LOGIN, HttpNetMap.getInstance().createHashMap(map));

        Log.e(TAG, "tokenlogin:  result >>>>>>>>  " + result);

        if (!TextUtils.isEmpty(result) && !result.equals("")) {
            data = parsed(ApiResponseFactory.dataProcess(WebServerApi.ACTION_TOKEN_LOGIN, result), LoginData.class);
        } else {
            data = new LoginData();
            data.setMessage(LanguageUtils.lanuage(LeLanSDK.getInstance().getContext(), "syhw_server_exection_data_error"));
            data.setCode(10001);
        }
        return data;

    }

    public static RefreshToken refreshToken(Map<String, String> map) throws UnsupportedEncodingException {


        RefreshToken refreshToken = null;
        LeLanLog.d(TAG + " WebServerApi.ACTION_REFRESH_TOKEN" + WebServerApi.ACTION_REFRESH_TOKEN);
        // Posts to ACTION_REFRESH_TOKEN; a non-empty reply is converted under that key into
        // RefreshToken.
        String result = LeLanHttpUtils.LeLanHttpPost(WebServerApi.ACTION_REFRESH_TOKEN, HttpNetMap.getInstance().createHashMap(map));
        if (!TextUtils.isEmpty(result) && !result.equals("")) {

            refreshToken = parsed(ApiResponseFactory.dataProcess(WebServerApi.ACTION_REFRESH_TOKEN, result), RefreshToken.class);
        } else {
            refreshToken = new RefreshToken();
            refreshToken.setMessage(LanguageUtils.lanuage(LeLanSDK.getInstance().getContext(), "syhw_server_exection_data_error"));
            refreshToken.setCode(10001);
        }
        return refreshToken;
    }

    public static Allbackinfo verifytoken(Map<String, String> map) throws UnsupportedEncodingException {
        LeLanLog.d(TAG + " WebServerApi.ACTION_INIT" + WebServerApi.ACTION_VERIFY_TOKEN);

        String result = LeLanHttpUtils.LeLanHttpPost(WebServerApi.ACTION_VERIFY_TOKEN, HttpNetMap.getInstance().createHashMap(map));

        Allbackinfo allbackinfo = null;

        // The branches are written empty-first here, but the outcome matches the other methods:
        // null or empty gives 10001, anything else is converted under ALL_BACK_INFO.
        if (TextUtils.isEmpty(result)) {
            allbackinfo = new Allbackinfo();
            allbackinfo.setMessage(LanguageUtils.lanuage(LeLanSDK.getInstance().getContext(), "syhw_server_exection_data_error"));
            allbackinfo.setCode(10001);
        } else {
            allbackinfo = parsed(ApiResponseFactory.dataProcess(WebServerApi.ALL_BACK_INFO, result), Allbackinfo.class);
        }

        return allbackinfo;
    }

    public static Allbackinfo getfacilityinfo(Map<String, String> map) throws UnsupportedEncodingException {
        LeLanLog.d("LeLanProxy commonParmeter=" + commonParameter.toString());
        LeLanLog.d(TAG + " WebServerApi.ACTION_VERIFY_TOKEN  " + WebServerApi.ACTION_VERIFY_TOKEN);

        // The request goes to ACTION_DEVICE_ACTIVATION, and a non-empty reply is converted under
        // the shared ALL_BACK_INFO key.
        String result = LeLanHttpUtils.LeLanHttpPost(WebServerApi.ACTION_DEVICE_ACTIVATION, HttpNetMap.getInstance().createHashMap(map));

        LeLanLog.d("getfacilityinfo  result   >>>>>  " + result);
        Allbackinfo allbackinfo = null;

        if (TextUtils.isEmpty(result)) {
            allbackinfo = new Allbackinfo();
            allbackinfo.setMessage(LanguageUtils.lanuage(LeLanSDK.getInstance().getContext(), "syhw_server_exection_data_error"));
            allbackinfo.setCode(10001);
        } else {
            allbackinfo = parsed(ApiResponseFactory.dataProcess(WebServerApi.ALL_BACK_INFO, result), Allbackinfo.class);
        }

        return allbackinfo;
    }


    public static String obtainRedDotInfo(Map<String, String> map) throws UnsupportedEncodingException {
        LeLanLog.d(TAG + " WebServerApi.ACTION_OBTAIN_RED_DOT  " + WebServerApi.ACTION_OBTAIN_RED_DOT);

        // Like phoneRegister, the reply string is logged and returned unconverted, so null or
        // empty replies reach the caller unchanged.
        String result = LeLanHttpUtils.LeLanHttpPost(WebServerApi.ACTION_OBTAIN_RED_DOT, HttpNetMap.getInstance().createHashMap(map));

        LeLanLog.d("obtainRedDotInfo  result = " + result);

        return result;
    }


    public static Announcement obtainAnnouncementInfo(Map<String, String> map) throws UnsupportedEncodingException {
        LeLanLog.d(TAG + " WebServerApi.ACTION_OBTAIN_ANNCOUNTEMENT  " + WebServerApi.ACTION_OBTAIN_ANNCOUNTEMENT);

        String result = LeLanHttpUtils.LeLanHttpPost(WebServerApi.ACTION_OBTAIN_ANNCOUNTEMENT, HttpNetMap.getInstance().createHashMap(map));

        LeLanLog.d(TAG + " WebServerApi.ACTION_INIT result=" + result);

        Announcement announcement = null;

        if (TextUtils.isEmpty(result)) {
            announcement = new Announcement();
            announcement.setCode(10001);
            announcement.setMessage(LanguageUtils.lanuage(LeLanSDK.getInstance().getContext(), "syhw_server_exection_data_error"));

        } else {
            // Non-empty replies are converted under ACTION_OBTAIN_ANNCOUNTEMENT into Announcement.
            announcement = parsed(ApiResponseFactory.dataProcess(WebServerApi.ACTION_OBTAIN_ANNCOUNTEMENT, result), Announcement.class);
        }

        // announcement is non-null here: both branches assign a bean, and parsed either returns
        // one or throws, so getCode cannot hit a null reference.
        LeLanLog.d("obtainAnnouncementInfo  result = " + announcement.getCode());

        return announcement;
    }


    public static BindingAccount judgeBindingAccount(Map<String, String> map) throws UnsupportedEncodingException {

        BindingAccount bindingAccount = null;

        LeLanLog.d(TAG + " WebServerApi.ACTION_JUDGE_BINDING_EMAIL" + WebServerApi.ACTION_JUDGE_BINDING_EMAIL);

        // Posts to ACTION_JUDGE_BINDING_EMAIL and converts under the same key into BindingAccount.
        String result = LeLanHttpUtils.LeLanHttpPost(WebServerApi.ACTION_JUDGE_BINDING_EMAIL, HttpNetMap.getInstance().createHashMap(map));

        if (TextUtils.isEmpty(result)) {
            bindingAccount = new BindingAccount();
            bindingAccount.setMessage(LanguageUtils.lanuage(LeLanSDK.getInstance().getContext(), "syhw_server_exection_data_error"));
            bindingAccount.setCode(10001);
        } else {

            bindingAccount = parsed(ApiResponseFactory.dataProcess(WebServerApi.ACTION_JUDGE_BINDING_EMAIL, result), BindingAccount.class);
        }
        return bindingAccount;
    }


    public static BindingAccount bindingWithEmail(Map<String, String> map) throws UnsupportedEncodingException {
        BindingAccount bindingAccount = null;

        LeLanLog.d(TAG + " WebServerApi.ACTION_BIND_THIRD_ACCOUNT " + WebServerApi.ACTION_BIND_THIRD_ACCOUNT);

        // The request goes to ACTION_BIND_THIRD_ACCOUNT; the raw reply is logged before the empty
        // check.
        String result = LeLanHttpUtils.LeLanHttpPost(WebServerApi.ACTION_BIND_THIRD_ACCOUNT, HttpNetMap.getInstance().createHashMap(map));
        LeLanLog.d(TAG + " bindingWithEmail result " + result);
        if (TextUtils.isEmpty(result)) {
            bindingAccount = new BindingAccount();
            bindingAccount.setMessage(LanguageUtils.lanuage(LeLanSDK.getInstance().getContext(), "syhw_server_exection_data_error"));
            bindingAccount.setCode(10001);
        } else {
            bindingAccount = parsed(ApiResponseFactory.dataProcess(WebServerApi.ACTION_BIND_THIRD_ACCOUNT, result), BindingAccount.class);
        }

        return bindingAccount;

    }


    public static Allbackinfo getCodeWithEmail(Map<String, String> map) throws UnsupportedEncodingException {

        Allbackinfo allbackinfo = null;

        LeLanLog.d(TAG + " WebServerApi.ACTION_GET_VERIFY_CODE_WITH_EMAIL" + WebServerApi.ACTION_GET_VERIFY_CODE_WITH_EMAIL);

        // Posts to ACTION_GET_VERIFY_CODE_WITH_EMAIL and, unlike getSMScode, converts under that
        // endpoint key rather than ALL_BACK_INFO.
        String result = LeLanHttpUtils.LeLanHttpPost(WebServerApi.ACTION_GET_VERIFY_CODE_WITH_EMAIL, HttpNetMap.getInstance().createHashMap(map));

        if (TextUtils.isEmpty(result)) {
            allbackinfo = new Allbackinfo();
            allbackinfo.setMessage(LanguageUtils.lanuage(LeLanSDK.getInstance().getContext(), "syhw_server_exection_data_error"));
            allbackinfo.setCode(10001);
        } else {
            allbackinfo = parsed(ApiResponseFactory.dataProcess(WebServerApi.ACTION_GET_VERIFY_CODE_WITH_EMAIL, result), Allbackinfo.class);
        }

        return allbackinfo;
    }


    public static ResetPwdInfo modifyPassword(Map<String, String> map) throws UnsupportedEncodingException {
        ResetPwdInfo resetPwdInfo = null;

        LeLanLog.d(TAG + " WebServerApi.ACTION_MODIFY_PASSWORD" + WebServerApi.ACTION_MODIFY_PASSWORD);

        // Posts to ACTION_MODIFY_PASSWORD; both password methods here and findpassword return
        // ResetPwdInfo, each converted under its own endpoint key.
        String result = LeLanHttpUtils.LeLanHttpPost(WebServerApi.ACTION_MODIFY_PASSWORD, HttpNetMap.getInstance().createHashMap(map));

        if (TextUtils.isEmpty(result)) {
            resetPwdInfo = new ResetPwdInfo();
            resetPwdInfo.setMessage(LanguageUtils.lanuage(LeLanSDK.getInstance().getContext(), "syhw_server_exection_data_error"));
            resetPwdInfo.setCode(10001);
        } else {

            resetPwdInfo = parsed(ApiResponseFactory.dataProcess(WebServerApi.ACTION_MODIFY_PASSWORD, result), ResetPwdInfo.class);
        }
        return resetPwdInfo;
    }


    public static ResetPwdInfo modifyPasswordWithEmail(Map<String, String> map) throws UnsupportedEncodingException {
        ResetPwdInfo resetPwdInfo = null;

        LeLanLog.d(TAG + " WebServerApi.ACTION_MODIFY_PASSWORD_WITH_EMAIL" + WebServerApi.ACTION_MODIFY_PASSWORD_WITH_EMAIL);

        // Posts to ACTION_MODIFY_PASSWORD_WITH_EMAIL and converts under that key.
        String result = LeLanHttpUtils.LeLanHttpPost(WebServerApi.ACTION_MODIFY_PASSWORD_WITH_EMAIL, HttpNetMap.getInstance().createHashMap(map));

        if (TextUtils.isEmpty(result)) {
            resetPwdInfo = new ResetPwdInfo();
            resetPwdInfo.setMessage(LanguageUtils.lanuage(LeLanSDK.getInstance().getContext(), "syhw_server_exection_data_error"));
            resetPwdInfo.setCode(10001);
        } else {

            resetPwdInfo = parsed(ApiResponseFactory.dataProcess(WebServerApi.ACTION_MODIFY_PASSWORD_WITH_EMAIL, result), ResetPwdInfo.class);
        }
        return resetPwdInfo;
    }


    /**
     * Facebook登陆
     *
     * @param map
     * @return
     * @throws UnsupportedEncodingException
     */
    public static LoginData facebookLogin(Map<String, String> map) throws UnsupportedEncodingException {

        LoginData data = null;

        LeLanLog.d(TAG + " WebServerApi.ACTION_FACEBOOK_LOGIN" + WebServerApi.ACTION_FACEBOOK_LOGIN);

        // Posts the caller's map to ACTION_FACEBOOK_LOGIN; a non-empty reply becomes LoginData
        // through the key of the same name.
        String result = LeLanHttpUtils.LeLanHttpPost(WebServerApi.ACTION_FACEBOOK_LOGIN, HttpNetMap.getInstance().createHashMap(map));

        if (TextUtils.isEmpty(result)) {
            data = new LoginData();
            data.setMessage(LanguageUtils.lanuage(LeLanSDK.getInstance().getContext(), "syhw_server_exection_data_error"));
            data.setCode(10001);
        } else {
            data = parsed(ApiResponseFactory.dataProcess(WebServerApi.ACTION_FACEBOOK_LOGIN, result), LoginData.class);
        }
        return data;
    }


    /**
     * Google登录
     *
     * @param map
     * @return
     * @throws UnsupportedEncodingException
     */
    public static LoginData googleLogin(Map<String, String> map) throws UnsupportedEncodingException {

        LoginData data = null;

        LeLanLog.d(TAG + " WebServerApi.ACTION_GOOGLE_LOGIN" + WebServerApi.ACTION_GOOGLE_LOGIN);
        // The caller's map is logged in full before it is posted.
        LeLanLog.d(TAG + " WebServerApi.ACTION_GOOGLE_LOGIN result:" + map.toString());

        // Posts to ACTION_GOOGLE_LOGIN; the raw reply is logged before conversion under the same
        // key.
        String result = LeLanHttpUtils.LeLanHttpPost(WebServerApi.ACTION_GOOGLE_LOGIN, HttpNetMap.getInstance().createHashMap(map));

        LeLanLog.d(TAG + " WebServerApi.ACTION_GOOGLE_LOGIN result:" + result);


        if (TextUtils.isEmpty(result)) {
            data = new LoginData();
            data.setMessage(LanguageUtils.lanuage(LeLanSDK.getInstance().getContext(), "syhw_server_exection_data_error"));
            data.setCode(10001);
        } else {
            data = parsed(ApiResponseFactory.dataProcess(WebServerApi.ACTION_GOOGLE_LOGIN, result), LoginData.class);
        }
        return data;
    }

    /**
     * 第三方帐号注册
     *
     * @param map
     * @return
     * @throws UnsupportedEncodingException
     */
    public static LoginData otherAccountRegister(Map<String, String> map) throws UnsupportedEncodingException {

        LoginData data = null;

        LeLanLog.d(TAG + " WebServerApi.ACTION_OTHER_ACCOUNT_REGISTER" + WebServerApi.ACTION_OTHER_ACCOUNT_REGISTER);

        // Posts to ACTION_OTHER_ACCOUNT_REGISTER; the reply is read as LoginData, like the other
        // login and binding calls.
        String result = LeLanHttpUtils.LeLanHttpPost(WebServerApi.ACTION_OTHER_ACCOUNT_REGISTER, HttpNetMap.getInstance().createHashMap(map));

        if (TextUtils.isEmpty(result)) {
            data = new LoginData();
            data.setMessage(LanguageUtils.lanuage(LeLanSDK.getInstance().getContext(), "syhw_server_exection_data_error"));
            data.setCode(10001);
        } else {
            data = parsed(ApiResponseFactory.dataProcess(WebServerApi.ACTION_OTHER_ACCOUNT_REGISTER, result), LoginData.class);
        }
        return data;
    }


    /**
     * 创建订单
     *
     * @param map
     * @return
     * @throws UnsupportedEncodingException
     */
    public static CreateOrderBean createOrder(Map<String, String> map, String p_type, String rebate) throws UnsupportedEncodingException {

        // The caller's map is copied, so the fields added below never change the caller's map; the
        // six common fields then overwrite any same-named keys the caller passed.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.putAll(map);
        paramsMap.put("project_id", commonParameter.getProjectId());
        paramsMap.put("app_id", commonParameter.getAppId());
        paramsMap.put("dev_str", Util.getImei(LeLanSDK.getInstance().getContext()));
        paramsMap.put("sdk_ver", commonParameter.getSdkVer());
        paramsMap.put("language", SystemUtil.getLocalLanguageAdaptServerType(LeLanSDK.getInstance().getContext()));
        paramsMap.put("ts", "" + System.currentTimeMillis() / 1000);

        // This local variable hides the static field for the rest of the method, so channel_id and
        // the app secret come from a fresh getCommonParameter call, while the six fields above
        // came from the static field.
        CommonParameter commonParameter = LeLanSDK.getInstance().getCommonParameter();
        String channel_id = commonParameter.getChannel_id();
        // An empty or null channel id falls back to LeLanConfig.channel_id turned into a string; a
        // non-empty one is used as is.
        String finalChannelId = TextUtils.isEmpty(channel_id) ? "" + LeLanConfig.channel_id : channel_id;
        paramsMap.put("channel_id", finalChannelId);
        paramsMap.put("ip", IPUtils.getIPAddress(LeLanSDK.getInstance().getContext()));
        paramsMap.put("app_type", "1");
        // When MobileInfoUtil.getIMEI gives null or an empty string, "imei" is sent as an empty
        // string.
        paramsMap.put("imei", TextUtils.isEmpty(MobileInfoUtil.getIMEI(LeLanSDK.getInstance().getContext())) ? "" : MobileInfoUtil.getIMEI(LeLanSDK.getInstance().getContext()));
        paramsMap.put("android_id", Util.getAndroidID(LeLanSDK.getInstance().getContext()));
        // gps_adid and referrer come from shared preferences under "google_gaid" and
        // "google_referrer" with "" as the default, passed through String.valueOf.
        paramsMap.put("gps_adid", String.valueOf(SharedPreferencesUtils.getParam(LeLanSDK.getInstance().getContext(), "google_gaid", "")));
        paramsMap.put("referrer", String.valueOf(SharedPreferencesUtils.getParam(LeLanSDK.getInstance().getContext(), "google_referrer", "")));
        paramsMap.put("user_agent", SystemUtil.getUserAgent());
        paramsMap.put("os_ver", SystemUtil.getSystemVersion());
        paramsMap.put("model", SystemUtil.getSystemModel());
        // The network type is turned into its string form by concatenation with an empty string.
        paramsMap.put("network", "" + NetAssistUtil.getNetworkType(LeLanSDK.getInstance().getContext()));
        paramsMap.put("manufacturer", SystemUtil.getDeviceBrand());

        LeLanLog.d("LeLanProxy commonParmeter=" + commonParameter.toString());

        LeLanLog.d(TAG + " URLSortAndEncode.sortAndEncode " + URLSortAndEncode.sortAndEncode(paramsMap));

        // The signature source covers every field gathered so far, including the caller's own
        // keys; the "%2A" step below matches the one in init.
        String signSource = URLSortAndEncode.sortAndEncode(paramsMap);
        if (signSource.contains("%2A")) {
            signSource = signSource.replace("%2A", "*");
        }
        // Signed with the app secret from the local commonParameter; a "sign" key the caller may
        // have passed is overwritten by this put.
        String sign = NativeUtils.getSign(LeLanSDK.getInstance().getContext(), signSource, commonParameter.getApp_secret());
        paramsMap.put("sign", sign);
        LeLanLog.d(TAG + " sign " + sign);
        // p_type and reduce are added after signing and are not part of the sign
        paramsMap.put("p_type", p_type);
        // If the caller's map already held "p_type" or "reduce", those values went into the
        // signature source and are now replaced by the arguments, so the posted values differ from
        // the signed ones. The rebate argument is sent under the key "reduce".
        paramsMap.put("reduce", rebate);

        CreateOrderBean data = null;

        LeLanLog.d(TAG + " WebServerApi.ACTION_CREATE_ORDER" + WebServerApi.ACTION_CREATE_ORDER);

        // paramsMap is posted directly, without HttpNetMap.createHashMap, since it already holds
        // the common fields and the sign.
        String result = LeLanHttpUtils.LeLanHttpPost(WebServerApi.ACTION_CREATE_ORDER, paramsMap);
        Log.e("creadOrder", "WebServerApi.ACTION_CREATE_ORDER" + WebServerApi.ACTION_CREATE_ORDER);
        Log.e("creadOrder", "params" + paramsMap.toString());
        Log.e("creadOrder", "LeLanProxy WebServerApi.ACTION_CREATE_ORDER result" + result);

        if (TextUtils.isEmpty(result)) {
            data = new CreateOrderBean();
            data.setMessage(LanguageUtils.lanuage(LeLanSDK.getInstance().getContext(), "syhw_server_exection_data_error"));
            data.setCode(10001);
        } else {
            // Non-empty replies are converted under ACTION_CREATE_ORDER into CreateOrderBean.
            data = parsed(ApiResponseFactory.dataProcess(WebServerApi.ACTION_CREATE_ORDER, result), CreateOrderBean.class);
        }
        return data;

    }


    /**
     * 校验订单
     *
     * @param map
     * @return
     * @throws UnsupportedEncodingException
     */
    public static Allbackinfo verifyOrder(Map<String, String> map) throws UnsupportedEncodingException {
        Allbackinfo data = null;

        // Posts to ACTION_VERIFY_ORDER; the raw reply is logged at debug and at error level before
        // the empty check.
        String result = LeLanHttpUtils.LeLanHttpPost(WebServerApi.ACTION_VERIFY_ORDER, HttpNetMap.getInstance().createHashMap(map));
        LeLanLog.d(TAG + " WebServerApi.ACTION_VERIFY_ORDER" + result);
        LeLanLog.e(TAG, "校验结果" + result);

        if (TextUtils.isEmpty(result)) {
            data = new Allbackinfo();
            data.setMessage(LanguageUtils.lanuage(LeLanSDK.getInstance().getContext(), "syhw_server_exection_data_error"));
            data.setCode(10001);
        } else {
            data = parsed(ApiResponseFactory.dataProcess(WebServerApi.ACTION_VERIFY_ORDER, result), Allbackinfo.class);
        }
        return data;
    }


    public static BindingAccountListBean judgeBinding(Map<String, String> map) throws UnsupportedEncodingException {

        LeLanLog.d(TAG + " WebServerApi.ACTION_JUDGE_BINDING" + WebServerApi.ACTION_JUDGE_BINDING);

        BindingAccountListBean accountListBean = null;
        String result = LeLanHttpUtils.LeLanHttpPost(WebServerApi.ACTION_JUDGE_BINDING, HttpNetMap.getInstance().createHashMap(map));

        try {
            // Decoded straight with Gson, without dataProcess. A null or empty reply makes Gson
            // return null, which parsed turns into the 10001 bean; malformed JSON throws and lands
            // in the catch below.
            accountListBean = parsed(new Gson().fromJson(result, BindingAccountListBean.class), BindingAccountListBean.class);
        } catch (Exception e) {
            // The catch also receives the IllegalStateException parsed throws when reflection
            // fails, so either failure ends in this hand-built 10001 bean.
            accountListBean = new BindingAccountListBean();
            accountListBean.setCode(10001);
            accountListBean.setMessage(LanguageUtils.lanuage(LeLanSDK.getInstance().getContext(), "syhw_server_exection_data_error"));
        }

        return accountListBean;
    }


    /**
     * 绑定账号
     *
     * @param map
     * @return
     */
    public static LoginData bindingAccount(Map<String, String> map) throws UnsupportedEncodingException {

        LeLanLog.d(TAG + " WebServerApi.ACTION_BINDING_ACCOUT" + WebServerApi.ACTION_BINDING_ACCOUT);
        LoginData data = null;
        // Posts to ACTION_BINDING_ACCOUT; a non-empty reply is logged and converted under the same
        // key into LoginData.
        String result = LeLanHttpUtils.LeLanHttpPost(WebServerApi.ACTION_BINDING_ACCOUT, HttpNetMap.getInstance().createHashMap(map));
        if (TextUtils.isEmpty(result)) {
            data = new LoginData();
            data.setMessage(LanguageUtils.lanuage(LeLanSDK.getInstance().getContext(), "syhw_server_exection_data_error"));
            data.setCode(10001);
        } else {
            LeLanLog.d("zzzzzzzzzzzzzzz result = " + result);
            data = parsed(ApiResponseFactory.dataProcess(WebServerApi.ACTION_BINDING_ACCOUT, result), LoginData.class);
            LeLanLog.d("result = " + result);
        }
        return data;
    }

    /**
     * 获取授权码
     *
     * @param map
     * @return
     */
    public static MyCardAuthCodeBean getMyCardAuthCode(Map<String, String> map) throws UnsupportedEncodingException {

        MyCardAuthCodeBean dataBean = null;

        LeLanLog.d(TAG + " WebServerApi.ACTION_MYCARD_CODE" + WebServerApi.ACTION_MYCARD_CODE);
        String result = LeLanHttpUtils.LeLanHttpPost(WebServerApi.ACTION_MYCARD_CODE, HttpNetMap.getInstance().createHashMap(map));

        try {

            // Direct Gson decoding as in judgeBinding: a null reply becomes a 10001 bean through
            // parsed, a JSON error or reflection failure through the catch.
            dataBean = parsed(new Gson().fromJson(result, MyCardAuthCodeBean.class), MyCardAuthCodeBean.class);
        } catch (Exception e) {
            dataBean = new MyCardAuthCodeBean();
            dataBean.setCode(10001);
            dataBean.setMessage(LanguageUtils.lanuage(LeLanSDK.getInstance().getContext(), "syhw_server_exection_data_error"));
        }

        return dataBean;
    }

    public static Allbackinfo returnPayToServer(Map<String, String> map) throws UnsupportedEncodingException {

        LeLanLog.d(TAG + " WebServerApi.ACTION_RETURE_MYCARD_PAY_RESULE" + WebServerApi.ACTION_RETURE_MYCARD_PAY_RESULE);

        Allbackinfo allbackinfo = null;
        // Posts to ACTION_RETURE_MYCARD_PAY_RESULE and converts under that key; checkOrder
        // converts its own reply under this same key.
        String result = LeLanHttpUtils.LeLanHttpPost(WebServerApi.ACTION_RETURE_MYCARD_PAY_RESULE, HttpNetMap.getInstance().createHashMap(map));

        if (TextUtils.isEmpty(result)) {
            allbackinfo = new Allbackinfo();
            allbackinfo.setMessage(LanguageUtils.lanuage(LeLanSDK.getInstance().getContext(), "syhw_server_exection_data_error"));
            allbackinfo.setCode(10001);
        } else {

            allbackinfo = parsed(ApiResponseFactory.dataProcess(WebServerApi.ACTION_RETURE_MYCARD_PAY_RESULE, result), Allbackinfo.class);
        }
        return allbackinfo;
    }

    public static MolPayBean getMolPayUrl(Map<String, String> map) throws UnsupportedEncodingException {
        MolPayBean dataBean = null;

        LeLanLog.d(TAG + " WebServerApi.ACTION_GET_MOL_URL" + WebServerApi.ACTION_GET_MOL_URL);
        String result = LeLanHttpUtils.LeLanHttpPost(WebServerApi.ACTION_GET_MOL_URL, HttpNetMap.getInstance().createHashMap(map));

        try {
            // Decoded by Gson into MolPayBean, with the same two paths to a 10001 bean as
            // judgeBinding.
            dataBean = parsed(new Gson().fromJson(result, MolPayBean.class), MolPayBean.class);
        } catch (Exception e) {
            dataBean = new MolPayBean();
            dataBean.setCode(10001);
            dataBean.setMessage(LanguageUtils.lanuage(LeLanSDK.getInstance().getContext(), "syhw_server_exection_data_error"));
        }
        return dataBean;
    }

    public static MolPayBean getPaypalUrl(Map<String, String> map) throws UnsupportedEncodingException {
        MolPayBean dataBean = null;

        LeLanLog.d(TAG + " WebServerApi.ACTION_GET_PAYPAL_URL" + WebServerApi.ACTION_GET_PAYPAL_URL);
        String result = LeLanHttpUtils.LeLanHttpPost(WebServerApi.ACTION_GET_PAYPAL_URL, HttpNetMap.getInstance().createHashMap(map));
        LeLanLog.d(TAG + " WebServerApi.ACTION_GET_PAYPAL_URL result" + result);
        try {
            // The PayPal reply is decoded into MolPayBean, the same bean type getMolPayUrl uses,
            // so both replies must fit its fields.
            dataBean = parsed(new Gson().fromJson(result, MolPayBean.class), MolPayBean.class);
        } catch (Exception e) {
            dataBean = new MolPayBean();
            dataBean.setCode(10001);
            dataBean.setMessage(LanguageUtils.lanuage(LeLanSDK.getInstance().getContext(), "syhw_server_exection_data_error"));
        }
        return dataBean;
    }

    public static PayerMaxBean getPayerMaxUrl(Map<String, String> map) throws UnsupportedEncodingException {
        PayerMaxBean dataBean = null;

        LeLanLog.d(TAG + " WebServerApi.ACTION_GET_PAYERMAX_URL" + WebServerApi.ACTION_GET_PAYERMAX_URL);
        String result = LeLanHttpUtils.LeLanHttpPost(WebServerApi.ACTION_GET_PAYERMAX_URL, HttpNetMap.getInstance().createHashMap(map));
        LeLanLog.d(TAG + " WebServerApi.ACTION_GET_PAYERMAX_URL result" + result);
        try {

            // Decoded by Gson into PayerMaxBean; a null reply or a decoding failure gives the
            // 10001 bean.
            dataBean = parsed(new Gson().fromJson(result, PayerMaxBean.class), PayerMaxBean.class);

        } catch (Exception e) {
            dataBean = new PayerMaxBean();
            dataBean.setCode(10001);
            dataBean.setMessage(LanguageUtils.lanuage(LeLanSDK.getInstance().getContext(), "syhw_server_exection_data_error"));
        }
        return dataBean;
    }

    public static Allbackinfo checkOrder(Map<String, String> map) throws UnsupportedEncodingException {
        LeLanLog.d(TAG + " WebServerApi.ACTION_CHECK_ORDER" + WebServerApi.ACTION_CHECK_ORDER);
        Allbackinfo allbackinfo = null;
        String result = LeLanHttpUtils.LeLanHttpPost(WebServerApi.ACTION_CHECK_ORDER, HttpNetMap.getInstance().createHashMap(map));

        if (TextUtils.isEmpty(result)) {
            allbackinfo = new Allbackinfo();
            allbackinfo.setMessage(LanguageUtils.lanuage(LeLanSDK.getInstance().getContext(), "syhw_server_exection_data_error"));
            allbackinfo.setCode(10001);
        } else {
            // The checkOrder reply is converted under ACTION_RETURE_MYCARD_PAY_RESULE, the same
            // key returnPayToServer uses, though the request went to ACTION_CHECK_ORDER.
            allbackinfo = parsed(ApiResponseFactory.dataProcess(WebServerApi.ACTION_RETURE_MYCARD_PAY_RESULE, result), Allbackinfo.class);
        }
        return allbackinfo;

    }


    public static Allbackinfo logCollect(Map<String, String> map) throws UnsupportedEncodingException {
        // Posts to ACTION_LOGCOLLECTION with no logging of the request or reply, then converts
        // under the same key.
        String result = LeLanHttpUtils.LeLanHttpPost(WebServerApi.ACTION_LOGCOLLECTION, HttpNetMap.getInstance().createHashMap(map));
        Allbackinfo allbackinfo = null;

        if (TextUtils.isEmpty(result)) {
            allbackinfo = new Allbackinfo();
            allbackinfo.setMessage(LanguageUtils.lanuage(LeLanSDK.getInstance().getContext(), "syhw_server_exection_data_error"));
            allbackinfo.setCode(10001);
        } else {
            allbackinfo = parsed(ApiResponseFactory.dataProcess(WebServerApi.ACTION_LOGCOLLECTION, result), Allbackinfo.class);
        }
        return allbackinfo;
    }


    /**
     * 获取商品id
     *
     * @param params
     * @return
     * @throws UnsupportedEncodingException
     */
    public static GoodIdsInfo getGoodIds(Map<String, String> params) throws UnsupportedEncodingException {
        GoodIdsInfo goodIdsInfo = null;

        LeLanLog.d(TAG + " WebServerApi.ACTION_GET_GOOD_IDS" + WebServerApi.ACTION_GET_GOOD_IDS);

        // Posts to ACTION_GET_GOOD_IDS; a non-empty reply is converted under that key into
        // GoodIdsInfo.
        String result = LeLanHttpUtils.LeLanHttpPost(WebServerApi.ACTION_GET_GOOD_IDS, HttpNetMap.getInstance().createHashMap(params));
        if (TextUtils.isEmpty(result)) {
            goodIdsInfo = new GoodIdsInfo();
            goodIdsInfo.setMessage(LanguageUtils.lanuage(LeLanSDK.getInstance().getContext(), "syhw_server_exection_data_error"));
            goodIdsInfo.setCode(10001);
        } else {

            goodIdsInfo = parsed(ApiResponseFactory.dataProcess(WebServerApi.ACTION_GET_GOOD_IDS, result), GoodIdsInfo.class);
        }

        return goodIdsInfo;
    }


    /**
     * 更换并绑定sy账号
     *
     * @param map
     * @return
     */
    public static LoginData modifyAndBindingSyAccount(Map<String, String> map) throws UnsupportedEncodingException {

        LeLanLog.d(TAG + " WebServerApi.ACTION_BINDING_SY_ACCOUNT" + WebServerApi.ACTION_BINDING_SY_ACCOUNT);
        LoginData data = null;
        // Posts to ACTION_BINDING_SY_ACCOUNT; the result is LoginData, as for bindingAccount.
        String result = LeLanHttpUtils.LeLanHttpPost(WebServerApi.ACTION_BINDING_SY_ACCOUNT, HttpNetMap.getInstance().createHashMap(map));
        if (TextUtils.isEmpty(result)) {
            data = new LoginData();
            data.setMessage(LanguageUtils.lanuage(LeLanSDK.getInstance().getContext(), "syhw_server_exection_data_error"));
            data.setCode(10001);
        } else {
            data = parsed(ApiResponseFactory.dataProcess(WebServerApi.ACTION_BINDING_SY_ACCOUNT, result), LoginData.class);
        }
        return data;
    }


    /**
     * 获取BrainTree令牌
     *
     * @param map
     * @return
     */
    public static BrainTreeTokenInfo getBrainTreeToken(Map<String, String> map) throws UnsupportedEncodingException {

        BrainTreeTokenInfo brainTreeTokenInfo = null;

        LeLanLog.d(TAG + " WebServerApi.ACTION_GET_BRAINTREE_TOKEN" + WebServerApi.ACTION_GET_BRAINTREE_TOKEN);

        // Posts to ACTION_GET_BRAINTREE_TOKEN and converts a non-empty reply under that key into
        // BrainTreeTokenInfo.
        String result = LeLanHttpUtils.LeLanHttpPost(WebServerApi.ACTION_GET_BRAINTREE_TOKEN, HttpNetMap.getInstance().createHashMap(map));

        if (TextUtils.isEmpty(result)) {
            brainTreeTokenInfo = new BrainTreeTokenInfo();
            brainTreeTokenInfo.setMessage(LanguageUtils.lanuage(LeLanSDK.getInstance().getContext(), "syhw_server_exection_data_error"));
            brainTreeTokenInfo.setCode(10001);
        } else {

            brainTreeTokenInfo = parsed(ApiResponseFactory.dataProcess(WebServerApi.ACTION_GET_BRAINTREE_TOKEN, result), BrainTreeTokenInfo.class);
        }
        return brainTreeTokenInfo;
    }

    /**
     * 校验PayPal订单
     *
     * @param map
     * @return
     * @throws UnsupportedEncodingException
     */
    public static Allbackinfo verifyPaypalOrder(Map<String, String> map) throws UnsupportedEncodingException {

        LeLanLog.d(TAG + " WebServerApi.ACTION_VERIFY_PAYPAL_ORDER" + WebServerApi.ACTION_VERIFY_PAYPAL_ORDER);
        Allbackinfo data = null;

        // Posts to ACTION_VERIFY_PAYPAL_ORDER and converts a non-empty reply under the same key.
        String result = LeLanHttpUtils.LeLanHttpPost(WebServerApi.ACTION_VERIFY_PAYPAL_ORDER, HttpNetMap.getInstance().createHashMap(map));

        if (TextUtils.isEmpty(result)) {
            data = new Allbackinfo();
            data.setMessage(LanguageUtils.lanuage(LeLanSDK.getInstance().getContext(), "syhw_server_exection_data_error"));
            data.setCode(10001);
        } else {

            data = parsed(ApiResponseFactory.dataProcess(WebServerApi.ACTION_VERIFY_PAYPAL_ORDER, result), Allbackinfo.class);
        }

        return data;
    }


    public static Allbackinfo appointmentSubmit(Map<String, String> map) throws UnsupportedEncodingException {
        LeLanLog.d(TAG + " WebServerApi.ACTION_APPOINTMENT_SUBMIT" + WebServerApi.ACTION_APPOINTMENT_SUBMIT);

        Allbackinfo allbackinfo = null;
        String result = LeLanHttpUtils.LeLanHttpPost(WebServerApi.ACTION_APPOINTMENT_SUBMIT, HttpNetMap.getInstance().createHashMap(map));
        LeLanLog.d(TAG + " WebServerApi.ACTION_APPOINTMENT_SUBMIT result" + result);

        try {
            // Decoded by Gson into Allbackinfo rather than through dataProcess; a null reply or a
            // decoding failure yields the 10001 bean.
            allbackinfo = parsed(new Gson().fromJson(result, Allbackinfo.class), Allbackinfo.class);
        } catch (Exception e) {
            allbackinfo = new Allbackinfo();
            allbackinfo.setCode(10001);
            allbackinfo.setMessage(LanguageUtils.lanuage(LeLanSDK.getInstance().getContext(), "syhw_server_exection_data_error"));
        }
        return allbackinfo;
    }


    public static Allbackinfo appointmentNotify(Map<String, String> map) throws UnsupportedEncodingException {
        LeLanLog.d(TAG + " WebServerApi.ACTION_APPOINTMENT_NOTIFY" + WebServerApi.ACTION_APPOINTMENT_NOTIFY);

        Allbackinfo allbackinfo = null;
        String result = LeLanHttpUtils.LeLanHttpPost(WebServerApi.ACTION_APPOINTMENT_NOTIFY, HttpNetMap.getInstance().createHashMap(map));
        LeLanLog.d(TAG + " WebServerApi.ACTION_APPOINTMENT_NOTIFY result" + result);

        try {
            // Same Gson path as appointmentSubmit, with the request posted to
            // ACTION_APPOINTMENT_NOTIFY.
            allbackinfo = parsed(new Gson().fromJson(result, Allbackinfo.class), Allbackinfo.class);
        } catch (Exception e) {
            allbackinfo = new Allbackinfo();
            allbackinfo.setCode(10001);
            allbackinfo.setMessage(LanguageUtils.lanuage(LeLanSDK.getInstance().getContext(), "syhw_server_exection_data_error"));
        }
        return allbackinfo;
    }


    public static TranslationInfo realTimeTranslation(Map<String, String> map) throws UnsupportedEncodingException {
        LeLanLog.d(TAG + " WebServerApi.ACTION_GOOGLE_TRANSLATION" + WebServerApi.ACTION_GOOGLE_TRANSLATION);
        TranslationInfo translationInfo = null;
        String result = LeLanHttpUtils.LeLanHttpPost(WebServerApi.ACTION_GOOGLE_TRANSLATION, HttpNetMap.getInstance().createHashMap(map));
        LeLanLog.d(TAG + " WebServerApi.ACTION_GOOGLE_TRANSLATION result" + result);

        try {
            // The translation reply is decoded by Gson into TranslationInfo; null, malformed or
            // unconvertible replies all end as a 10001 bean.
            translationInfo = parsed(new Gson().fromJson(result, TranslationInfo.class), TranslationInfo.class);
        } catch (Exception e) {
            translationInfo = new TranslationInfo();
            translationInfo.setCode(10001);
            translationInfo.setMessage(LanguageUtils.lanuage(LeLanSDK.getInstance().getContext(), "syhw_server_exection_data_error"));
        }
        return translationInfo;
    }

    /**
     * 校验购买凭证
     *
     * @param map
     * @return
     * @throws UnsupportedEncodingException
     */
    public static Allbackinfo verifyPurchaseToken(Map<String, String> map) throws UnsupportedEncodingException {

        Allbackinfo data = null;

        // Posts to ACTION_VERIFY_PURCHASE_TOKEN; the raw reply is logged at debug and at error
        // level.
        String result = LeLanHttpUtils.LeLanHttpPost(WebServerApi.ACTION_VERIFY_PURCHASE_TOKEN, HttpNetMap.getInstance().createHashMap(map));
        LeLanLog.d(TAG + " WebServerApi.ACTION_VERIFY_PURCHASE_TOKEN" + result);
        LeLanLog.e(TAG, "校验结果" + result);

        if (TextUtils.isEmpty(result)) {
            data = new Allbackinfo();
            data.setMessage(LanguageUtils.lanuage(LeLanSDK.getInstance().getContext(), "syhw_server_exection_data_error"));
            data.setCode(10001);
        } else {
            // The reply is converted under the ACTION_VERIFY_ORDER key, the same key verifyOrder
            // uses, though the request went to ACTION_VERIFY_PURCHASE_TOKEN.
            data = parsed(ApiResponseFactory.dataProcess(WebServerApi.ACTION_VERIFY_ORDER, result), Allbackinfo.class);
        }
        return data;
    }


    public static RealName vnRealNamRequest(Map<String, String> map) throws UnsupportedEncodingException {

        RealName realName = null;

        LeLanLog.d(TAG + " WebServerApi.ACTION_VN_REAL_NAME_REQUEST" + WebServerApi.ACTION_VN_REAL_NAME_REQUEST);

        // Posts to ACTION_VN_REAL_NAME_REQUEST through HttpNetMap.createHashMap like the other
        // real-name calls.
        String result = LeLanHttpUtils.LeLanHttpPost(WebServerApi.ACTION_VN_REAL_NAME_REQUEST, HttpNetMap.getInstance().createHashMap(map));

        if (!TextUtils.isEmpty(result) && !result.equals("")) {
            // The reply is converted under ACTION_GET_REAL_NAME_DATA, the same key getrealnameinfo
            // uses, so both return RealName through one conversion.
            realName = parsed(ApiResponseFactory.dataProcess(WebServerApi.ACTION_GET_REAL_NAME_DATA, result), RealName.class);
        } else {
            realName = new RealName();
            realName.setCode(10001);
            realName.setMessage(LanguageUtils.lanuage(LeLanSDK.getInstance().getContext(), "syhw_server_exection_data_error"));
        }

        return realName;
    }
}
