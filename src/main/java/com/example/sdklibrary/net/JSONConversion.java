/*
 * Static converters that turn a server reply string into the bean for one request type. Each one
 * parses the text as a JSON object and copies its "code" and "message" into the shared static
 * fields, overwriting whatever the last call left there. On code 0 with a "data" value present, it
 * fills that type's DataBean. When parsing fails, it returns a JSONObject instead of the bean.
 * Most methods return null for an empty string, and the init-config method also returns null on
 * any exception. Because every method returns Object, callers must check the runtime type before
 * casting.
 */
package com.example.sdklibrary.net;

import android.text.TextUtils;

import com.example.sdklibrary.bean.AccountRegisterData;
import com.example.sdklibrary.bean.Allbackinfo;
import com.example.sdklibrary.bean.Announcement;
import com.example.sdklibrary.bean.Antiaddiction;
import com.example.sdklibrary.bean.AuthenticationInfo;
import com.example.sdklibrary.bean.BindingAccount;
import com.example.sdklibrary.bean.BindingAccountListBean;
import com.example.sdklibrary.bean.Bindphone;
import com.example.sdklibrary.bean.BrainTreeTokenInfo;
import com.example.sdklibrary.bean.CreateOrderBean;
import com.example.sdklibrary.bean.GoodIdsInfo;
import com.example.sdklibrary.bean.LeLanInitInfo;
import com.example.sdklibrary.bean.LeLanInitInfoBuilder;
import com.example.sdklibrary.bean.LoginData;
import com.example.sdklibrary.bean.RealName;
import com.example.sdklibrary.bean.RefreshToken;
import com.example.sdklibrary.bean.ResetPwdInfo;
import com.example.sdklibrary.config.LeLanConfig;
import com.example.sdklibrary.utils.log.LeLanLog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no instance state: each converter is static and builds a fresh bean per call, so the only
 * data carried between calls is in the two static fields below.
 */
public class JSONConversion {
    /**
     * Last parsed reply code, shared by every converter and rewritten on each parse. The 1000
     * start value only remains until the first parse, and it is not thread-confined, so concurrent
     * calls can overwrite each other's value between the read and the bean setters.
     */
    private static int code = 1000;
    /**
     * Last parsed reply message, shared and overwritten like code; it starts as "fail" until the
     * first parse.
     */
    private static String message = "fail";

