/*
 * Automatic-login screen: it shows a loading layout, takes the name, oauth id and token of the
 * first stored user, and starts a background countdown thread. When the countdown reaches zero,
 * the thread posts message 1 to the handler, which finishes the activity and, while autoLogin is
 * still true, sends a login request with the stored token and type 3. The login listener passes a
 * successful result to callback 4. Result code 1003 requests a new token and retries the login
 * with it, while other failures show a toast and open AccountLogin.
 */
package com.example.sdklibrary.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import com.example.sdklibrary.bean.LoginData;
import com.example.sdklibrary.bean.RefreshToken;
import com.example.sdklibrary.bean.SelectPhone;
import com.example.sdklibrary.config.LeLanConfig;
import com.example.sdklibrary.listener.Loginlistener;
import com.example.sdklibrary.listener.RefreshTokenListener;
import com.example.sdklibrary.network.AsynchronousOperationUtil;
import com.example.sdklibrary.utils.GeneralUtils;
import com.example.sdklibrary.utils.LanguageUtils;
import com.example.sdklibrary.utils.ResourceUtil;
import com.example.sdklibrary.utils.StartActivityUtil;
import com.example.sdklibrary.utils.ToastUtil;
import com.example.sdklibrary.utils.UserUtils;
import com.example.sdklibrary.utils.log.LeLanLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccountAuto extends BaseActivity {
    private static final String TAG = "AutomaticLoginDialog";
    private String oauth_id;
    private String token;
    private List<SelectPhone> sddata;
    private List<SelectPhone> data;
    private String cardauthname;
    private String bind_phone;
    private String username;
    /**
     * Keeps the countdown loop running; it is cleared once the remaining time reaches zero, so the
     * thread ends after sending a single message.
     */
    private boolean isPlay = true;
    /**
     * Remaining countdown in milliseconds, lowered by 1000 on each loop pass: 3000, 2000, 1000, 0,
     * so the login starts about three seconds after the thread begins.
     */
    private int duration = 3000;
    /**
     * The handler checks this before logging in; it is set to false after result code 1006.
     */
    private Boolean autoLogin = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(ResourceUtil.getLayoutId(this, "loading_progress_layout"), null);
        // Orientation is requested from LeLanConfig.screen_orientation except on Android 8.0 (API
        // 26) exactly; 1002 picks landscape, 1001 portrait, and any other value leaves the
        // default.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            if (LeLanConfig.screen_orientation==1002){
                Log.e(TAG, "onCreate: 横屏");
                AccountAuto.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }else if (LeLanConfig.screen_orientation==1001){
                Log.e(TAG, "onCreate: 竖屏");
                AccountAuto.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        setContentView(view);
        initview();
    }
    private void initview(){
        data = UserUtils.getInstance().getSelectPhoneList(this);
        // The result of getFirstUser is used at once, so a stored user must exist before this
        // activity starts.
        SelectPhone selectPhone = UserUtils.getInstance().getFirstUser(this);
        username = selectPhone.getName();
        oauth_id = selectPhone.getOauth_id();
        token = selectPhone.getToken();
        Animation tip = AnimationUtils.loadAnimation(this,ResourceUtil.getAnimId(this,"tip"));
        tip.setInterpolator(new LinearInterpolator());
        Thread thread = new Thread(runnable);
        thread.start();
    }
    // Counts down once per second, then triggers the automatic login
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                isPlay = true;
                // The sleep comes before the decrement, so each 1000 ms step is counted only after
                // a full second has passed; an interrupt ends the loop through the catch below.
                while (isPlay){
                    Thread.sleep(1000);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                    duration = duration -1000;
                    if (duration<=0){
                        isPlay = false;
                        Message message= new Message();
                        message.what=1;
                        // The handler was created on the main thread while the activity was being
                        // built, so handleMessage and the login call run there rather than on the
                        // countdown thread.
                        handler.sendMessage(message);
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                Log.e(TAG, "handleMessage: 倒计时完毕");
                AccountAuto.this.finish();
                // When autoLogin has been cleared, the handler only logs and sends no request.
                if (autoLogin){
                    Map<String,String> map = new HashMap<>();
                    map.put("token",token);
                    AsynchronousOperationUtil.Alllogin(AccountAuto.this,map,3,loginlistener);
                }else {
                    Log.e(TAG, "handleMessage: 切换账号");
                }

            }
        }
    };
    public com.example.sdklibrary.listener.Loginlistener loginlistener = new Loginlistener() {
        @Override
        public void onLoginSuccess(LoginData logindata) {
            int code = logindata.getCode();
            String message = logindata.getMessage();
            LoginData.DataBean dataBean = logindata.getData();
            // Only code 0 counts as success; the data bean gets the oauth id read from the stored
            // user before the result goes to callback 4.
            if (code == 0) {
                dataBean.setOauthId(oauth_id);

                GeneralUtils.sendMessageToCallback(4, logindata);
                finish();
            } else {
                // Code 1003 asks for a new token using the current one; refreshTokenListener then
                // retries the login.
                if(code == 1003){

                    Map<String,String> map = new HashMap<>();
                    map.put("token",token);
                    AsynchronousOperationUtil.getRefreshtoken(map,refreshTokenListener);
                    LeLanLog.d("AccountAuto code="+code+"token过期");
                }else if (code == 1006){
                    ToastUtil.showInfo(AccountAuto.this, "token非法");
                    StartActivityUtil.activityJumpNotFinish(AccountAuto.this,AccountLogin.class);
                    // With the flag cleared, a later message 1 to the handler would not send
                    // another login.
                    autoLogin = false;
                    AccountAuto.this.finish();
                }else {
                    ToastUtil.showInfo(AccountAuto.this,message);
                    StartActivityUtil.activityJumpNotFinish(AccountAuto.this,AccountLogin.class);
                    AccountAuto.this.finish();
                }

            }
        }

        @Override
        public void onLonginFailed(String failedMessage) {
            if (failedMessage.equals("")){
                ToastUtil.showInfo(AccountAuto.this, LanguageUtils.lanuage(AccountAuto.this,"syhw_request_net_error"));
            }else {
                ToastUtil.showInfo(AccountAuto.this, failedMessage);
            }

        }
    };
    private RefreshTokenListener refreshTokenListener = new RefreshTokenListener() {
        @Override
        public void getnewtokensuccess(RefreshToken info) {
            int code = info.getCode();
            String message = info.getMessage();

            if (code == 0) {
                // This local variable shadows the token field, so the retry uses the new token
                // while the field keeps the stored one.
                String token = info.getData().getToken();
                Map<String, String> map = new HashMap<>();
                map.put("token", token);
                // The retry reports to the same loginlistener, so its result goes through the code
                // checks above again.
                AsynchronousOperationUtil.Alllogin(AccountAuto.this, map, 3, loginlistener);
            } else {

                ToastUtil.showInfo(AccountAuto.this, message);
                StartActivityUtil.activityJumpNotFinish(AccountAuto.this,AccountLogin.class);
            }
        }

        @Override
        public void getnewtokenerror() {
            ToastUtil.showInfo(AccountAuto.this, LanguageUtils.lanuage(AccountAuto.this,"syhw_request_net_error"));
            StartActivityUtil.activityJumpNotFinish(AccountAuto.this,AccountLogin.class);
        }
    };
}
