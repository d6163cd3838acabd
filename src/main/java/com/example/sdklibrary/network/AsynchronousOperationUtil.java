/*
 * Wraps each SDK server request in a LeLanAsyncTask built with newBuilder: the background step
 * sends one request, usually through LeLanProxy, with a parameter map and returns a typed response
 * bean, and the post step passes that bean to a listener the caller supplies. Most methods only
 * pass the result through. The login-style methods also act on a response code of 0: they set the
 * shared static flags in LeLanConfig and save a SelectPhone record through
 * UserUtils.saveLoginData, stamped with the login time in whole minutes. redDotInfoObtain parses
 * raw JSON and can only raise two LeLanConfig flags, and fbShareOnline downloads a bitmap over
 * HttpURLConnection. Exceptions thrown in a background step are caught and printed there, so the
 * step returns the value its result variable started with.
 */
package com.example.sdklibrary.network;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.example.sdklibrary.base.LeLanSDK;
import com.example.sdklibrary.bean.AccountRegisterData;
import com.example.sdklibrary.bean.Allbackinfo;
import com.example.sdklibrary.bean.Antiaddiction;
import com.example.sdklibrary.bean.AuthenticationInfo;
import com.example.sdklibrary.bean.BindingAccount;
import com.example.sdklibrary.bean.BindingAccountListBean;
import com.example.sdklibrary.bean.Bindphone;
import com.example.sdklibrary.bean.BrainTreeTokenInfo;
import com.example.sdklibrary.bean.GoodIdsInfo;
import com.example.sdklibrary.bean.LoginData;
import com.example.sdklibrary.bean.MolPayBean;
import com.example.sdklibrary.bean.MyCardAuthCodeBean;
import com.example.sdklibrary.bean.NumberVerifyInfo;
import com.example.sdklibrary.bean.PayerMaxBean;
import com.example.sdklibrary.bean.RealName;
import com.example.sdklibrary.bean.RefreshToken;
import com.example.sdklibrary.bean.ResetPwdInfo;
import com.example.sdklibrary.bean.SDKConfigInfo;
import com.example.sdklibrary.bean.SelectPhone;
import com.example.sdklibrary.bean.TranslationInfo;
import com.example.sdklibrary.config.LeLanConfig;
import com.example.sdklibrary.listener.AccountRegisterLister;
import com.example.sdklibrary.listener.AllbackinfoListener;
import com.example.sdklibrary.listener.AuthenticationListener;
import com.example.sdklibrary.listener.BindingAccountListListener;
import com.example.sdklibrary.listener.BindingWithThirdAccountListener;
import com.example.sdklibrary.listener.BrainTreeTokeninfoListener;
import com.example.sdklibrary.listener.EmailCodeListener;
import com.example.sdklibrary.listener.FacebookLoginListener;
import com.example.sdklibrary.listener.FacebookShareListener;
import com.example.sdklibrary.listener.GoodIdsInfoListener;
import com.example.sdklibrary.listener.GoogleLoginListener;
import com.example.sdklibrary.listener.JudgeBindingAccountWithEmailListener;
import com.example.sdklibrary.listener.Loginlistener;
import com.example.sdklibrary.listener.MolBackInfo;
import com.example.sdklibrary.listener.MyCardAuthCodeListener;
import com.example.sdklibrary.listener.NumberVerifyListener;
import com.example.sdklibrary.listener.PayerMaxInfo;
import com.example.sdklibrary.listener.PhoneBindListener;
import com.example.sdklibrary.listener.RealNamelisenter;
import com.example.sdklibrary.listener.RefreshTokenListener;
import com.example.sdklibrary.listener.ResetPwdListener;
import com.example.sdklibrary.listener.SDKConfigListener;
import com.example.sdklibrary.listener.SmsCodelistener;
import com.example.sdklibrary.listener.TranslationinfoListener;
import com.example.sdklibrary.listener.VNRealNameListener;
import com.example.sdklibrary.net.HttpNetMap;
import com.example.sdklibrary.net.LeLanHttpUtils;
import com.example.sdklibrary.net.LeLanProxy;
import com.example.sdklibrary.net.WebServerApi;
import com.example.sdklibrary.utils.UserUtils;
import com.example.sdklibrary.utils.asynctask.IDoInBackground;
import com.example.sdklibrary.utils.asynctask.IPostExecute;
import com.example.sdklibrary.utils.asynctask.IPublishProgress;
import com.example.sdklibrary.utils.asynctask.LeLanAsyncTask;
import com.example.sdklibrary.utils.log.LeLanLog;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static-only helper. Every method starts one task and returns at once, so results come back only
 * through the listener passed in or through LeLanConfig's static fields, never as a return value.
 * Calls made back to back are not ordered against each other by this class.
 */
public class AsynchronousOperationUtil {
    private static final String TAG = "Asynchronous";
    static List<SelectPhone>data=new ArrayList<>();


