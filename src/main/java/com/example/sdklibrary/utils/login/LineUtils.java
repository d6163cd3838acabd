/*
 * Starts a LINE login with PROFILE scope and passes the result to a LineLoginCallBack. login()
 * reads the channel id from the "line_channelId" string through LanguageUtils. It uses app-to-app
 * login when the LINE app is installed and web login otherwise, and starts the login with
 * LINE_REQUEST_CODE. The host forwards activity results to onActivityResult, which maps the
 * response code to onSuccess, onCancel or onFailure on the callback from the last login().
 * getInstance shares one instance.
 */
package com.example.sdklibrary.utils.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.example.sdklibrary.utils.LanguageUtils;
import com.example.sdklibrary.utils.ToastUtil;
import com.example.sdklibrary.utils.log.LeLanLog;
import com.linecorp.linesdk.Scope;
import com.linecorp.linesdk.auth.LineAuthenticationParams;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.linecorp.linesdk.auth.LineLoginResult;

import java.util.Arrays;

public class LineUtils {
    private static final String TAG = "LineUtils";
    public static final int LINE_REQUEST_CODE = 100055;

    private static LineUtils lineUtils;

    private LineUtils() {

    }

    public static LineUtils getInstance() {
        if (lineUtils == null) {
            synchronized (LineUtils.class) {
                if (lineUtils == null) {
                    lineUtils = new LineUtils();
                }
            }
        }
        return lineUtils;
    }

    /**
     * Replaced on each login(), so only the latest caller hears a result.
     */
    private LineLoginCallBack mLineLoginCallBack;

    public void login(Activity activity, LineLoginCallBack lineLoginCallBack) {
        this.mLineLoginCallBack = lineLoginCallBack;
        String channelId = LanguageUtils.lanuage(activity, "line_channelId");


        // An empty channel id shows a toast and starts nothing, and the callback is never called
        // for that attempt.
        if (!TextUtils.isEmpty(channelId)) {
            Intent loginIntent;
            LineAuthenticationParams lineAuthenticationParams = new LineAuthenticationParams.Builder().scopes(Arrays.asList(Scope.PROFILE)).build();
            //检查手机是否有应用
            if (checkApkExist(activity, "jp.naver.line.android")) {
                LeLanLog.d(TAG, "Login-App-to-App");
                //安装了,通过app登录
                loginIntent = LineLoginApi.getLoginIntent(activity, channelId, lineAuthenticationParams);

            } else {
                LeLanLog.d(TAG, "Login-web");
                //没安装,通过web登录
                loginIntent = LineLoginApi.getLoginIntentWithoutLineAppAuth(activity, channelId, lineAuthenticationParams);

            }
            // LINE_REQUEST_CODE lets onActivityResult drop results that belong to other requests.
            activity.startActivityForResult(loginIntent, LINE_REQUEST_CODE);
        } else {
            ToastUtil.showInfo(activity, "配置参数不能为空");
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result for any other code is logged and dropped without reaching the callback.
        if (requestCode != LINE_REQUEST_CODE) {
            Log.e(TAG, "Unsupported Request");
            return;
        }
        try {

            LineLoginResult result = LineLoginApi.getLoginResultFromIntent(data);
            LeLanLog.e(TAG, "msg=" + result.getErrorData().getMessage());
            switch (result.getResponseCode()) {
                case SUCCESS:
                    LeLanLog.d(TAG, "loginSuccess");
                    // Login successful
                    if (mLineLoginCallBack != null) {
                        mLineLoginCallBack.onSuccess(result);
                    }
                    break;

                case CANCEL:
                    // Login canceled by user
                    if (mLineLoginCallBack != null) {
                        mLineLoginCallBack.onCancel();
                    }
                    LeLanLog.e(TAG, "LINE Login Canceled by user!!");
                    LeLanLog.e(TAG, "msg=" + result.getErrorData().getMessage());

                    break;

                // Covers every response code other than SUCCESS and CANCEL; the callback receives
                // the error data as text.
                default:
                    if (mLineLoginCallBack != null) {
                        mLineLoginCallBack.onFailure(result.getErrorData().toString());
                    }

                    LeLanLog.e(TAG, "Login FAILED!" + result.getErrorData().toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (mLineLoginCallBack != null) {
                mLineLoginCallBack.onFailure(e.getMessage());
            }

        }
    }

    /**
     * Looks up the package's application info, and a lookup exception means "not installed".
     * GET_UNINSTALLED_PACKAGES also matches a package whose data was kept after uninstall.
     */
    @SuppressLint("WrongConstant")
    public boolean checkApkExist(Context context, String packageName) {
        if (packageName == null)
            return false;
        try {
            context.getPackageManager()
                    .getApplicationInfo(packageName,
                            PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (Exception e) {
            LeLanLog.e(TAG, "没有找到app");
            return false;
        }
    }

    public interface LineLoginCallBack {
        void onSuccess(LineLoginResult loginResult);

        void onFailure(String errorMsg);

        void onCancel();
    }


}