    /**
     * SDK初始化配置信息
     */
    public static Object jsonConverToLeLanInfo(String data){
        //使用TextUtils工具类判断字符串是否为空或长度为0
        if(!TextUtils.isEmpty(data)){
            LeLanInitInfo leLanInitInfo=null;
            // dataInfo is still the fresh empty object here, so the next log line always prints
            // "{}" and not the reply.
            JSONObject dataInfo=new JSONObject();
            LeLanLog.e("jsonConverToLeLanInfo data="+dataInfo);
            try {
                // Text that is not a JSON object makes this constructor throw. The catch below
                // only logs, so control falls to the final return null rather than returning a
                // JSONObject as the other converters do.
                JSONObject json = new JSONObject(data);
                // optInt yields 0 when "code" is missing or not numeric, so a reply without a code
                // takes the success branch.
                code = json.optInt("code");
                message = json.optString("message");
                LeLanLog.d("JSONConversion jsonConverToLeLanInfo code=" + code);
                LeLanLog.d("JSONConversion jsonConverToLeLanInfo message=" + message);
                //json中的data
                dataInfo=json.optJSONObject("data");
                LeLanLog.d("JSONConversion jsonConverToLeLanInfo data=" + dataInfo);
                // A missing or non-object "data" leaves dataInfo null, so this equals call throws;
                // the catch then ends in a null return instead of a failure bean.
                if(code==0&&!dataInfo.equals("")){
                    List<String> stringList = null;
                    try {
                        // Flattens the array by text: ["1","2"] prints as ["1","2"], and stripping
                        // brackets and quotes leaves 1,2, which splits into ["1","2"]. An element
                        // that itself contains a comma would be split into two entries.
                        String str = dataInfo.opt("show_login_type").toString().replace("]", "").replace("[", "").replace("\"", "");
                        // An empty array "[]" strips to an empty string, so stringList stays null
                        // and the copy below becomes an empty list.
                        if (!TextUtils.isEmpty(str)){
                            // Arrays.asList returns a fixed-size view, which is why it is copied
                            // into a new ArrayList before it reaches the builder.
                            stringList = Arrays.asList(str.split(","));
                        }
                    } catch (Exception e) {
                        // A missing "show_login_type" makes opt return null, so the toString call
                        // throws and the login types fall back to an empty list rather than
                        // aborting the whole parse.
                        stringList = new ArrayList<>();
                    }
                    //始终传入可修改的列表，没有登录方式时为空列表
                    ArrayList<String> showLoginType = stringList != null ? new ArrayList<>(stringList) : new ArrayList<String>();
                    // On success the bean reports code 1 and "success" instead of the server's 0.
                    // Each optString field becomes "" when its key is absent.
                    leLanInitInfo = new LeLanInitInfoBuilder().setCode(1).setMessage("success").setResult(true)
                            .setLelanLogo(dataInfo.optString("logo"))
                            .setLelanSuspension(dataInfo.optString("suspension"))
                            .setLeLanUserProtocol(dataInfo.optString("user_protocol"))
                            .setLeLanAuthName(dataInfo.optString("auth_name"))
                            .setLeLanAuthPay(dataInfo.optString("auth_pay"))
                            .setLeLanBindPhone(dataInfo.optString("bind_phone"))
                            .setLeLanAccountReg(dataInfo.optString("account_reg"))
                            .setLeLanPayWarning(dataInfo.optString("pay_warning"))
                            .setLeLanFirstPage(dataInfo.optString("first_page"))
                            .setLeLanMainTain(dataInfo.optString("maintain"))
                            .setLeLanNotice(dataInfo.optString("notice"))
                            .setLeLanMainTainBrief(dataInfo.optString("maintain_brief"))
                            .setLeLanNoticeBrief(dataInfo.optString("notice_brief"))
                            .setLeLanKfQQNumber(dataInfo.optString("kf_qq_number"))
                            .setLeLanNoCodeBrief(dataInfo.optString("no_code_brief"))
                            .setLeLanCardauthname(dataInfo.optString("card_auth_name"))
                            .setLelanHelp(dataInfo.optString("help"))
                            .setLeLanShowLoginType(showLoginType)
                            .setLeLanLanguage(dataInfo.optString("language"))
                            .setLelanCaptcha(dataInfo.optString("captcha"))
                            .setLeLanMailSwitch(dataInfo.optString("reg_email_check"))
                            .setLeLanRealNameSwitch(dataInfo.optString("over_age_check"))
                            .createLeLanInitInfo();
                }else{
                    // Failure keeps the server's own code and message, with result false, and
                    // carries no config fields.
                    leLanInitInfo =new LeLanInitInfoBuilder().
                            setCode(code).
                            setMessage(message).
                            setResult(false).
                            createLeLanInitInfo();
                }
                return leLanInitInfo;
            } catch (Exception e) {
                LeLanLog.d("JSONConversion converToUser JSONException " + e);
            }
        }
        // Reached for empty input and after any exception above, so null covers both no reply and
        // unusable reply.
        return null;
    }

