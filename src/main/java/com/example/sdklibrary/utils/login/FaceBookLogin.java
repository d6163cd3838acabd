/*
 * Runs a Facebook login and turns the granted access token into profile fields for a
 * FacebookListener. The constructor registers one callback with the shared LoginManager through
 * its own CallbackManager. login() starts the flow, and the success path calls getLoginInfo, whose
 * Graph "me" request reports the user through facebookListener. The host has to forward activity
 * results to the manager from getCallbackManager() before the registered callback runs.
 * setFacebookListener must be called before login(), because the cancel and error paths call the
 * listener directly.
 */
package com.example.sdklibrary.utils.login;

import android.app.Activity;
import android.os.Bundle;

import com.example.sdklibrary.utils.LanguageUtils;
import com.example.sdklibrary.utils.log.LeLanLog;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class FaceBookLogin {
    private Activity activity;
    private LoginManager loginManager;
    private CallbackManager callbackManager;
    private List<String> permissions;
    private FacebookListener facebookListener;

    /**
     * 初始化Facebook，分别是登录，页面跳转返回的数据接收
     */
    public FaceBookLogin(final Activity activity) {
        this.activity = activity;
        // getCallbackManager returns this same instance, so results forwarded there reach the
        // callback registered below.
        this.callbackManager = CallbackManager.Factory.create();
        //注册回调
        getLoginManager().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            // Success only passes the token on; the listener hears about it later, once the Graph
            // request in getLoginInfo completes.
            @Override
            public void onSuccess(LoginResult loginResult) {
                AccessToken accessToken = loginResult.getAccessToken();
                getLoginInfo(accessToken);
            }

            @Override
            public void onCancel() {
                LeLanLog.d("FaceBookLogin onCancel");
                facebookListener.fackbookLoginFail(LanguageUtils.lanuage(activity, "syhw_cancel_login"));
            }

            @Override
            public void onError(FacebookException error) {
                LeLanLog.d("FaceBookLogin onError");
                if (error != null && error.getMessage() != null) {
                    LeLanLog.e("facebook login" + error.getMessage());
                }
                //认证失败
                facebookListener.fackbookLoginFail(LanguageUtils.lanuage(activity, "syhw_login_failure") + error.getMessage());
            }
        });
        // Login asks only for public_profile; any field the Graph response then lacks comes out of
        // optString below as an empty string.
        permissions = Arrays.asList("public_profile");

    }

    //调用登录
    public void login() {
        //清除AccessToken
        if (AccessToken.getCurrentAccessToken() != null) {
            logout();
        }
        getLoginManager().logInWithReadPermissions(activity, permissions);
    }

    //注销当前登录用户
    public void logout() {
        getLoginManager().logOut();
    }

    /**
     * Runs the Graph "me" request in the background. A request that returns no user object
     * reaches fackbookLoginFail.
     */
    public void getLoginInfo(AccessToken accessToken) {
        //创建GraphRequest 请求用户信息
        GraphRequest request = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                if (object != null) {
                    LeLanLog.e("response" + response.toString());
                    //登录用户的相关基本信息
                    String openId = object.optString("id");
                    String nickName = object.optString("name");
                    String sex = object.optString("gender");
                    String email = object.optString("email");
                    JSONObject jsonObject = object.optJSONObject("picture");
                    JSONObject data = jsonObject.optJSONObject("data");
                    data.optString("url");
                    String language = object.optString("locale");
                    if (facebookListener != null) {
                        facebookListener.facebookLoginSuccess(openId, nickName, sex, email, language);
                    }

                } else if (facebookListener != null) {
                    facebookListener.fackbookLoginFail(LanguageUtils.lanuage(activity, "syhw_login_failure"));
                }
            }
        });
        //需要获取的请求参数
        Bundle parameters = new Bundle();
        // This comma-separated list decides which keys can appear in object above; the parsing
        // reads only id, name, gender, email, picture and locale.
        parameters.putString("fields", "id,name,link,gender,birthday,email,picture,locale,updated_time,timezone,age_range,first_name,last_name,token_for_business,ids_for_business");
        request.setParameters(parameters);
        request.executeAsync();

    }

    /**
     * 获取登录管理器
     */
    private LoginManager getLoginManager() {
        // LoginManager.getInstance is the SDK-wide manager, cached here the first time the
        // constructor registers its callback.
        if (loginManager == null) {
            loginManager = LoginManager.getInstance();
        }
        return loginManager;
    }

    /**
     * 获取一个回调
     */
    public CallbackManager getCallbackManager() {
        return callbackManager;
    }

    public interface FacebookListener {
        /**
         * 获取用户信息成功
         */
        void facebookLoginSuccess(String openId, String nickname, String sex, String email, String language);

        /**
         * 登录失败
         */
        void fackbookLoginFail(String failString);
    }

    public void setFacebookListener(FacebookListener facebookListener) {
        this.facebookListener = facebookListener;
    }

}
