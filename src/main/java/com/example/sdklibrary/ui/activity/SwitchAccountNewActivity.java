/*
 * Lets the player sign in with a different account. A grid from LoginTypeAdapter lists the login
 * types, and a tap starts a Facebook, Google, Twitter, Line, guest or own-account login.
 * Third-party results come back through onActivityResult and the helper callbacks, which send the
 * user id and name to the server through AsynchronousOperationUtil. Replies arrive in one of three
 * listener fields. On code 0 each listener marks the data as a switch login if a token already
 * existed, posts message 4 through GeneralUtils and calls finishAllActivity. The loading dialog is
 * shared state: showDialog creates it and dismissDialog clears it.
 */
package com.example.sdklibrary.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.sdklibrary.base.LeLanSDK;
import com.example.sdklibrary.bean.LoginData;
import com.example.sdklibrary.config.LeLanConfig;
import com.example.sdklibrary.floatwindow.WindowUtil;
import com.example.sdklibrary.listener.FacebookLoginListener;
import com.example.sdklibrary.listener.GoogleLoginListener;
import com.example.sdklibrary.listener.Loginlistener;
import com.example.sdklibrary.network.AsynchronousOperationUtil;
import com.example.sdklibrary.popupwindow.LoadingProgressDialog;
import com.example.sdklibrary.popupwindow.TryRequestDialog;
import com.example.sdklibrary.ui.adapter.LoginTypeAdapter;
import com.example.sdklibrary.utils.ActivityUtil;
import com.example.sdklibrary.utils.GeneralUtils;
import com.example.sdklibrary.utils.LanguageUtils;
import com.example.sdklibrary.utils.ResourceUtil;
import com.example.sdklibrary.utils.SharedPreferencesUtils;
import com.example.sdklibrary.utils.StartActivityUtil;
import com.example.sdklibrary.utils.ToastUtil;
import com.example.sdklibrary.utils.log.LeLanLog;
import com.example.sdklibrary.utils.login.FaceBookLogin;
import com.example.sdklibrary.utils.login.GoogleLogin;
import com.example.sdklibrary.utils.login.LineUtils;
import com.example.sdklibrary.utils.login.TwitterUtils;
import com.linecorp.linesdk.auth.LineLoginResult;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements both helper listener interfaces so the FaceBookLogin and GoogleLogin objects built in
 * initview can call their results back into this activity.
 */