    /**
     * 账号登陆信息
     */
    public static Object jsonConverToAccountLogin(String data){
        //使用TextUtils工具类判断字符串是否为空或长度为0
        if(!TextUtils.isEmpty(data)){
            // Returned by the catch block: it stays the empty object if parsing failed before
            // "data" was read, otherwise it holds the data object or null.
            JSONObject dataInfo=new JSONObject();
            // Created before parsing so every non-exception path returns this same bean, whatever
            // the code.
            LoginData accountLoginInfo=new LoginData();
            try {
                JSONObject json = new JSONObject(data);
                code = json.optInt("code");
                message = json.optString("message");
                // Only code 0 leads to reading the payload; any other code yields a bean with code
                // and message only.
                if (code == 0){
                    LeLanLog.d("JSONConversion jsonConverToLeLanInfo code="+code);
                    LeLanLog.d("JSONConversion jsonConverToLeLanInfo message="+message);
                    dataInfo=json.optJSONObject("data");
                    // The equals call against a String never matches a JSONObject, so this branch
                    // is decided by the null test alone.
                    if (dataInfo != null && !dataInfo.equals("")){
                        //保存code,message
                        accountLoginInfo.setCode(code);
                        accountLoginInfo.setMessage(message);
                        LoginData.DataBean dataBean=new LoginData.DataBean();
                        dataBean.setAccount_id(dataInfo.optString("account_id"));
                        // Accepts only the text "1": a JSON number 1 also prints as "1" and gives
                        // true, but the string "true" or a boolean true gives false.
                        dataBean.setIs_real("1".equals(dataInfo.optString("is_real")));
                        dataBean.setName(dataInfo.optString("name"));
                        dataBean.setPhone_number(dataInfo.optString("phone_number"));
                        dataBean.setTick(dataInfo.optString("tick"));
                        dataBean.setTs(dataInfo.optString("ts"));
                        dataBean.setToken(dataInfo.optString("token"));
                        dataBean.setUser_type(dataInfo.optString("user_type"));
                        dataBean.setEmail(dataInfo.optString("email"));
                        // optBoolean accepts true or the string "true", case-insensitive; anything
                        // else, including a missing key, gives false.
                        dataBean.setIs_reg_login(dataInfo.optBoolean("is_reg_login"));
                        dataBean.setHas_chacc(dataInfo.optString("has_chacc"));
                        dataBean.setNickName(dataInfo.optString("nickname"));
                        accountLoginInfo.setData(dataBean);
                    }else{
                        // Code 0 without a data object still returns a bean, but without a
                        // DataBean attached.
                        accountLoginInfo.setCode(code);
                        accountLoginInfo.setMessage(message);
                    }
                }else{
                    accountLoginInfo.setMessage(message);
                    accountLoginInfo.setCode(code);
                }
                return accountLoginInfo;
            } catch (Exception e) {
                LeLanLog.d("JSONConversion converToUser JSONException " + e);
                // Parse failure hands back a JSONObject instead of LoginData, so a caller casting
                // straight to LoginData would throw.
                return dataInfo;
            }
        }
        return null;
    }

    /**
     * 实名认证
     */
    public static Object jsonConverToRealNameinfo(String data){
        //使用TextUtils工具类判断字符串是否为空或长度为0
        if(!TextUtils.isEmpty(data)){
            // Returned from the catch; the empty object unless the failure came after "data" was
            // read.
            JSONObject dataInfo=new JSONObject();
            RealName realNameInfo = new RealName();
            try {
                JSONObject json = new JSONObject(data);
                code = json.optInt("code");
                message = json.optString("message");
                if (code == 0){
                    LeLanLog.d("JSONConversion jsonConverToLeLanInfo code="+code);
                    LeLanLog.d("JSONConversion jsonConverToLeLanInfo message="+message);
                    //json中的data
                    dataInfo=json.optJSONObject("data");
                    LeLanLog.d("JSONConversion jsonConverToLeLanInfo data="+dataInfo);
                    // Unlike the login converter, a data object is accepted here with no further
                    // check.
                    if (dataInfo != null){
                        realNameInfo.setCode(code);
                        realNameInfo.setMessage(message);
                        RealName.DataBean dataBean=new RealName.DataBean();
                        // optInt gives 0 for a missing or non-numeric age, which cannot be told
                        // apart from a real 0.
                        dataBean.setAge(dataInfo.optInt("age"));
                        dataBean.setCard_id(dataInfo.optString("card_id"));
                        dataBean.setCard_name(dataInfo.optString("card_name"));
                        // is_real is read as a JSON boolean here, while the login converter reads
                        // the same key as the string "1".
                        dataBean.setIs_real(dataInfo.optBoolean("is_real"));
                        realNameInfo.setData(dataBean);
                    }else{
                        realNameInfo.setCode(code);
                        realNameInfo.setMessage(message);
                    }
                }else{
                    realNameInfo.setCode(code);
                    realNameInfo.setMessage(message);
                }
                return realNameInfo;
            } catch (Exception e) {
                LeLanLog.d("JSONConversion converToUser JSONException " + e);
                return dataInfo;
            }
        }
        return null;
    }