    /**
     * Logs in with the caller's map and loginType, both passed on to LeLanProxy.alllogin. On
     * success loginType also decides which credentials are stored locally: 0 takes name and
     * password from hashMap, 3 copies them from the saved account with the same account_id, and
     * any other value saves the record without name or password.
     */
    public static void Alllogin(final Context context, final Map<String, String> hashMap, final int loginType, final Loginlistener loginlistener) {
        LeLanAsyncTask
                .newBuilder()
                .setDoInBackground(new IDoInBackground<Void, Integer, LoginData>() {
                    @Override
                    public LoginData doInBackground(IPublishProgress<Integer> publishProgress, Void... params) {
                        LoginData loginData = null;
                        try {
                            // If the proxy throws UnsupportedEncodingException it is printed here
                            // and loginData keeps its initial null.
                            loginData = LeLanProxy.alllogin(hashMap,loginType);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        return loginData;
                    }
                })
                .setPostExecute(new IPostExecute<LoginData>() {

                    public void onPostExecute(LoginData loginData) {

                        // A code of 0 is the only case that changes LeLanConfig or writes a saved
                        // account; any other code skips all of that.
                        int code = loginData.getCode();
                        if (code==0){
                            // is_real is shared static state, and it is set before the token is
                            // checked, so it becomes true even when the response carries no token.
                            LeLanConfig.is_real = true;
                            // login_token is replaced only when the data bean exists and its token
                            // is non-empty; otherwise the token from an earlier login stays in
                            // LeLanConfig.
                            if (loginData.getData()!=null&&!TextUtils.isEmpty(loginData.getData().getToken())) {
                                LeLanConfig.login_token = loginData.getData().getToken();
                            }
                            Log.e(TAG, "onPostExecute:    LeLanConfig.is_real   " +LeLanConfig.is_real);
                            LoginData.DataBean dataBean=loginData.getData();
                            // This record is the entry UserUtils keeps for the account, built from
                            // the server's account_id, nickname, email, user_type and token.
                            SelectPhone selectPhone=new SelectPhone();


                            selectPhone.setAccount_id(dataBean.getAccount_id());

                            selectPhone.setNickname(dataBean.getNickName());
                            selectPhone.setEmail(dataBean.getEmail());
                            selectPhone.setUser_type(dataBean.getUser_type());
                            selectPhone.setToken(dataBean.getToken());
                            // Saved as whole minutes since the epoch. For example,
                            // 1,700,000,123,456 ms becomes 1,700,000,123 s and then 28,333,335
                            // min, with both remainders dropped by integer division.
                            selectPhone.setLast_login_time(System.currentTimeMillis()/1000/60);
                            // For loginType 0 the typed credentials come from the request map
                            // itself, so they are kept only if the caller put name and password
                            // keys in it.
                            if (loginType==0){
                                selectPhone.setName(hashMap.get("name"));
                                selectPhone.setPassword(hashMap.get("password"));
                            }else if (loginType==3){
                                // take the stored name and password of the matching saved account
                                List<SelectPhone> selectPhoneList=UserUtils.getInstance().getSelectPhoneList(LeLanSDK.getInstance().getContext());

                                    // The whole list is scanned with no break, so if several saved
                                    // entries share the account_id the last one wins. With no
                                    // match, name and password stay unset on the new record. The
                                    // list is read through LeLanSDK's stored context, not the
                                    // context parameter.
                                    for (int i=0;i<selectPhoneList.size();i++){
                                        if (dataBean.getAccount_id().equals(selectPhoneList.get(i).getAccount_id())){
                                            selectPhone.setName(selectPhoneList.get(i).getName());
                                            selectPhone.setPassword(selectPhoneList.get(i).getPassword());

                                        }

                                    }
                            }

                            // The record is saved before the listener runs, so a listener that
                            // reads the saved accounts already sees this login and its new token.
                            UserUtils.getInstance().saveLoginData(context,selectPhone);
                            loginlistener.onLoginSuccess(loginData);
                        }else {
                            // On a non-zero code nothing is saved and is_real and login_token keep
                            // their previous values; the listener gets the response object with
                            // the server's code.
                            LeLanLog.d("AsynchronousOperationUtil loginlistener.onLonginFailed");
                            loginlistener.onLoginSuccess(loginData);
                        }

                    }

                }).start();
    }

    /**
     * Login by device with a caller-built map. Success handling matches Alllogin, except that the
     * saved record holds only account_id, user_type, token and the login time, with no name,
     * password, nickname or email.
     */
    public static void deviceLogin(final Context context, final Map<String, String> hashMap, final Loginlistener loginlistener) {
        LeLanAsyncTask
                .newBuilder()
        .setDoInBackground(new IDoInBackground<Void, Integer, LoginData>() {
            @Override
            public LoginData doInBackground(IPublishProgress<Integer> publishProgress, Void... params) {
                LoginData loginData = null;
                try {
                    // An encoding exception from the proxy is printed and leaves loginData null.
                    loginData = LeLanProxy.deviceLogin(hashMap);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return loginData;
            }
        })
        .setPostExecute(new IPostExecute<LoginData>() {

        public void onPostExecute(LoginData loginData) {

            int code = loginData.getCode();
            if (code==0){
               // Set as soon as the code is 0, before the data bean or its token is read.
               LeLanConfig.is_real = true;
                Log.e(TAG, "onPostExecute:    LeLanConfig.is_real   " +LeLanConfig.is_real);
                LoginData.DataBean dataBean=loginData.getData();
                // As in Alllogin, an empty or missing token leaves the previous login_token in
                // place.
                if (dataBean!=null&&!TextUtils.isEmpty(dataBean.getToken())) {
                    LeLanConfig.login_token = dataBean.getToken();
                }
                SelectPhone selectPhone=new SelectPhone();
                selectPhone.setAccount_id(dataBean.getAccount_id());

                selectPhone.setUser_type(dataBean.getUser_type());
                selectPhone.setToken(dataBean.getToken());
                // The same minutes-since-epoch stamp as in Alllogin: milliseconds divided by 1000,
                // then by 60, each step truncating.
                selectPhone.setLast_login_time(System.currentTimeMillis()/1000/60);

                // Saving comes before the listener call, so the saved list already holds this
                // device account when the listener runs.
                UserUtils.getInstance().saveLoginData(context,selectPhone);
                loginlistener.onLoginSuccess(loginData);

            }else {
                LeLanLog.d("AsynchronousOperationUtil loginlistener.onLonginFailed");
                loginlistener.onLoginSuccess(loginData);
            }

        }

                }).start();
    }
    /**
     * Builds the request map itself. sms_type is the caller's int mapped through
     * LeLanConfig.getsms_type, and phone_number is sent as given. The Allbackinfo result goes
     * straight to ongetsmscodesuccess with no check of its code.
     */
    public static void getsmscode(String phone,int sms_type,final SmsCodelistener smsCodelistener ){
        final Map<String,String>hashMap=new HashMap<>();
        hashMap.put("sms_type", LeLanConfig.getsms_type(sms_type));
        hashMap.put("phone_number", phone);
        LeLanAsyncTask
                .newBuilder()
                .setDoInBackground(new IDoInBackground<Void, Integer, Allbackinfo>() {
                    @Override
                    public Allbackinfo doInBackground(IPublishProgress<Integer> publishProgress, Void... params) {
                        Allbackinfo allbackinfo = null;
                        try {
                            // If the proxy throws UnsupportedEncodingException, allbackinfo stays
                            // null and that null is what ongetsmscodesuccess receives.
                            allbackinfo = LeLanProxy.getSMScode(hashMap);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        return allbackinfo;
                    }
                })
                .setPostExecute(new IPostExecute<Allbackinfo>() {
                    @Override
                    public void onPostExecute(Allbackinfo allbackinfo) {
                        // The listener gets the response whatever its code, so it must tell a sent
                        // code from a refused request by reading the bean.
                        smsCodelistener.ongetsmscodesuccess(allbackinfo);
                    }

                }).start();



    }

    //获取特警号使用的短信验证码
    public static void getSpecialSMScode(String phone,int sms_type,final SmsCodelistener smsCodelistener ){
        // Same two keys as getsmscode, sms_type mapped through getsms_type and phone_number as
        // given; only the proxy call differs, and the result goes to the same listener method.
        final Map<String,String>hashMap=new HashMap<>();
        hashMap.put("sms_type", LeLanConfig.getsms_type(sms_type));
        hashMap.put("phone_number", phone);
        LeLanAsyncTask
                .newBuilder()
                .setDoInBackground(new IDoInBackground<Void, Integer, Allbackinfo>() {
                    @Override
                    public Allbackinfo doInBackground(IPublishProgress<Integer> publishProgress, Void... params) {
                        Allbackinfo allbackinfo = null;
                        try {
                            // An encoding exception here is printed and swallowed, leaving
                            // allbackinfo null for the listener.
                            allbackinfo = LeLanProxy.getSpecialSMScode(hashMap);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        return allbackinfo;
                    }
                })
                .setPostExecute(new IPostExecute<Allbackinfo>() {
                    @Override
                    public void onPostExecute(Allbackinfo allbackinfo) {
                        smsCodelistener.ongetsmscodesuccess(allbackinfo);
                    }

                }).start();
    }
    /**
     * Builds a one-key map holding the token and asks the proxy for real-name information; the
     * RealName bean goes unchecked to the listener.
     */
    public static void getrealnameinfo(String token, final RealNamelisenter realNamelisenter ){
        final Map<String,String>hashMap=new HashMap<>();
        hashMap.put("token", token);


        LeLanAsyncTask
                .newBuilder()
                .setDoInBackground(new IDoInBackground<Void, Integer, RealName>() {
                    @Override
                    public RealName doInBackground(IPublishProgress<Integer> publishProgress, Void... params) {
                        RealName realName= null;
                        try {
                            // An encoding exception from the proxy leaves realName null, and that
                            // null reaches ongetRealNameinfsouccess.
                            realName = LeLanProxy.getrealnameinfo(hashMap);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        return realName;
                    }
                })
                .setPostExecute(new IPostExecute<RealName>() {
                    @Override
                    public void onPostExecute(RealName realName) {
                        realNamelisenter.ongetRealNameinfsouccess(realName);
                    }

                }).start();


    }

    /**
     * Sends only the token and takes no listener, so the caller gets nothing back from this call.
     */
    public static void getage(String token){
       final Map<String,String>hashMap=new HashMap<>();
       hashMap.put("token", token);


        LeLanAsyncTask
                .newBuilder()
                .setDoInBackground(new IDoInBackground<Void, Integer, Antiaddiction>() {
                    @Override
                    public Antiaddiction doInBackground(IPublishProgress<Integer> publishProgress, Void... params) {
                        Antiaddiction antiaddiction= null;
                        try {
                            // An encoding exception is printed here and the result stays null.
                            antiaddiction = LeLanProxy.getageinfo(hashMap);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        return antiaddiction;
                    }
                })
                .setPostExecute(new IPostExecute<Antiaddiction>() {
                    @Override
                    public void onPostExecute(Antiaddiction antiaddiction) {

                    }

                }).start();
    }

    /**
     * Passes the caller's map to LeLanProxy.phonebinding unchanged; which keys it needs is set by
     * that proxy call, not by this method.
     */
    public static void phonebind(final Map<String,String>map, final PhoneBindListener listener){
        LeLanAsyncTask
                .newBuilder()
                .setDoInBackground(new IDoInBackground<Void, Integer, Bindphone>() {
                    @Override
                    public Bindphone doInBackground(IPublishProgress<Integer> publishProgress, Void... params) {
                        Bindphone bindphone= null;
                        try {
                           // On an encoding exception bindphone stays null and phonebindsucces
                           // receives null.
                           bindphone = LeLanProxy.phonebinding(map);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        return bindphone;
                    }
                })
                .setPostExecute(new IPostExecute<Bindphone>() {
                    @Override
                    public void onPostExecute(Bindphone bindphone) {
                        listener.phonebindsucces(bindphone);

                    }

                }).start();
    }


    /**
     * A null response, from a caught encoding exception or from the proxy, becomes onFail with an
     * empty message, so onSuccess never receives null. Any non-null response goes to onSuccess
     * whatever its code, and no saved account or LeLanConfig flag is written here.
     */
    public static void accountRegister(Context context, final Map<String, String> map, final AccountRegisterLister accountRegisterLister) {
        LeLanAsyncTask
                .newBuilder()
                .setDoInBackground(new IDoInBackground<Void, Integer, AccountRegisterData>() {
                    @Override
                    public AccountRegisterData doInBackground(IPublishProgress<Integer> publishProgress, Void... params) {
                        AccountRegisterData accountRegisterData = null;
                        try {
                            // An encoding exception is printed and leaves accountRegisterData
                            // null, which sends control to the onFail branch below.
                            accountRegisterData = LeLanProxy.accountRegister(map);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        return accountRegisterData;
                    }
                })
                .setPostExecute(new IPostExecute<AccountRegisterData>() {
                    @Override
                    public void onPostExecute(AccountRegisterData accountRegisterData) {
                        // The bean is logged through its toString before the null check, so a null
                        // response logs as the text null.
                        LeLanLog.d("AsynchronousOperationUtil accountRegister accountRegisterData= " + accountRegisterData);
                        if (accountRegisterData != null) {
                            accountRegisterLister.onSuccess(accountRegisterData);
                        } else {
                            LeLanLog.d("AsynchronousOperationUtil loginlistener.onLonginFailed");
                            // The empty string is the only failure detail passed on, so the
                            // listener cannot tell an encoding failure from any other null
                            // response.
                            accountRegisterLister.onFail("");
                        }
                    }
                }).start();
    }
    /**
     * Token login as a plain pass-through: unlike Alllogin it does not set is_real or login_token
     * and saves no account, leaving any such bookkeeping to the listener.
     */
    public static void tokentologin(final Map<String,String>map,final Loginlistener loginlistener){
        LeLanAsyncTask
                .newBuilder()
                .setDoInBackground(new IDoInBackground<Void, Integer, LoginData>() {
                    @Override
                    public LoginData doInBackground(IPublishProgress<Integer> publishProgress, Void... params) {
                        LoginData loginData= null;
                        try {
                            // On an encoding exception loginData stays null and onLoginSuccess
                            // receives null.
                            loginData = LeLanProxy.tokenlogin(map);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        return loginData;
                    }
                })
                .setPostExecute(new IPostExecute<LoginData>() {
                    @Override
                    public void onPostExecute(LoginData loginData) {
                        loginlistener.onLoginSuccess(loginData);
                    }

                }).start();
    }
    /**
     * Asks for a new token with the caller's map. The RefreshToken result only goes to the
     * listener; LeLanConfig.login_token is not updated here.
     */
    public static void getRefreshtoken(Map<String,String>map,final RefreshTokenListener listener) {
        LeLanAsyncTask
                .newBuilder()
                .setDoInBackground(new IDoInBackground<Void, Integer, RefreshToken>() {
                    @Override
                    public RefreshToken doInBackground(IPublishProgress<Integer> publishProgress, Void... params) {
                        RefreshToken refreshToken= null;
                        try {
                            // An encoding exception from the proxy leaves refreshToken null for
                            // getnewtokensuccess.
                            refreshToken = LeLanProxy.refreshToken(map);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        return refreshToken;
                    }
                })
                .setPostExecute(new IPostExecute<RefreshToken>() {
                    @Override
                    public void onPostExecute(RefreshToken refreshToken) {
                        listener.getnewtokensuccess(refreshToken);
                    }

                }).start();

    }
    /**
     * Checks a token through LeLanProxy.verifytoken with the caller's map and hands the raw
     * Allbackinfo to allbackinfosuccess.
     */
    public static void verifytoken(Map<String,String>map,final AllbackinfoListener listener) {
        LeLanAsyncTask
                .newBuilder()
                .setDoInBackground(new IDoInBackground<Void, Integer, Allbackinfo>() {
                    @Override
                    public Allbackinfo doInBackground(IPublishProgress<Integer> publishProgress, Void... params) {
                        Allbackinfo allbackinfo= null;
                        try {
                            // An encoding exception is printed and the listener then gets null.
                            allbackinfo = LeLanProxy.verifytoken(map);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        return allbackinfo;
                    }
                })
                .setPostExecute(new IPostExecute<Allbackinfo>() {
                    @Override
                    public void onPostExecute(Allbackinfo allbackinfo) {
                        listener.allbackinfosuccess(allbackinfo);
                    }

                }).start();
    }
    /**
     * Password recovery with a caller-built map. It shares ResetPwdListener.getresetpswsucceess
     * with modifyPassword and modifyPasswordWithEmail, so a listener used for more than one of
     * them cannot tell which request answered.
     */
    public static void findpassword(final Map<String,String>map, final ResetPwdListener listener){
        LeLanAsyncTask
                .newBuilder()
                .setDoInBackground(new IDoInBackground<Void, Integer, ResetPwdInfo>() {
                    @Override
                    public ResetPwdInfo doInBackground(IPublishProgress<Integer> publishProgress, Void... params) {
                        ResetPwdInfo resetPwdInfo= null;
                        try {
                            // On an encoding exception resetPwdInfo stays null and the listener
                            // receives null.
                            resetPwdInfo = LeLanProxy.findpassword(map);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        return resetPwdInfo;
                    }
                })
                .setPostExecute(new IPostExecute<ResetPwdInfo>() {
                    @Override
                    public void onPostExecute(ResetPwdInfo info) {
                        listener.getresetpswsucceess(info);
                    }

                }).start();
    }
    //实名认证
    public static void getauthentication(final Map<String, String> hashMap, final AuthenticationListener authenticationListener) {
         // Sends the caller's map to LeLanProxy.realname; the AuthenticationInfo, or null after a
         // caught encoding exception, goes unchecked to getauthenticationsuccess.
         LeLanAsyncTask.newBuilder().setDoInBackground(new IDoInBackground<Void, Integer, AuthenticationInfo>() {
             @Override
             public AuthenticationInfo doInBackground(IPublishProgress<Integer> iPublishProgress, Void... voids) {
                 AuthenticationInfo authenticationInfo= null;
                 try {
                     authenticationInfo =LeLanProxy.realname(hashMap);
                 } catch (UnsupportedEncodingException e) {
                     e.printStackTrace();
                 }
                 return authenticationInfo;
             }
         }).setPostExecute(new IPostExecute<AuthenticationInfo>() {
             @Override
             public void onPostExecute(AuthenticationInfo authenticationInfo) {
                 authenticationListener.getauthenticationsuccess(authenticationInfo);
             }
         }).start();
    }
    //设备激活方法
    public static void FacilityActivate(final Map<String, String> hashMap, final AllbackinfoListener allbackinfoListener) {
        // Sends the caller's map to LeLanProxy.getfacilityinfo and passes the Allbackinfo, or null
        // after a caught encoding exception, to allbackinfosuccess.
        LeLanAsyncTask.newBuilder().setDoInBackground(new IDoInBackground<Void, Integer, Allbackinfo>() {
            @Override
            public Allbackinfo doInBackground(IPublishProgress<Integer> iPublishProgress, Void... voids) {
                Allbackinfo allbackinfo= null;
                try {
                    allbackinfo=LeLanProxy.getfacilityinfo(hashMap);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return allbackinfo;
            }
        }).setPostExecute(new IPostExecute<Allbackinfo>() {
            @Override
            public void onPostExecute(Allbackinfo allbackinfo) {
                allbackinfoListener.allbackinfosuccess(allbackinfo);
            }
        }).start();
    }
    /**
     * Takes no listener: its only output is the two red-dot flags in LeLanConfig. It can set them
     * to true but never clears them, so a later response without a coupon leaves earlier true
     * values in place.
     */
    public static void redDotInfoObtain(final Map<String, String> hashMap) {
        LeLanAsyncTask
                .newBuilder()
                .setDoInBackground(new IDoInBackground<Void, Integer, String>() {
                    @Override
                    public String doInBackground(IPublishProgress<Integer> publishProgress, Void... params) {
                        // Starts as an empty string rather than null, so a caught encoding
                        // exception returns an empty string and the post step skips parsing.
                        String json = "";
                        try {
                            // The timestamps logged on either side of the request show how long
                            // the request took.
                            LeLanLog.d("redDotInfoObtain doInBackground before http times=" + System.currentTimeMillis());
                            json = LeLanProxy.obtainRedDotInfo(hashMap);
                            LeLanLog.d("redDotInfoObtain doInBackground times=" + System.currentTimeMillis());
                            LeLanLog.d("AsynOptionUtils redDotInfoObtain result="+json);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        return json;
                    }
                })
                .setPostExecute(new IPostExecute<String>() {

                    public void onPostExecute(String result) {
                        LeLanLog.d("redDotInfoObtain onPostExecute times=" + System.currentTimeMillis());
                        LeLanLog.d("AsynOptionUtils redDotInfoObtain result="+result);
                        // The null test covers a proxy that returns null; the empty test covers
                        // the caught exception and an empty body.
                        if (result!= null&&!result.equals("")) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                // optInt returns 0 when code is missing or cannot be read as a
                                // number, so a body without a usable code is treated like code 0.
                                int code = jsonObject.optInt("code");
                                LeLanLog.d("AsynOptionUtils redDotInfoObtain onPostExecute code="+code);
                                if (code == 0) {
                                    // For example, {"code":0,"data":{"coupon":{}}} sets both
                                    // flags, even with an empty coupon object, while
                                    // {"code":0,"data":{}} or a body with no data object leaves
                                    // them unchanged.
                                    JSONObject redDotData = jsonObject.optJSONObject("data");
                                    LeLanLog.d("AsynOptionUtils redDotInfoObtain onPostExecute redDotData="+redDotData);
                                    // optJSONObject gives null for a missing key or a value that
                                    // is not an object, and the conditional stops a null data
                                    // object from being read, so either case ends with redDotData
                                    // null.
                                    redDotData=redDotData==null?null:redDotData.optJSONObject("coupon");
                                    LeLanLog.d("AsynOptionUtils redDotInfoObtain onPostExecute redDotData="+redDotData);
                                    if (redDotData!=null) {
                                        LeLanLog.d("AsynOptionUtils redDotInfoObtain onPostExecute redDotData!=null");
                                        LeLanConfig.is_admin_dot = true;
                                        LeLanConfig.is_float_ball_dot = true;
                                    }
                                }
                            } catch (JSONException e) {
                                // Malformed JSON ends up here and leaves both flags as they were.
                                e.printStackTrace();
                            }
                        }
                    }

                }).start();
    }
    /**
     * Same shape as getsmscode, but the address goes under the email key; sms_type is still mapped
     * through LeLanConfig.getsms_type.
     */
    public static void getCodeWithEmail(String email,int sms_type,final EmailCodeListener emailCodeListener ){
        final Map<String,String>hashMap=new HashMap<>();
        hashMap.put("sms_type", LeLanConfig.getsms_type(sms_type));
        hashMap.put("email", email);
        LeLanAsyncTask
                .newBuilder()
                .setDoInBackground(new IDoInBackground<Void, Integer, Allbackinfo>() {
                    @Override
                    public Allbackinfo doInBackground(IPublishProgress<Integer> publishProgress, Void... params) {
                        Allbackinfo allbackinfo = null;
                        try {
                            // An encoding exception leaves allbackinfo null, and the listener's
                            // ongetsmscodesuccess receives that null.
                            allbackinfo = LeLanProxy.getCodeWithEmail(hashMap);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        return allbackinfo;
                    }
                })
                .setPostExecute(new IPostExecute<Allbackinfo>() {
                    @Override
                    public void onPostExecute(Allbackinfo allbackinfo) {
                        emailCodeListener.ongetsmscodesuccess(allbackinfo);
                    }

                }).start();
    }

    /**
     * Binds an account with the caller's map through LeLanProxy.bindingWithEmail. The map is not
     * declared final but is never reassigned, so the inner class can use it.
     */
    public static void bindingWithThirdAccount(Map<String, String> hashMap, final BindingWithThirdAccountListener bindingWithThirdAccountListener) {
        LeLanAsyncTask.newBuilder()
                .setDoInBackground(new IDoInBackground<Void, Integer, BindingAccount>() {
                    @Override
                    public BindingAccount doInBackground(IPublishProgress<Integer> publishProgress, Void... params) {
                        BindingAccount result = null;
                        try {
                            // On an encoding exception result stays null and onBindingSuccess
                            // receives null.
                            result = LeLanProxy.bindingWithEmail(hashMap);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        return result;
                    }
                }).setPostExecute(new IPostExecute<BindingAccount>() {
            @Override
            public void onPostExecute(BindingAccount bindingAccount) {
                bindingWithThirdAccountListener.onBindingSuccess(bindingAccount);
            }
        }).start();
    }

    /**
     * Builds a one-key map holding the account name and asks whether that account is bound; the
     * BindingAccount result goes unchecked to onJudgeSuccess.
     */
    public static void judgeBindingAccount(String accountName, final JudgeBindingAccountWithEmailListener  judgeBindingAccountWithEmailListener) {
        Map<String, String> hashMap = new HashMap<>();

        hashMap.put("name", accountName);
        LeLanAsyncTask.newBuilder()
                .setDoInBackground(new IDoInBackground<Void, Integer, BindingAccount>() {
                    @Override
                    public BindingAccount doInBackground(IPublishProgress<Integer> publishProgress, Void... params) {
                        BindingAccount result = null;
                        try {
                            // An encoding exception is printed and leaves result null for the
                            // listener.
                            result = LeLanProxy.judgeBindingAccount(hashMap);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        return result;
                    }
                }).setPostExecute(new IPostExecute<BindingAccount>() {
            @Override
            public void onPostExecute(BindingAccount bindingAccount) {
                judgeBindingAccountWithEmailListener.onJudgeSuccess(bindingAccount);
            }
        }).start();
    }

    /**
     * Builds the change-password map from the token, old password and the new password entered
     * twice. The two new values are sent as given, without being compared here.
     */
    public static void modifyPassword(String token,String oldpwd, String newpwd, String newpwdconfirm, final ResetPwdListener resetPwdListener) {
        final Map<String, String> hashMap = new HashMap<>();
        hashMap.put("token", token);
        hashMap.put("old_password", oldpwd);
        hashMap.put("password", newpwd);
        hashMap.put("password_confirm", newpwdconfirm);
        LeLanAsyncTask.newBuilder()
                .setDoInBackground(new IDoInBackground<Void, Integer, ResetPwdInfo>() {

                    @Override
                    public ResetPwdInfo doInBackground(IPublishProgress<Integer> publishProgress, Void... params) {
                        ResetPwdInfo result = null;
                        try {
                            // On an encoding exception result stays null and getresetpswsucceess
                            // receives null.
                            result = LeLanProxy.modifyPassword(hashMap);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        return result;
                    }
                }).setPostExecute(new IPostExecute<ResetPwdInfo>() {
            @Override
            public void onPostExecute(ResetPwdInfo resetPwdInfo) {
                resetPwdListener.getresetpswsucceess(resetPwdInfo);
            }
        }).start();
    }

    /**
     * The caller builds the whole map for the email-based change; the ResetPwdInfo, or null, goes
     * to the same listener method that findpassword and modifyPassword use.
     */
    public static void modifyPasswordWithEmail(final Map<String, String> hashMap, final ResetPwdListener resetPwdListener) {
        LeLanAsyncTask.newBuilder()
                .setDoInBackground(new IDoInBackground<Void, Integer, ResetPwdInfo>() {

                    @Override
                    public ResetPwdInfo doInBackground(IPublishProgress<Integer> publishProgress, Void... params) {
                        ResetPwdInfo result = null;
                        try {
                            result = LeLanProxy.modifyPasswordWithEmail(hashMap);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        return result;
                    }
                }).setPostExecute(new IPostExecute<ResetPwdInfo>() {
            @Override
            public void onPostExecute(ResetPwdInfo resetPwdInfo) {
                resetPwdListener.getresetpswsucceess(resetPwdInfo);
            }
        }).start();
    }

    /**
     * Sends oauth_id and nickname for a third-party login. On code 0 it sets is_real and saves an
     * account record, but unlike Alllogin and deviceLogin it never writes LeLanConfig.login_token.
     */
    public static void facebookLogin(final Context context, final String oauth_id, final String name, final FacebookLoginListener facebookLoginListener) {

        final Map<String, String> hashMap = new HashMap<>();
        hashMap.put("oauth_id", oauth_id);
        hashMap.put("nickname", name);

        LeLanAsyncTask.newBuilder()
                .setDoInBackground(new IDoInBackground<Void, Integer, LoginData>() {

                    @Override
                    public LoginData doInBackground(IPublishProgress<Integer> publishProgress, Void... params) {
                        LoginData loginData = null;
                        try {
                            // An encoding exception is printed and loginData stays null.
                            loginData = LeLanProxy.facebookLogin(hashMap);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        return loginData;
                    }
                }).setPostExecute(new IPostExecute<LoginData>() {

            public void onPostExecute(LoginData loginData) {

                int code = loginData.getCode();
                if (code == 0) {
                    LeLanConfig.is_real = true;
                    Log.e(TAG, "onPostExecute:    LeLanConfig.is_real   " + LeLanConfig.is_real);
                    LoginData.DataBean dataBean = loginData.getData();
                    // Writes the oauth id into the response bean itself, so the LoginData handed
                    // to the listener carries it even if the server left it out.
                    dataBean.setOauthId(oauth_id);
                    SelectPhone selectPhone = new SelectPhone();
                    selectPhone.setAccount_id(dataBean.getAccount_id());
                    selectPhone.setOauth_id(oauth_id);
                    // The nickname is the caller's name argument, not a value from the response,
                    // while the saved name comes from the server's data.
                    selectPhone.setNickname(name);
                    selectPhone.setName(dataBean.getName());
                    selectPhone.setUser_type(dataBean.getUser_type());
                    selectPhone.setToken(dataBean.getToken());
                    // Same whole-minute stamp as the other login paths; no password is saved for
                    // this account type.
                    selectPhone.setLast_login_time(System.currentTimeMillis() / 1000 / 60);
                    UserUtils.getInstance().saveLoginData(context, selectPhone);

                    facebookLoginListener.onFacebookLoginSuccess(loginData);

                } else {
                    LeLanLog.d("AsynchronousOperationUtil loginlistener.onLonginFailed");
                    facebookLoginListener.onFacebookLoginSuccess(loginData);
                }

            }

        }).start();

    }

    /**
     * Registers or logs in a third-party account identified by user_type and oauth_id. The context
     * must be an Activity, because on success it is cast for UserUtils.getUserPassword, and a
     * plain Context there would throw ClassCastException.
     */
    public static void otherAccountRegister(final Context context,final String user_type, final String oauth_id, final String name, final GoogleLoginListener googleLoginListener) {
        final Map<String, String> hashMap = new HashMap<>();
        hashMap.put("oauth_id", oauth_id);
        hashMap.put("user_type", user_type);
        hashMap.put("nickname", name);

        LeLanAsyncTask.newBuilder()
                .setDoInBackground(new IDoInBackground<Void, Integer, LoginData>() {

                    @Override
                    public LoginData doInBackground(IPublishProgress<Integer> publishProgress, Void... params) {
                        LoginData loginData = null;
                        try {
                            // An encoding exception leaves loginData null.
                            loginData = LeLanProxy.otherAccountRegister(hashMap);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        return loginData;
                    }
                }).setPostExecute(new IPostExecute<LoginData>() {

            public void onPostExecute(LoginData loginData) {

                int code = loginData.getCode();
                if (code == 0) {
                    LeLanConfig.is_real = true;
                    Log.e(TAG, "onPostExecute:    LeLanConfig.is_real   " + LeLanConfig.is_real);
                    LoginData.DataBean dataBean = loginData.getData();
                    // Puts the caller's oauth id into the response bean, so the listener's
                    // LoginData carries it.
                    dataBean.setOauthId(oauth_id);
                    SelectPhone selectPhone = new SelectPhone();
                    selectPhone.setAccount_id(dataBean.getAccount_id());
                    selectPhone.setOauth_id(oauth_id);
                    selectPhone.setName(dataBean.getName());
                    selectPhone.setNickname(name);
                    // This login carries no password of its own, so the record keeps whatever
                    // password UserUtils already holds for this account_id.
                    selectPhone.setPassword(UserUtils.getInstance().getUserPassword((Activity) context, dataBean.getAccount_id()));
                    selectPhone.setUser_type(dataBean.getUser_type());
                    selectPhone.setToken(dataBean.getToken());
                    selectPhone.setLast_login_time(System.currentTimeMillis() / 1000 / 60);
                    UserUtils.getInstance().saveLoginData(context, selectPhone);

                    googleLoginListener.onGoogleLoginSuccess(loginData);

                } else {
                    LeLanLog.d("AsynchronousOperationUtil loginlistener.onLonginFailed");
                    googleLoginListener.onGoogleLoginSuccess(loginData);
                }

            }

        }).start();
    }
    /**
     * Success handling matches otherAccountRegister, but user_type is left out of the request and
     * LeLanProxy.googleLogin is used; the Activity cast for the stored password applies here as
     * well.
     */
    public static void googleLogin(final Context context, final String oauth_id, final String name, final GoogleLoginListener googleLoginListener) {
        final Map<String, String> hashMap = new HashMap<>();
        hashMap.put("oauth_id", oauth_id);
        hashMap.put("nickname", name);

        LeLanAsyncTask.newBuilder()
                .setDoInBackground(new IDoInBackground<Void, Integer, LoginData>() {

                    @Override
                    public LoginData doInBackground(IPublishProgress<Integer> publishProgress, Void... params) {
                        LoginData loginData = null;
                        try {
                            // On an encoding exception loginData stays null.
                            loginData = LeLanProxy.googleLogin(hashMap);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        return loginData;
                    }
                }).setPostExecute(new IPostExecute<LoginData>() {

            public void onPostExecute(LoginData loginData) {

                int code = loginData.getCode();
                if (code == 0) {
                    LeLanConfig.is_real = true;
                    Log.e(TAG, "onPostExecute:    LeLanConfig.is_real   " + LeLanConfig.is_real);
                    LoginData.DataBean dataBean = loginData.getData();
                    dataBean.setOauthId(oauth_id);
                    SelectPhone selectPhone = new SelectPhone();
                    selectPhone.setAccount_id(dataBean.getAccount_id());
                    selectPhone.setOauth_id(oauth_id);
                    selectPhone.setName(dataBean.getName());
                    selectPhone.setNickname(name);
                    // Keeps the password already stored for this account_id; the context is cast
                    // to Activity for this lookup.
                    selectPhone.setPassword(UserUtils.getInstance().getUserPassword((Activity) context, dataBean.getAccount_id()));
                    selectPhone.setUser_type(dataBean.getUser_type());
                    selectPhone.setToken(dataBean.getToken());
                    selectPhone.setLast_login_time(System.currentTimeMillis() / 1000 / 60);
                    UserUtils.getInstance().saveLoginData(context, selectPhone);

                    googleLoginListener.onGoogleLoginSuccess(loginData);

                } else {
                    LeLanLog.d("AsynchronousOperationUtil loginlistener.onLonginFailed");
                    googleLoginListener.onGoogleLoginSuccess(loginData);
                }

            }

        }).start();
    }

    /**
     * Asks which accounts are bound, using the caller's map, and passes the
     * BindingAccountListBean, or null after a caught encoding exception, to
     * bindingAccountListSuccess.
     */
    public static void judgeBinding(Map<String, String> hashMap, final BindingAccountListListener bindingAccountListListener) {
        LeLanAsyncTask.newBuilder()
                .setDoInBackground(new IDoInBackground<Void, Integer, BindingAccountListBean>() {

                    @Override
                    public BindingAccountListBean doInBackground(IPublishProgress<Integer> publishProgress, Void... params) {
                        BindingAccountListBean result = null;
                        try {
                            result = LeLanProxy.judgeBinding(hashMap);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        return result;
                    }
                }).setPostExecute(new IPostExecute<BindingAccountListBean>() {
            @Override
            public void onPostExecute(BindingAccountListBean bindingAccountListBean) {
                bindingAccountListListener.bindingAccountListSuccess(bindingAccountListBean);
            }
        }).start();
    }

    /**
     * Binds an account and gets LoginData back, but unlike the other login paths it updates no
     * LeLanConfig flag and saves no account record; the listener gets the raw response.
     */
    public static void bindingAccout(final Map<String, String> hashMap, final Loginlistener loginlistener) {
        LeLanAsyncTask.newBuilder()
                .setDoInBackground(new IDoInBackground<Void, Integer, LoginData>() {

                    @Override
                    public LoginData doInBackground(IPublishProgress<Integer> publishProgress, Void... params) {
                        LoginData loginData = null;
                        try {
                            // An encoding exception leaves loginData null, and onLoginSuccess
                            // receives that null.
                            loginData = LeLanProxy.bindingAccount(hashMap);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        return loginData;
                    }
                }).setPostExecute(new IPostExecute<LoginData>() {

            public void onPostExecute(LoginData loginData) {
                loginlistener.onLoginSuccess(loginData);

            }

        }).start();
    }

    /**
     * Asks for a MyCard auth code with the caller's map and passes the bean, or null after an
     * encoding exception, to getAuthCodeSuccess.
     */
    public static void getMyCardAuthcode(Map<String,String> hashMap, final MyCardAuthCodeListener myCardAuthCodeListener) {
        LeLanAsyncTask
                .newBuilder()
                .setDoInBackground(new IDoInBackground<Void, Integer, MyCardAuthCodeBean>() {
                    @Override
                    public MyCardAuthCodeBean doInBackground(IPublishProgress<Integer> publishProgress, Void... params) {
                        MyCardAuthCodeBean result = null;
                        try {
                            result = LeLanProxy.getMyCardAuthCode(hashMap);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        return result;
                    }
                })
                .setPostExecute(new IPostExecute<MyCardAuthCodeBean>() {
                    @Override
                    public void onPostExecute(MyCardAuthCodeBean authCodeBean) {
                        myCardAuthCodeListener.getAuthCodeSuccess(authCodeBean);
                    }

                }).start();
    }

    /**
     * Sends a payment result back to the server with the caller's map; the reply goes unchecked to
     * allbackinfosuccess.
     */
    public static void returnPayResultToServer(final Map<String,String> hashMap, final AllbackinfoListener allbackinfoListener) {
        LeLanAsyncTask.newBuilder()
                .setDoInBackground(new IDoInBackground<Void, Integer, Allbackinfo>() {

                    @Override
                    public Allbackinfo doInBackground(IPublishProgress<Integer> publishProgress, Void... params) {
                        Allbackinfo result = null;
                        try {
                            // On an encoding exception result stays null for the listener.
                            result = LeLanProxy.returnPayToServer(hashMap);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        return result;
                    }
                }).setPostExecute(new IPostExecute<Allbackinfo>() {
            @Override
            public void onPostExecute(Allbackinfo allbackinfo) {
                allbackinfoListener.allbackinfosuccess(allbackinfo);
            }
        }).start();
    }

    /**
     * Asks for a payment URL through LeLanProxy.getMolPayUrl; the MolPayBean, or null, goes to
     * molBackInfoSuccess.
     */
    public static void getMolPayUrl(final Map<String, String> hashMap, final MolBackInfo molBackInfo) {
        LeLanAsyncTask.newBuilder()
                .setDoInBackground(new IDoInBackground<Void, Integer, MolPayBean>() {

                    @Override
                    public MolPayBean doInBackground(IPublishProgress<Integer> publishProgress, Void... params) {
                        MolPayBean result = null;
                        try {
                            result = LeLanProxy.getMolPayUrl(hashMap);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        return result;
                    }
                }).setPostExecute(new IPostExecute<MolPayBean>() {
            @Override
            public void onPostExecute(MolPayBean molPayBean) {
                molBackInfo.molBackInfoSuccess(molPayBean);
            }
        }).start();
    }

    /**
     * Uses the same MolPayBean result type and the same MolBackInfo.molBackInfoSuccess callback as
     * getMolPayUrl; only the proxy call differs, so a shared listener cannot tell which request
     * answered.
     */
    public static void getPaypalUrl(final Map<String, String> hashMap, final MolBackInfo molBackInfo) {
        LeLanAsyncTask.newBuilder()
                .setDoInBackground(new IDoInBackground<Void, Integer, MolPayBean>() {

                    @Override
                    public MolPayBean doInBackground(IPublishProgress<Integer> publishProgress, Void... params) {
                        MolPayBean result = null;
                        try {
                            result = LeLanProxy.getPaypalUrl(hashMap);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        return result;
                    }
                }).setPostExecute(new IPostExecute<MolPayBean>() {
            @Override
            public void onPostExecute(MolPayBean molPayBean) {
                molBackInfo.molBackInfoSuccess(molPayBean);
            }
        }).start();
    }

    /**
     * Asks for a payment URL through LeLanProxy.getPayerMaxUrl and passes the PayerMaxBean, or
     * null after a caught encoding exception, to payerMaxBackInfoSuccess.
     */
    public static void getPayerMaxUrl(final Map<String, String> hashMap, final PayerMaxInfo payerMaxInfo) {
        LeLanAsyncTask.newBuilder()
                .setDoInBackground(new IDoInBackground<Void, Integer, PayerMaxBean>() {

                    @Override
                    public PayerMaxBean doInBackground(IPublishProgress<Integer> publishProgress, Void... params) {
                        PayerMaxBean result = null;
                        try {
                            result = LeLanProxy.getPayerMaxUrl(hashMap);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        return result;
                    }
                }).setPostExecute(new IPostExecute<PayerMaxBean>() {
            @Override
            public void onPostExecute(PayerMaxBean payerMaxBean) {
                payerMaxInfo.payerMaxBackInfoSuccess(payerMaxBean);
            }
        }).start();

    }

    /**
     * Queries an order's state with the caller's map; the raw Allbackinfo goes to
     * allbackinfosuccess, so reading its code is up to the listener.
     */
    public static void checkOrder(final Map<String, String> hashMap, final AllbackinfoListener allbackinfoListener) {
        LeLanAsyncTask.newBuilder()
                .setDoInBackground(new IDoInBackground<Void, Integer, Allbackinfo>() {

                    @Override
                    public Allbackinfo doInBackground(IPublishProgress<Integer> publishProgress, Void... params) {
                        Allbackinfo result = null;
                        try {
                            result = LeLanProxy.checkOrder(hashMap);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        return result;
                    }
                }).setPostExecute(new IPostExecute<Allbackinfo>() {
            @Override
            public void onPostExecute(Allbackinfo allbackinfo) {
                allbackinfoListener.allbackinfosuccess(allbackinfo);
            }
        }).start();
    }

    /**
     * Uploads collected log data in the caller's map; the server's reply, or null on an encoding
     * exception, goes to the listener.
     */
    public static void logCollect(final Map<String, String> hashMap, final AllbackinfoListener allbackinfoListener) {
        LeLanAsyncTask.newBuilder()
                .setDoInBackground(new IDoInBackground<Void, Integer, Allbackinfo>() {

                    @Override
                    public Allbackinfo doInBackground(IPublishProgress<Integer> publishProgress, Void... params) {
                        Allbackinfo result = null;
                        try {
                            result = LeLanProxy.logCollect(hashMap);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        return result;
                    }
                }).setPostExecute(new IPostExecute<Allbackinfo>() {
            @Override
            public void onPostExecute(Allbackinfo allbackinfo) {
                allbackinfoListener.allbackinfosuccess(allbackinfo);
            }
        }).start();

    }

    /**
     * Fetches goods ids with the caller's map and passes the GoodIdsInfo, or null, to
     * getBackGoodsInfosuccess.
     */
    public static void getGoodIds(final Map<String, String> hashMap, final GoodIdsInfoListener goodIdsInfoListener) {
        LeLanAsyncTask.newBuilder()
                .setDoInBackground(new IDoInBackground<Void, Integer, GoodIdsInfo>() {

                    @Override
                    public GoodIdsInfo doInBackground(IPublishProgress<Integer> publishProgress, Void... params) {
                        GoodIdsInfo result = null;
                        try {
                            result = LeLanProxy.getGoodIds(hashMap);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        return result;
                    }
                }).setPostExecute(new IPostExecute<GoodIdsInfo>() {
            @Override
            public void onPostExecute(GoodIdsInfo goodIdsInfo) {
                goodIdsInfoListener.getBackGoodsInfosuccess(goodIdsInfo);
            }
        }).start();

    }


    /**
     * Returns LoginData like the login paths but only passes it on: no is_real, login_token or
     * saved account is written here.
     */
    public static void modifyAndBindingSyAccount(Map<String, String> hashMap, final Loginlistener loginlistener) {
        LeLanAsyncTask.newBuilder()
                .setDoInBackground(new IDoInBackground<Void, Integer, LoginData>() {

                    @Override
                    public LoginData doInBackground(IPublishProgress<Integer> publishProgress, Void... params) {
                        LoginData loginData = null;
                        try {
                            // On an encoding exception loginData stays null and the listener
                            // receives null.
                            loginData = LeLanProxy.modifyAndBindingSyAccount(hashMap);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        return loginData;
                    }
                }).setPostExecute(new IPostExecute<LoginData>() {

            public void onPostExecute(LoginData data) {
                loginlistener.onLoginSuccess(data);
            }

        }).start();
    }

    /**
     * Requests a client token through LeLanProxy.getBrainTreeToken; the BrainTreeTokenInfo, or
     * null after an encoding exception, goes to onBrainTreeTokenInfosuccess.
     */
    public static void getBrainTreeToken(Map<String, String> hashMap, final BrainTreeTokeninfoListener brainTreeTokeninfoListener) {
        LeLanAsyncTask.newBuilder()
                .setDoInBackground(new IDoInBackground<Void, Integer, BrainTreeTokenInfo>() {


                    @Override
                    public BrainTreeTokenInfo doInBackground(IPublishProgress<Integer> publishProgress, Void... params) {
                        BrainTreeTokenInfo brainTreeTokenInfo = null;
                        try {
                            brainTreeTokenInfo = LeLanProxy.getBrainTreeToken(hashMap);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        return brainTreeTokenInfo;
                    }
                }).setPostExecute(new IPostExecute<BrainTreeTokenInfo>() {
            @Override
            public void onPostExecute(BrainTreeTokenInfo data) {
                brainTreeTokeninfoListener.onBrainTreeTokenInfosuccess(data);
            }
        }).start();


    }

    /**
     * Submits an appointment with the caller's map; it shares AllbackinfoListener with
     * appointmentNotify, and both pass the raw Allbackinfo on.
     */
    public static void appointmentSubmit(Map<String, String> hashMap, final AllbackinfoListener allbackinfoListener) {
        LeLanAsyncTask.newBuilder()
                .setDoInBackground(new IDoInBackground<Void, Integer, Allbackinfo>() {


                    @Override
                    public Allbackinfo doInBackground(IPublishProgress<Integer> publishProgress, Void... params) {
                        Allbackinfo result = null;
                        try {
                            result = LeLanProxy.appointmentSubmit(hashMap);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        return result;
                    }
                }).setPostExecute(new IPostExecute<Allbackinfo>() {
            @Override
            public void onPostExecute(Allbackinfo data) {
                allbackinfoListener.allbackinfosuccess(data);
            }
        }).start();
    }

    /**
     * Same result handling as appointmentSubmit, with LeLanProxy.appointmentNotify as the request.
     */
    public static void appointmentNotify(Map<String, String> hashMap, final AllbackinfoListener allbackinfoListener) {
        LeLanAsyncTask.newBuilder()
                .setDoInBackground(new IDoInBackground<Void, Integer, Allbackinfo>() {

                    @Override
                    public Allbackinfo doInBackground(IPublishProgress<Integer> publishProgress, Void... params) {
                        Allbackinfo result = null;
                        try {
                            result = LeLanProxy.appointmentNotify(hashMap);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        return result;
                    }
                }).setPostExecute(new IPostExecute<Allbackinfo>() {
            @Override
            public void onPostExecute(Allbackinfo data) {
                allbackinfoListener.allbackinfosuccess(data);
            }
        }).start();
    }

    /**
     * Sends text for translation in the caller's map and passes the TranslationInfo, or null after
     * an encoding exception, to translationInfosuccess.
     */
    public static void realTimeTranslation(Map<String, String> hashMap, final TranslationinfoListener translationinfoListener) {
        LeLanAsyncTask.newBuilder()
                .setDoInBackground(new IDoInBackground<Void, Integer, TranslationInfo>() {


                    @Override
                    public TranslationInfo doInBackground(IPublishProgress<Integer> publishProgress, Void... params) {
                        TranslationInfo result = null;
                        try {
                            result = LeLanProxy.realTimeTranslation(hashMap);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        return result;
                    }
                }).setPostExecute(new IPostExecute<TranslationInfo>() {
            @Override
            public void onPostExecute(TranslationInfo data) {
                translationinfoListener.translationInfosuccess(data);
            }
        }).start();
    }

    /**
     * Overload that takes a caller-built map. oauth_id and nickname are read from it for the saved
     * record, and it also supplies the saved name, from email, and the password. Unlike the other
     * login methods, a non-zero code goes to onLonginFailed with the server message.
     */
    public static void otherAccountRegister(final Context context, final Map<String, String> hashMap, final Loginlistener loginlistener) {
        // These are read before the task starts, while the whole map, with these keys left in, is
        // still sent to the proxy.
        final String oauth_id =hashMap.get("oauth_id");
        final String user_type =hashMap.get("user_type");
        final String name =hashMap.get("nickname");
        LeLanAsyncTask.newBuilder()
                .setDoInBackground(new IDoInBackground<Void, Integer, LoginData>() {

                    @Override
                    public LoginData doInBackground(IPublishProgress<Integer> publishProgress, Void... params) {
                        LoginData loginData = null;
                        try {
                            // An encoding exception leaves loginData null.
                            loginData = LeLanProxy.otherAccountRegister(hashMap);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        return loginData;
                    }
                }).setPostExecute(new IPostExecute<LoginData>() {

            public void onPostExecute(LoginData loginData) {

                LeLanLog.d("AAAAAAAAAAAAAAAAAAAAAA"+loginData.toString());
                int code = loginData.getCode();
                if (code == 0) {
                    LeLanConfig.is_real = true;
                    Log.e(TAG, "onPostExecute:    LeLanConfig.is_real   " + LeLanConfig.is_real);
                    LoginData.DataBean dataBean = loginData.getData();
                    // Puts the map's oauth id into the response bean, so the listener's LoginData
                    // carries it.
                    dataBean.setOauthId(oauth_id);
                    SelectPhone selectPhone = new SelectPhone();
                    selectPhone.setAccount_id(dataBean.getAccount_id());
                    selectPhone.setOauth_id(oauth_id);
                    // The saved name is the email from the request map, while setEmail below uses
                    // the server's value, so the two can differ.
                    selectPhone.setName(hashMap.get("email"));
                    selectPhone.setEmail(dataBean.getEmail());
                    selectPhone.setNickname(name);
                    // The password comes from the request map, so it is kept only if the caller
                    // put a password key in it; otherwise the record's password stays null.
                    selectPhone.setPassword(hashMap.get("password"));
                    selectPhone.setUser_type(dataBean.getUser_type());
                    selectPhone.setToken(dataBean.getToken());
                    selectPhone.setLast_login_time(System.currentTimeMillis() / 1000 / 60);
                    UserUtils.getInstance().saveLoginData(context, selectPhone);

                    loginlistener.onLoginSuccess(loginData);

                } else {
                    LeLanLog.d("AsynchronousOperationUtil loginlistener.onLonginFailed");
                    // Only the message is passed on; the numeric code stays in the LoginData.
                    loginlistener.onLonginFailed(loginData.getMessage());
                }

            }

        }).start();
    }
    /**
     * Unlike most methods here, this one calls LeLanHttpUtils directly instead of LeLanProxy and
     * parses the JSON reply with Gson in the background step.
     */
    public static void getNumberVerifyCode(Map<String, String> map, final NumberVerifyListener numberVerifyListener) {
        LeLanAsyncTask.newBuilder()
                .setDoInBackground(new IDoInBackground<Void, Integer, NumberVerifyInfo>() {
                    @Override
                    public NumberVerifyInfo doInBackground(IPublishProgress<Integer> publishProgress, Void... params) {
                        NumberVerifyInfo numberVerifyInfo = null;
                        try {

                            LeLanLog.d("queryPayOrder doInBackground before times = " + System.currentTimeMillis());
                            // The captcha image for map's "func"; the signed common parameters carry the
                            // android_id that the typed code's ticket names.
                            String result = LeLanHttpUtils.LeLanHttpPost(WebServerApi.HOST + "captcha/get",
                                    HttpNetMap.getInstance().createHashMap(map));
                            // A null or empty body leaves numberVerifyInfo null. The catch below
                            // takes any Exception, so a network failure or a JSON parse error also
                            // ends as null, and the listener must handle a null result.
                            if (!TextUtils.isEmpty(result)) {
                                numberVerifyInfo = new Gson().fromJson(result, NumberVerifyInfo.class);
                            }
                            LeLanLog.d("queryPayOrder doInBackground after times = " + System.currentTimeMillis());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return numberVerifyInfo;
                    }
                })
                .setPostExecute(new IPostExecute<NumberVerifyInfo>() {

                    public void onPostExecute(NumberVerifyInfo numberVerifyInfo) {


                        // The result is passed on without checking null or the response code.
                        numberVerifyListener.onGetNumberVerifyCodeSuccess(numberVerifyInfo);
                    }

                }).start();
    }
    public static void getSDKConfig(Map<String, String> map, final SDKConfigListener sdkConfigListener) {
        LeLanAsyncTask.newBuilder()
                .setDoInBackground(new IDoInBackground<Void, Integer, SDKConfigInfo>() {
                    @Override
                    public SDKConfigInfo doInBackground(IPublishProgress<Integer> publishProgress, Void... params) {
                        try {

                            LeLanLog.d("queryPayOrder doInBackground before times = " + System.currentTimeMillis());

                            LeLanLog.d("queryPayOrder doInBackground after times = " + System.currentTimeMillis());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return null;
                    }
                })
                .setPostExecute(new IPostExecute<SDKConfigInfo>() {

                    public void onPostExecute(SDKConfigInfo sdkConfigInfo) {


                        sdkConfigListener.onSdkConfigSuccess(sdkConfigInfo);
                    }

                }).start();
    }

    /**
     * Sends the caller's map through LeLanProxy.vnRealNamRequest and splits the result: code 0
     * calls onSuccess with only the message, and any other code calls onFail with both code and
     * message.
     */
    public static void VNRealName(Map<String, String> hashMap, final VNRealNameListener vnRealNameListener) {
        LeLanAsyncTask
                .newBuilder()
                .setDoInBackground(new IDoInBackground<Void, Integer, RealName>() {
                    @Override
                    public RealName doInBackground(IPublishProgress<Integer> publishProgress, Void... params) {
                        RealName realName= null;
                        try {
                            // An encoding exception is printed here and realName keeps its initial
                            // null.
                            realName = LeLanProxy.vnRealNamRequest(hashMap);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        return realName;
                    }
                })
                .setPostExecute(new IPostExecute<RealName>() {
                    @Override
                    public void onPostExecute(RealName realName) {
                        if (realName.getCode()==0) {
                            vnRealNameListener.onSuccess(realName.getMessage());
                        } else {
                            vnRealNameListener.onFail(realName.getCode(),realName.getMessage());
                        }
                    }

                }).start();


    }
    /**
     * Downloads the image at bmpUrl and decodes it into a Bitmap. Only a non-null bitmap reaches
     * fbSharedSuccess; every failure becomes fbSharedFaild with the fixed text "bitmap is null".
     */
    public static void fbShareOnline(String bmpUrl,final FacebookShareListener facebookShareListener ){
         LeLanAsyncTask
                    .newBuilder()
                    .setDoInBackground(new IDoInBackground<Void,Integer, Bitmap>() {
                        @Override
                        public Bitmap doInBackground(IPublishProgress<Integer> iPublishProgress, Void... voids) {
                             HttpURLConnection conn = null;
                            Bitmap bmp=null;
                                    try {
                                        // A malformed URL throws here and is caught below, giving
                                        // the same null result as a failed download.
                                        URL url = new URL(bmpUrl);
                                         conn = (HttpURLConnection) url.openConnection();
                                        conn.setDoInput(true);
                                        conn.connect();
                                        conn.setConnectTimeout(5 * 1000);
                                        conn.setReadTimeout(5 * 1000);
                                        // BitmapFactory.decodeStream returns null when the bytes
                                        // are not a decodable image, which leads to the same
                                        // failure callback as a thrown exception.
                                        bmp = BitmapFactory.decodeStream(conn.getInputStream());
                                    } catch (Exception e) {
                                        //获取不到图片
                                        e.printStackTrace();
                                        // The exception is logged and bmp stays null, which the
                                        // post step turns into fbSharedFaild.
                                        LeLanLog.d("fbShareOnline exception is "+e);
                                    }
                            return bmp;
                        }
                    }).setPostExecute(new IPostExecute<Bitmap>() {
                @Override
                public void onPostExecute(Bitmap bitmap) {
                    // The null test is the only thing that separates success from failure, so an
                    // empty or unreadable download and a network error look the same to the
                    // listener.
                    if (bitmap!=null){
                    facebookShareListener.fbSharedSuccess(bitmap);}else {
                        facebookShareListener.fbSharedFaild("bitmap is null");
                    }

                }

            }).start();
    }
}