public class SwitchAccountNewActivity extends BaseActivity implements FaceBookLogin.FacebookListener, GoogleLogin.GoogleListener {
    private static final String TAG = "BindingAccount";
    /**
     * Set when the object is constructed, before onCreate runs; the guest listener later casts it
     * back to Activity to reopen this screen.
     */
    private Context mContext = this;
    private RecyclerView mLoginTypeList;
    private RelativeLayout mRlBack;
    private LoadingProgressDialog loadingProgressDialog;
    /**
     * Both helpers are created in initview, and onActivityResult passes every result to them.
     */
    private GoogleLogin googleLogin = null;
    private FaceBookLogin faceBookLogin = null;
    private Boolean autoLogin= true;
    /**
     * Read from the "isBack" intent extra; it decides whether the back button opens
     * BindingAccountNewActivity or simply finishes.
     */
    private Boolean isBack =false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so layout_ attributes on the root view are not applied
        // until setContentView attaches it.
        View viewContent = layoutInflater.inflate(ResourceUtil.getLayoutId(mContext, "activity_switch_accout_new"), null);
        // On API level 26 no orientation is requested. On other levels 1002 selects landscape,
        // 1001 portrait, and any other value leaves the default.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            if (LeLanConfig.screen_orientation == 1002) {
                Log.e(TAG, "onCreate: 横屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else if (LeLanConfig.screen_orientation == 1001) {
                Log.e(TAG, "onCreate: 竖屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        setContentView(viewContent);
        initview();
    }

    private void initview() {
        isBack = getIntent().getBooleanExtra("isBack",false);
        googleLogin = new GoogleLogin(this);
        googleLogin.setmGoogleListener(this);
        faceBookLogin = new FaceBookLogin(this);
        faceBookLogin.setFacebookListener(this);
        // 返回
        mRlBack = findViewById(ResourceUtil.getId(mContext, "real_back"));
        mLoginTypeList = findViewById(ResourceUtil.getId(mContext, "recl_login"));

        LoginTypeAdapter loginTypeAdapter = new LoginTypeAdapter(mContext);
        GridLayoutManager gridLayoutManager;
        // Column count depends on how many login types the adapter holds. For example, 5 types
        // give 2 columns in 3 rows, while 4 types stay in a single column.
        if (loginTypeAdapter.getListSize()>4){
            gridLayoutManager = new GridLayoutManager(mContext,2);
        }else {
            gridLayoutManager = new GridLayoutManager(mContext,1);
        }
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        mLoginTypeList.setLayoutManager(gridLayoutManager);

        mLoginTypeList.setAdapter(loginTypeAdapter);
        loginTypeAdapter.setOnClickListener(new LoginTypeAdapter.OnClickListener() {
            @Override
            public void onClick(String type) {
                // Unknown type strings fall through and do nothing. Only Facebook and Google show
                // the loading dialog before starting; Twitter, Line and the guest prompt do not.
                switch (type) {
                    case "facebook":
                        showDialog();
                        faceBookLogin.login();
                        break;
                    case "google":
                        showDialog();
                        googleLogin.sigIn();
                        break;
                    case "twitter":
                        // A Twitter account is registered with type "8".
                        TwitterUtils.getInstance().login(SwitchAccountNewActivity.this, new TwitterUtils.TwitterLoginCallBack() {
                            @Override
                            public void onSuccess(String userName, String userId) {
                                if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(userName)){
                                    // Only a non-empty user id and name are sent to the server.
                                    // If either is empty, the failure toast is shown and no
                                    // request is made. The result goes through
                                    // googleLoginListener, so it is handled like a Google login.
                                    AsynchronousOperationUtil.otherAccountRegister(SwitchAccountNewActivity.this,"8",userId,userName,googleLoginListener);
                                }else {
                                    ToastUtil.showInfo(mContext, LanguageUtils.lanuage(mContext,"syhw_twitter_login_failure"));
                                }
                            }

                            @Override
                            public void onFailure() {
                                ToastUtil.showInfo(mContext, LanguageUtils.lanuage(mContext,"syhw_twitter_login_failure"));
                            }
                        });
                        break;
                    case "line":
                        LineUtils.getInstance().login(SwitchAccountNewActivity.this, new LineUtils.LineLoginCallBack() {
                            @Override
                            public void onSuccess(LineLoginResult result) {
                                // A Line account is registered under type "9" with the Line user
                                // id and display name. The result goes through
                                // googleLoginListener, just as Twitter's does.
                                if (!TextUtils.isEmpty(result.getLineProfile().getUserId()) && !TextUtils.isEmpty(result.getLineProfile().getDisplayName())){
                                    AsynchronousOperationUtil.otherAccountRegister(SwitchAccountNewActivity.this,"9",result.getLineProfile().getUserId(),result.getLineProfile().getDisplayName(),googleLoginListener);

                                }else {
                                    ToastUtil.showInfo(mContext, LanguageUtils.lanuage(mContext,"syhw_line_login_failure"));
                                }
                            }

                            @Override
                            public void onFailure(String errorMessage) {
                                ToastUtil.showInfo(mContext, LanguageUtils.lanuage(mContext,"syhw_line_login_failure"));
                            }

                            @Override
                            public void onCancel() {
                                ToastUtil.showInfo(mContext, LanguageUtils.lanuage(mContext,"syhw_line_login_failure"));
                            }
                        });
                        break;
                    case "visitor":
                        // The guest login request is sent only when the dialog's positive button
                        // is pressed.
                        new TryRequestDialog.Builder(mContext,3)
                                .setPositiveButton(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        regLogin();
                                    }
                                })
                                .create().show();
                        break;
                    case "sylogin":
                        // Opens the SDK's own account login screen and finishes this one.
                        StartActivityUtil.activityJumpAndFinish(SwitchAccountNewActivity.this,AccountLogin.class);
                        break;
                }
            }
        });

        mRlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the screen was opened with isBack set, back returns to the binding screen
                // instead of just closing.
                if (isBack){
                    StartActivityUtil.activityJumpAndFinish(SwitchAccountNewActivity.this,BindingAccountNewActivity.class);
                }else {
                    SwitchAccountNewActivity.this.finish();
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    // Facebook 登录回调函数
    @Override
    public void facebookLoginSuccess(String openId, String nickname, String sex, String email, String language) {
        LeLanLog.e("Facebook 登录成功 " + openId + "==" + nickname);
        // The Facebook session is ended as soon as this callback arrives; only the user id and
        // nickname are kept for the server call below.
        faceBookLogin.logout();
        // The dialog is dismissed before the server request starts, so no loading indicator shows
        // while facebookLogin runs; facebookLoginListener does not dismiss it again.
        dismissDialog();
        if (!TextUtils.isEmpty(openId) && !TextUtils.isEmpty(nickname)){
            AsynchronousOperationUtil.facebookLogin(this,openId,nickname,facebookLoginListener);
        }else {
            ToastUtil.showInfo(mContext, LanguageUtils.lanuage(mContext,"syhw_facebook_login_failure"));
        }
    }

    @Override
    public void fackbookLoginFail(String errorMsg) {
        dismissDialog();
        LeLanLog.e("Facebook 登录失败");
        ToastUtil.showInfo(mContext, LanguageUtils.lanuage(mContext,"syhw_facebook_login_failure"));
    }

    // Google 登录回调函数
    @Override
    public void onGoogleSuccess(String id, String name, String mail) {
        LeLanLog.e("Google 登录成功 " + id + "==" + name);
        // The Google session is ended here too; the server call below needs only the user id and
        // name.
        googleLogin.sinOut();
        // Unlike the Facebook path, the loading dialog stays up during the server request and is
        // dismissed by googleLoginListener. It is dismissed here only when the id or name is
        // empty.
        if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(name)){
            AsynchronousOperationUtil.googleLogin(this,id,name,googleLoginListener);
        }else {
            dismissDialog();
            ToastUtil.showInfo(mContext, LanguageUtils.lanuage(mContext,"syhw_google_login_failure"));
        }
    }

    @Override
    public void onGoogleFail() {
        LeLanLog.e("Google 登录失败");
        dismissDialog();
        ToastUtil.showInfo(mContext, LanguageUtils.lanuage(mContext,"syhw_google_login_failure"));
    }

    /**
     * 第三方登录回调
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked here, so every result is handed to all four login helpers.
        googleLogin.onActivityResult(requestCode, resultCode, data);
        faceBookLogin.getCallbackManager().onActivityResult(requestCode, resultCode, data);
        TwitterUtils.getInstance().onActivityResult(requestCode, resultCode, data);
        LineUtils.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void showDialog() {
        // Each call builds a new dialog and replaces the stored reference, which is the only one
        // dismissDialog closes. A dim amount of 0 leaves the screen behind undarkened.
        loadingProgressDialog = new LoadingProgressDialog(this, ResourceUtil.getStyleId(this, "loading_progress_dialog"));
        loadingProgressDialog.getWindow().setDimAmount(0F);
        loadingProgressDialog.show();
        // Not cancelable, so the back key does not close it; only dismissDialog does.
        loadingProgressDialog.setCancelable(false);
        Window dialogWindow = loadingProgressDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Integer division runs first, so the size is a multiple of 120 px. For example, a width
        // of 1080 gives 1080 / 480 = 2, so 240 px; a width of 720 gives 120 px; a width under 480
        // gives 0. Screen width sets both sides, so the dialog is square.
        lp.width = WindowUtil.getScreenWidth(this) / 480 * 120;
        lp.height = WindowUtil.getScreenWidth(this) / 480 * 120;
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(lp);
    }

    private void dismissDialog() {
        // The null check and reset make repeated calls harmless, for example when a callback fires
        // after the dialog is already gone.
        if (loadingProgressDialog != null) {
            loadingProgressDialog.dismiss();
            loadingProgressDialog = null;
        }
    }

    private void regLogin() {
        showDialog();
        // A guest login sends only the device's Android ID and user_type "1".
        Map<String, String> params = new HashMap<>();
        params.put("device_id", GeneralUtils.getAndroidID(mContext));
        params.put("user_type", "1");
        AsynchronousOperationUtil.deviceLogin(mContext, params, loginlistener);
    }

    /**
     * 游客登录回调
     */
    public Loginlistener loginlistener = new Loginlistener() {

        @Override
        public void onLoginSuccess(LoginData bean) {
            dismissDialog();
            // Handles the guest login reply. Unlike the other two listeners, it does not store the
            // returned token in LeLanConfig.login_token.
            int code = bean.getCode();
            String msg = bean.getMessage();
            LoginData.DataBean loginDataBean = bean.getData();
            if (code == 0) {
                boolean isReg = loginDataBean.isIs_reg_login();
                // A non-empty login_token means an account was already signed in, so the reply is
                // marked as a switch login.
                if (!TextUtils.isEmpty(LeLanConfig.login_token)){
                    bean.getData().setIs_switch_login(true);
                }
                // A new registration posts message 21 before the common message 4.
                if (isReg) {
                    GeneralUtils.sendMessageToCallback(21, bean);
                }
                GeneralUtils.sendMessageToCallback(4, bean);
                ActivityUtil.getInstance().finishAllActivity();
            } else {
                ToastUtil.showInfo(mContext, msg);
                // On a non-zero code this screen is opened again without finishing the current
                // one.
                StartActivityUtil.activityJumpNotFinish((Activity) SwitchAccountNewActivity.this.mContext, SwitchAccountNewActivity.class);
            }
        }

        @Override
        public void onLonginFailed(String msg) {
            dismissDialog();
            // An empty failure message is replaced by the generic network error text.
            if (msg.equals("")) {
                ToastUtil.showInfo(mContext, LanguageUtils.lanuage(mContext,"syhw_request_net_error"));
            } else {
                ToastUtil.showInfo(mContext, msg);
            }
        }
    };

    /**
     * google登录回调
     */
    private GoogleLoginListener googleLoginListener = new GoogleLoginListener() {

        @Override
        public void onGoogleLoginSuccess(LoginData bean) {
            dismissDialog();
            int code = bean.getCode();
            String msg = bean.getMessage();
            LeLanLog.d("AccountLogin onLoginSuccess code=" + code + " msg=" + msg);
            LoginData.DataBean loginDataBean = bean.getData();
            if (code == 0) {
                // This listener serves Google, Twitter and Line. It checks the data for null
                // before reading it; null data shows the server data error toast.
                if (loginDataBean != null) {
                    // The switch flag must be read before the token is overwritten on the next
                    // line; reversing them would mark every login as a switch.
                    if (!TextUtils.isEmpty(LeLanConfig.login_token)){
                        bean.getData().setIs_switch_login(true);
                    }
                    LeLanConfig.login_token = loginDataBean.getToken();
                    GeneralUtils.sendMessageToCallback(4, bean);
                    // autoLogin is never changed in this class, so "flag" is always stored as
                    // true.
                    SharedPreferencesUtils.setParam(mContext, "flag",autoLogin);
                    ActivityUtil.getInstance().finishAllActivity();
                } else {
                    ToastUtil.showInfo(mContext, LanguageUtils.lanuage(LeLanSDK.getInstance().getContext(), "syhw_server_exection_data_error"));
                }
            } else {
                ToastUtil.showInfo(mContext, msg);
            }
        }
    };

    /**
     * Facebook登录回调
     */
    private FacebookLoginListener facebookLoginListener = new FacebookLoginListener() {
        @Override
        public void onFacebookLoginSuccess(LoginData bean) {
            // No dismissDialog here, because facebookLoginSuccess dismisses it before the request
            // is sent. The same check-then-overwrite order as the Google listener keeps the switch
            // flag based on the previous token.
            int code = bean.getCode();
            String msg = bean.getMessage();
            LeLanLog.d("FacebookLogin onLoginSuccess code=" + code + " msg=" + msg);
            LoginData.DataBean loginDataBean = bean.getData();
            if (code == 0) {
                String token = loginDataBean.getToken();
                if (!TextUtils.isEmpty(LeLanConfig.login_token)){
                    bean.getData().setIs_switch_login(true);
                }
                LeLanConfig.login_token = token;
                GeneralUtils.sendMessageToCallback(4, bean);
                SharedPreferencesUtils.setParam(mContext, "flag",autoLogin);
                ActivityUtil.getInstance().finishAllActivity();
            } else {
                ToastUtil.showInfo(mContext, msg);
            }
        }
    };
}