    /**
     * 防沉迷
     */
    public static Object jsonConverToAntiaddiction(String data){
        //使用TextUtils工具类判断字符串是否为空或长度为0
        if(!TextUtils.isEmpty(data)){
            JSONObject dataInfo=new JSONObject();
            // Same flow as the real-name converter, but the payload carries only the age.
            Antiaddiction antiaddictionInfo = new Antiaddiction();
            try {
                JSONObject json = new JSONObject(data);
                code = json.optInt("code");
                message = json.optString("message");
                if (code == 0){
                    LeLanLog.d("JSONConversion jsonConverToLeLanInfo code="+code);
                    LeLanLog.d("JSONConversion jsonConverToLeLanInfo message="+message);
                    //json中的data
                    dataInfo=json.optJSONObject("data");
                    LeLanLog.d("JSONConversion jsonConverToLeLanInfo data="+dataInfo);
                    if (dataInfo != null){
                        antiaddictionInfo.setCode(code);
                        antiaddictionInfo.setMessage(message);
                        Antiaddiction.DataBean dataBean=new Antiaddiction.DataBean();
                        // A missing age becomes 0, as optInt defaults to 0.
                        dataBean.setAge(dataInfo.optInt("age"));
                        antiaddictionInfo.setData(dataBean);
                    }else{
                        antiaddictionInfo.setCode(code);
                        antiaddictionInfo.setMessage(message);
                    }
                }else{
                    antiaddictionInfo.setCode(code);
                    antiaddictionInfo.setMessage(message);
                }
                return antiaddictionInfo;
            } catch (Exception e) {
                LeLanLog.d("JSONConversion converToUser JSONException " + e);
                return dataInfo;
            }
        }
        return null;
    }

    /**
     * 通用返回信息（只有code和message）
     */
    public static Object jsonConverToAllbackinfo(String data){
        //使用TextUtils工具类判断字符串是否为空或长度为0
        if(!TextUtils.isEmpty(data)){
            // dataInfo is never reassigned in this method, so a parse failure always returns an
            // empty JSONObject.
            JSONObject dataInfo=new JSONObject();
            Allbackinfo allbackinfo = new Allbackinfo();
            try {
                JSONObject json = new JSONObject(data);
                code = json.optInt("code");
                message = json.optString("message");
                // No branch on the code: success and failure both return the bean with the
                // server's code and message, leaving the caller to test code == 0.
                allbackinfo.setCode(code);
                allbackinfo.setMessage(message);
                return allbackinfo;
            } catch (Exception e) {
                LeLanLog.d("JSONConversion converToUser JSONException " + e);
                return dataInfo;
            }
        }
        return null;
    }

    /**
     * 账号注册结果
     */
    public static Object jsonConverToAccountRegisterData(String data){
        //使用TextUtils工具类判断字符串是否为空或长度为0
        if(!TextUtils.isEmpty(data)){
            JSONObject dataInfo=new JSONObject();
            // Same code-and-message-only handling as the generic converter; nothing from "data" is
            // read.
            AccountRegisterData accountRegisterData = new AccountRegisterData();
            try {
                JSONObject json = new JSONObject(data);
                code = json.optInt("code");
                message = json.optString("message");
                accountRegisterData.setCode(code);
                accountRegisterData.setMessage(message);
                return accountRegisterData;
            } catch (Exception e) {
                LeLanLog.d("JSONConversion converToUser JSONException " + e);
                return dataInfo;
            }
        }
        return null;
    }

    /**
     * 手机号绑定
     */
    public static Object jsonConverToBindphone(String data){
        // This method has no emptiness check, so an empty string reaches the JSONObject
        // constructor, fails, and returns the empty JSONObject rather than null.
        JSONObject dataInfo=new JSONObject();
        Bindphone bindphone = new Bindphone();
        try {
            JSONObject json = new JSONObject(data);
            code = json.optInt("code");
            message = json.optString("message");
            if (code == 0){
                LeLanLog.d("JSONConversion jsonConverToLeLanInfo code="+code);
                LeLanLog.d("JSONConversion jsonConverToLeLanInfo message="+message);
                //json中的data
                dataInfo=json.optJSONObject("data");
                LeLanLog.d("JSONConversion jsonConverToLeLanInfo data="+dataInfo);
                // Code 0 with an absent or non-object "data" returns only code and message.
                if (dataInfo != null){
                    bindphone.setCode(code);
                    bindphone.setMessage(message);
                    Bindphone.DataBean dataBean=new Bindphone.DataBean();
                    // The phone number is read as text, so every digit is kept; a missing field
                    // gives "".
                    dataBean.setPhone_number(dataInfo.optString("phone_number"));
                    bindphone.setData(dataBean);
                }else {
                    bindphone.setCode(code);
                    bindphone.setMessage(message);
                }
            }else {
                bindphone.setCode(code);
                bindphone.setMessage(message);
            }
            return bindphone;
        } catch (Exception e) {
            LeLanLog.d("JSONConversion converToUser JSONException " + e);
            return dataInfo;
        }
    }

    /**
     * 绑定账号列表
     */
    public static Object jsonConverToBindingAccountList(String data){
        // Like the phone binding converter, this skips the emptiness check, so unparseable input
        // returns this empty JSONObject.
        JSONObject dataInfo=new JSONObject();
        BindingAccountListBean bindingAccountListBean = new BindingAccountListBean();
        try {
            JSONObject json = new JSONObject(data);
            code = json.optInt("code");
            message = json.optString("message");
            if (code == 0){
                LeLanLog.d("JSONConversion jsonConverToLeLanInfo code="+code);
                LeLanLog.d("JSONConversion jsonConverToLeLanInfo message="+message);
                //json中的data
                dataInfo=json.optJSONObject("data");
                LeLanLog.d("JSONConversion jsonConverToLeLanInfo data="+dataInfo);
                // The list comes from "data" read as an array, so a "data" object produces a bean
                // with code and message only.
                JSONArray dataList = json.optJSONArray("data");
                if (dataList != null){
                    bindingAccountListBean.setCode(code);
                    bindingAccountListBean.setMessage(message);
                    List<String> dataBeans = new ArrayList<>();
                    for (int i = 0; i < dataList.length(); i++){
                        // optString turns each element into text, so a number 5 becomes "5" and a
                        // JSON null becomes "null".
                        dataBeans.add(dataList.optString(i));
                    }
                    // An empty array still sets an empty list, which differs from a missing array,
                    // where no data is set.
                    bindingAccountListBean.setData(dataBeans);
                }else {
                    bindingAccountListBean.setCode(code);
                    bindingAccountListBean.setMessage(message);
                }
            }else {
                bindingAccountListBean.setCode(code);
                bindingAccountListBean.setMessage(message);
            }
            return bindingAccountListBean;
        } catch (Exception e) {
            LeLanLog.d("JSONConversion converToUser JSONException " + e);
            return dataInfo;
        }
    }

    /**
     * 获取刷新token
     */
    public static Object jsonConverToRefreshToken(String data){
        //使用TextUtils工具类判断字符串是否为空或长度为0
        if(!TextUtils.isEmpty(data)){
            JSONObject dataInfo=new JSONObject();
            RefreshToken refreshToken = new RefreshToken();
            try {
                JSONObject json = new JSONObject(data);
                code = json.optInt("code");
                message = json.optString("message");
                if (code == 0){
                    LeLanLog.d("JSONConversion jsonConverToLeLanInfo code="+code);
                    LeLanLog.d("JSONConversion jsonConverToLeLanInfo message="+message);
                    //json中的data，其中含有token，不输出内容
                    dataInfo=json.optJSONObject("data");
                    // Logs only whether the payload exists, so the token itself never reaches the
                    // log.
                    LeLanLog.d("JSONConversion jsonConverToLeLanInfo data received="+(dataInfo != null));
                    if (dataInfo != null){
                        refreshToken.setCode(code);
                        refreshToken.setMessage(message);
                        RefreshToken.DataBean dataBean=new RefreshToken.DataBean();
                        // A missing "token" key yields "", so callers must treat an empty token as
                        // absent.
                        dataBean.setToken(dataInfo.optString("token"));
                        refreshToken.setData(dataBean);
                    }else {
                        refreshToken.setCode(code);
                        refreshToken.setMessage(message);
                    }
                }else {
                    refreshToken.setCode(code);
                    refreshToken.setMessage(message);
                }
                return refreshToken;
            } catch (Exception e) {
                LeLanLog.d("JSONConversion converToUser JSONException " + e);
                return dataInfo;
            }
        }
        return  null;
    }

    /**
     * 重置登录密码
     */
    public static Object jsonConverToresetpwd(String data){
        //使用TextUtils工具类判断字符串是否为空或长度为0
        if(!TextUtils.isEmpty(data)){
            // Same flow as the token refresh converter, with the payload holding a password.
            JSONObject dataInfo=new JSONObject();
            ResetPwdInfo resetPwdInfo = new ResetPwdInfo();
            try {
                JSONObject json = new JSONObject(data);
                code = json.optInt("code");
                message = json.optString("message");
                if (code == 0){
                    LeLanLog.d("JSONConversion jsonConverToLeLanInfo code="+code);
                    LeLanLog.d("JSONConversion jsonConverToLeLanInfo message="+message);
                    //json中的data，其中含有密码，不输出内容
                    dataInfo=json.optJSONObject("data");
                    LeLanLog.d("JSONConversion jsonConverToLeLanInfo data received="+(dataInfo != null));
                    if (dataInfo != null){
                        resetPwdInfo.setCode(code);
                        resetPwdInfo.setMessage(message);
                        ResetPwdInfo.DataBean dataBean=new ResetPwdInfo.DataBean();
                        // A missing password field becomes "", and the masked log line below
                        // prints the same placeholder either way.
                        dataBean.setPassword(dataInfo.optString("password"));
                        LeLanLog.d("JSONConversion jsonConverToLeLanInfo password=******");
                        resetPwdInfo.setData(dataBean);
                    }else {
                        resetPwdInfo.setCode(code);
                        resetPwdInfo.setMessage(message);
                    }
                }else {
                    resetPwdInfo.setCode(code);
                    resetPwdInfo.setMessage(message);
                }
                return resetPwdInfo;
            } catch (Exception e) {
                LeLanLog.d("JSONConversion converToUser JSONException " + e);
                return dataInfo;
            }
        }
        return  null;
    }

    /**
     * 登录账号是否实名认证
     */
    public static Object jsonConverToAuthentication(String data){
        //使用TextUtils工具类判断字符串是否为空或长度为0
        if(!TextUtils.isEmpty(data)){
            // Reads both age and real-name status; the shape matches the real-name converter minus
            // the card fields.
            JSONObject dataInfo=new JSONObject();
            AuthenticationInfo authenticationInfo = new AuthenticationInfo();
            try {
                JSONObject json = new JSONObject(data);
                code = json.optInt("code");
                message = json.optString("message");
                if (code == 0){
                    LeLanLog.d("JSONConversion jsonConverToLeLanInfo code="+code);
                    LeLanLog.d("JSONConversion jsonConverToLeLanInfo message="+message);
                    //json中的data
                    dataInfo=json.optJSONObject("data");
                    LeLanLog.d("JSONConversion jsonConverToLeLanInfo data="+dataInfo);
                    if (dataInfo != null){
                        authenticationInfo.setCode(code);
                        authenticationInfo.setMessage(message);
                        AuthenticationInfo.DataBean dataBean=new AuthenticationInfo.DataBean();
                        dataBean.setAge(dataInfo.optInt("age"));
                        // is_real defaults to false when missing, so an absent flag reads as not
                        // verified.
                        dataBean.setIs_real(dataInfo.optBoolean("is_real"));
                        authenticationInfo.setData(dataBean);
                    }else {
                        authenticationInfo.setCode(code);
                        authenticationInfo.setMessage(message);
                    }
                }else {
                    authenticationInfo.setCode(code);
                    authenticationInfo.setMessage(message);
                }
                return authenticationInfo;
            } catch (Exception e) {
                LeLanLog.d("JSONConversion converToUser JSONException " + e);
                return dataInfo;
            }
        }
        return  null;
    }

    /**
     * 公告
     */
    public static Object jsonConverToAnnouncement(String data){
        //使用TextUtils工具类判断字符串是否为空或长度为0
        if(!TextUtils.isEmpty(data)){
            JSONObject dataInfo=new JSONObject();
            Announcement announcement = new Announcement();
            try {
                JSONObject json = new JSONObject(data);
                code = json.optInt("code");
                message = json.optString("message");
                // Stored before the code check, so the config always holds the latest reply code,
                // including failures.
                LeLanConfig.AnnouncementCode = code;
                if (code == 0){
                    LeLanLog.d("JSONConversion jsonConverToAnnouncement code="+code);
                    LeLanLog.d("JSONConversion jsonConverToAnnouncement message="+message);
                    //json中的data
                    dataInfo=json.optJSONObject("data");
                    LeLanLog.d("JSONConversion jsonConverToAnnouncement data="+dataInfo);
                    // The config title, content and URL are only replaced when a data object
                    // arrives; a failed or empty reply leaves the previous announcement's values
                    // in place.
                    if (dataInfo != null){
                        LeLanConfig.AnnouncementContent = dataInfo.optString("content");
                        LeLanConfig.AnnouncementTitle = dataInfo.optString("title");
                        LeLanConfig.AnnouncementURL = dataInfo.optString("redirect_url");

                        announcement.setCode(code);
                        announcement.setMessage(message);
                        // Title, content and redirect URL are read a second time with the same
                        // keys, so the bean and the config fields carry equal values.
                        announcement.setTitle(dataInfo.optString("title"));
                        announcement.setStartTime(dataInfo.optString("start_date"));
                        announcement.setEndTime(dataInfo.optString("end_date"));
                        announcement.setRedirectUrl(dataInfo.optString("redirect_url"));
                        announcement.setContent(dataInfo.optString("content"));
                        announcement.setAuthor(dataInfo.optString("author"));
                    }else {
                        announcement.setCode(code);
                        announcement.setMessage(message);
                    }
                }else {
                    announcement.setCode(code);
                    announcement.setMessage(message);
                }

                return announcement;
            } catch (Exception e) {
                LeLanLog.d("JSONConversion jsonToAnnouncement JSONException " + e);
                // A failure after "data" was read returns the data object itself, not the
                // Announcement bean.
                return dataInfo;
            }
        }
        return  null;
    }

    /**
     * 邮箱绑定
     */
    public static Object jsonConverToBindingAccount(String data){
        //使用TextUtils工具类判断字符串是否为空或长度为0
        if(!TextUtils.isEmpty(data)){
            // Same flow as the other single-field converters; the payload holds only the bound
            // email.
            JSONObject dataInfo=new JSONObject();
            BindingAccount bindingAccount = new BindingAccount();
            try {
                JSONObject json = new JSONObject(data);
                code = json.optInt("code");
                message = json.optString("message");
                if (code == 0){
                    LeLanLog.d("JSONConversion jsonConverToLeLanInfo code="+code);
                    LeLanLog.d("JSONConversion jsonConverToLeLanInfo message="+message);
                    //json中的data
                    dataInfo=json.optJSONObject("data");
                    LeLanLog.d("JSONConversion jsonConverToLeLanInfo data="+dataInfo);
                    if (dataInfo != null){
                        bindingAccount.setCode(code);
                        bindingAccount.setMessage(message);
                        BindingAccount.DataBean dataBean=new BindingAccount.DataBean();
                        dataBean.setEmail(dataInfo.optString("email"));
                        bindingAccount.setData(dataBean);
                    }else {
                        bindingAccount.setCode(code);
                        bindingAccount.setMessage(message);
                    }
                }else {
                    bindingAccount.setCode(code);
                    bindingAccount.setMessage(message);
                }
                return bindingAccount;
            } catch (Exception e) {
                LeLanLog.d("JSONConversion converToUser JSONException " + e);
                return dataInfo;
            }
        }
        return  null;
    }

    /**
     * 创建订单
     */
    public static Object jsonConverToCreateOrder(String data){
        //使用TextUtils工具类判断字符串是否为空或长度为0
        if(!TextUtils.isEmpty(data)){
            // Same single-field flow; a missing "order_id" yields "" rather than a missing
            // DataBean.
            JSONObject dataInfo=new JSONObject();
            CreateOrderBean createOrderBean = new CreateOrderBean();
            try {
                JSONObject json = new JSONObject(data);
                code = json.optInt("code");
                message = json.optString("message");
                if (code == 0){
                    LeLanLog.d("JSONConversion jsonConverToLeLanInfo code="+code);
                    LeLanLog.d("JSONConversion jsonConverToLeLanInfo message="+message);
                    //json中的data
                    dataInfo=json.optJSONObject("data");
                    LeLanLog.d("JSONConversion jsonConverToLeLanInfo data="+dataInfo);
                    if (dataInfo != null){
                        createOrderBean.setCode(code);
                        createOrderBean.setMessage(message);
                        CreateOrderBean.DataBean dataBean=new CreateOrderBean.DataBean();
                        dataBean.setOrder_id(dataInfo.optString("order_id"));
                        createOrderBean.setData(dataBean);
                    }else {
                        createOrderBean.setCode(code);
                        createOrderBean.setMessage(message);
                    }
                }else {
                    createOrderBean.setCode(code);
                    createOrderBean.setMessage(message);
                }
                return createOrderBean;
            } catch (Exception e) {
                LeLanLog.d("JSONConversion converToUser JSONException " + e);
                return dataInfo;
            }
        }
        return  null;
    }

    /**
     * 获取商品内购商品ID
     */
    public static Object jsonConverToGetGoodIds(String data){
        //使用TextUtils工具类判断字符串是否为空或长度为0
        if(!TextUtils.isEmpty(data)){

            // Product ids and prices are decoded with Gson from the text form of two arrays inside
            // "data".
            JSONObject dataInfo=new JSONObject();
            GoodIdsInfo goodIdsInfo = new GoodIdsInfo();
            try {
                JSONObject json = new JSONObject(data);
                code = json.optInt("code");
                message = json.optString("message");
                if (code == 0){
                    LeLanLog.d("JSONConversion jsonConverToLeLanInfo code="+code);
                    LeLanLog.d("JSONConversion jsonConverToLeLanInfo message="+message);
                    //json中的data
                    dataInfo=json.optJSONObject("data");
                    LeLanLog.d("JSONConversion jsonConverToLeLanInfo data="+dataInfo);
                    if (dataInfo != null){
                        // Re-parses the data object from its own text, giving a separate
                        // JSONObject with the same keys.
                        JSONObject jsonobj = new JSONObject(dataInfo.toString());
                        // optString on an array returns its JSON text, e.g. ["a","b"], which Gson
                        // then parses into a list; a missing key gives "".
                        String goodids = jsonobj.optString("product_id");
                        String price = jsonobj.optString("area_product_price");
                        LeLanLog.d("JSONConversion jsonToSDKConfig goodids=" + goodids);
                        Type idType = new TypeToken<List<String>>(){}.getType();
                        Type priceType = new TypeToken<List<Object>>(){}.getType();
                        // For the empty string from a missing key, Gson returns null, so the
                        // DataBean then holds a null id list.
                        List<String> ids = new Gson().fromJson(goodids,idType);
                        // Untyped elements go through Gson's default object mapping, so a price 6
                        // comes back as the Double 6.0 and a string price stays a String.
                        List<Object> prices = new Gson().fromJson(price,priceType);

                        GoodIdsInfo.DataBean dataBean = new GoodIdsInfo.DataBean();
                        dataBean.setProduct_id(ids);
                        dataBean.setArea_product_price(prices);
                        goodIdsInfo.setCode(code);
                        goodIdsInfo.setMessage(message);
                        goodIdsInfo.setData(dataBean);
                    }else {
                        goodIdsInfo.setCode(code);
                        goodIdsInfo.setMessage(message);
                    }
                }else {
                    goodIdsInfo.setCode(code);
                    goodIdsInfo.setMessage(message);
                }
                return goodIdsInfo;
            } catch (Exception e) {
                LeLanLog.d("JSONConversion converToUser JSONException " + e);
                // Malformed id or price text makes Gson throw, and this returns the data object
                // rather than the bean.
                return dataInfo;
            }
        }
        return  null;
    }

    /**
     * 获取BrainTree客户端token
     */
    public static Object jsonConverToBrainTreeToken(String data){
        //使用TextUtils工具类判断字符串是否为空或长度为0
        if(!TextUtils.isEmpty(data)){
            // Same token-style flow as the refresh converter, reading one client token field.
            JSONObject dataInfo=new JSONObject();
            BrainTreeTokenInfo brainTreeTokenInfo = new BrainTreeTokenInfo();
            try {
                JSONObject json = new JSONObject(data);
                code = json.optInt("code");
                message = json.optString("message");
                if (code == 0){
                    LeLanLog.d("JSONConversion jsonConverToLeLanInfo code="+code);
                    LeLanLog.d("JSONConversion jsonConverToLeLanInfo message="+message);
                    //json中的data，其中含有客户端token，不输出内容
                    dataInfo=json.optJSONObject("data");
                    // Logs only whether data arrived, so the client token is never printed.
                    LeLanLog.d("JSONConversion jsonConverToLeLanInfo data received="+(dataInfo != null));
                    if (dataInfo != null){
                        BrainTreeTokenInfo.DataBean dataBean = new BrainTreeTokenInfo.DataBean();
                        // A missing token key gives "", so an empty string means no usable client
                        // token.
                        dataBean.setBraintreeClientToken(dataInfo.optString("braintreeClientToken"));
                        brainTreeTokenInfo.setCode(code);
                        brainTreeTokenInfo.setMessage(message);
                        brainTreeTokenInfo.setData(dataBean);
                    }else {
                        brainTreeTokenInfo.setCode(code);
                        brainTreeTokenInfo.setMessage(message);
                    }
                }else {
                    brainTreeTokenInfo.setCode(code);
                    brainTreeTokenInfo.setMessage(message);
                }
                return brainTreeTokenInfo;
            } catch (Exception e) {
                LeLanLog.d("JSONConversion converToUser JSONException " + e);
                return dataInfo;
            }
        }
        // Reached only for empty input; parse failures return from the catch instead.
        return  null;
    }
}
