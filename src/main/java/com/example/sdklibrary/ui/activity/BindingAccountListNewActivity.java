/*
 * Shows which third-party accounts are linked to the logged-in account and lets the user link new
 * ones. onCreate inflates the layout, may lock the orientation, wires the row clicks, opens a
 * loading dialog and asks the server which account type codes are already bound; each reported
 * code greys out and disables its row. Tapping an unbound Facebook, Google, Twitter or Line row
 * runs that provider's login, and a non-empty id and name from it go to binding, which links them
 * on the server and on success notifies the SDK callback and disables the row. Both server calls
 * refresh the token and repeat themselves when the server answers 1003. Provider sign-in results
 * come back through onActivityResult, which passes each one to all four login helpers.
 */
package com.example.sdklibrary.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.sdklibrary.base.LeLanSDK;
import com.example.sdklibrary.bean.BindingAccount;
import com.example.sdklibrary.bean.BindingAccountListBean;
import com.example.sdklibrary.bean.BindingTypeBean;
import com.example.sdklibrary.config.LeLanConfig;
import com.example.sdklibrary.floatwindow.WindowUtil;
import com.example.sdklibrary.listener.BindingAccountListListener;
import com.example.sdklibrary.listener.BindingWithThirdAccountListener;
import com.example.sdklibrary.network.AsynchronousOperationUtil;
import com.example.sdklibrary.popupwindow.LoadingProgressDialog;
import com.example.sdklibrary.utils.GeneralUtils;
import com.example.sdklibrary.utils.LanguageUtils;
import com.example.sdklibrary.utils.RefreshTokenUtils;
import com.example.sdklibrary.utils.ResourceUtil;
import com.example.sdklibrary.utils.StartActivityUtil;
import com.example.sdklibrary.utils.ToastUtil;
import com.example.sdklibrary.utils.log.LeLanLog;
import com.example.sdklibrary.utils.login.FaceBookLogin;
import com.example.sdklibrary.utils.login.GoogleLogin;
import com.example.sdklibrary.utils.login.LineUtils;
import com.example.sdklibrary.utils.login.TwitterUtils;
import com.linecorp.linesdk.auth.LineLoginResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/*
* 绑定账号
* */
public class BindingAccountListNewActivity extends BaseActivity implements FaceBookLogin.FacebookListener ,  GoogleLogin.GoogleListener  {

    /**
     * The activity itself, held as a Context for the inflater, resource id lookups and toasts; it
     * is valid for the activity's whole life.
     */
    private Context mContext = this;

    /**
     * Tag for the android.util.Log calls in onCreate; all other logging goes through LeLanLog.
     */
    private static final String TAG = "BindingAccountList";

    private ImageView mImgBack , imgClose;

    /**
     * One clickable row per account type; a row is disabled once its type is reported bound or a
     * bind succeeds.
     */
    private RelativeLayout mRlEmailBinding , mRlFacebookBinding , mRlGoogleBinding , mRlLineBinding , mRlTwitterBinding;

    /**
     * Status labels that the BindingShow methods switch to the "already bound" text; the Twitter
     * and Line rows have no label field here.
     */
    private TextView mTvEmailBinding , mTvFacebookBinding , mTvGoogleBinding;

    //判断谷歌 或者 FB 登录
    private GoogleLogin googleLogin = null;
    /**
     * Created in initview with this activity as listener, so their results arrive in
     * facebookLoginSuccess, fackbookLoginFail, onGoogleSuccess and onGoogleFail.
     */
    private FaceBookLogin faceBookLogin = null;

    //绑定账号列表的数据
    private BindingAccountListBean bindingAccountListBean;

    /**
     * The open loading dialog, or null when none is showing; showDialog sets it and dismissDialog
     * clears it.
     */
    private LoadingProgressDialog loadingProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //加载布局
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so layout_ attributes on the layout's root are dropped and
        // setContentView gives the view match-parent size.
        View view = inflater.inflate(ResourceUtil.getLayoutId(mContext,"activity_binding_account_list_new"), null);
        // Orientation is only requested when the device is not on API 26. A config value of 1002
        // asks for landscape and 1001 for portrait; any other value leaves the orientation as it
        // is.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            if (LeLanConfig.screen_orientation == 1002) {
                Log.e(TAG,"onCreate: 横屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else if (LeLanConfig.screen_orientation == 1001) {
                Log.e(TAG,"onCreate: 竖屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        setContentView(view);

        // Must follow setContentView, because every findViewById in initview searches the layout
        // set there.
        initview();
    }


    private void initview() {
        mImgBack = findViewById(ResourceUtil.getId(mContext,"img_back"));
        imgClose = findViewById(ResourceUtil.getId(mContext,"img_close"));
        //点击区域
        mRlEmailBinding = findViewById(ResourceUtil.getId(mContext,"rl_email_binding"));
        mRlFacebookBinding = findViewById(ResourceUtil.getId(mContext,"rl_facebook_binding"));
        mRlGoogleBinding = findViewById(ResourceUtil.getId(mContext,"rl_google_binding"));
        mRlTwitterBinding = findViewById(ResourceUtil.getId(mContext,"rl_twitter_binding"));
        mRlLineBinding = findViewById(ResourceUtil.getId(mContext,"rl_line_binding"));
        // The helpers are built before any listener is installed, so every click handler finds
        // them ready.
        faceBookLogin = new FaceBookLogin(BindingAccountListNewActivity.this);
        faceBookLogin.setFacebookListener(this);
        googleLogin = new GoogleLogin(BindingAccountListNewActivity.this);
        googleLogin.setmGoogleListener(this);
        //绑定状态
        mTvGoogleBinding = findViewById(ResourceUtil.getId(mContext,"google_tv_show"));
        mTvFacebookBinding = findViewById(ResourceUtil.getId(mContext,"facebook_tv_show"));
        mTvEmailBinding = findViewById(ResourceUtil.getId(mContext,"email_tv_show"));

        // The font comes from the SDK context's assets; if loading fails the exception is
        // swallowed and the three labels keep their default typeface.
        try {
            Typeface typeFace = Typeface.createFromAsset(LeLanSDK.getInstance().getContext().getAssets(),"fonts/Roboto-Medium.ttf");
            mTvGoogleBinding.setTypeface(typeFace);
            mTvFacebookBinding.setTypeface(typeFace);
            mTvEmailBinding.setTypeface(typeFace);
        } catch (Exception e) {}

        // The init info lists login types as strings: "8" makes the Twitter row visible and "9"
        // the Line row. Other entries, a null list or an empty list leave both rows with the
        // visibility the layout gives them.
        ArrayList<String> leLanShowLoginType = LeLanSDK.getInstance().getLeLanInitInfo().getLeLanShowLoginType();

        if (leLanShowLoginType != null && leLanShowLoginType.size() > 0){
            for (int i = 0; i < leLanShowLoginType.size(); i++) {
                if ("8".equals(leLanShowLoginType.get(i))){
                    mRlTwitterBinding.setVisibility(View.VISIBLE);
                }
                if ("9".equals(leLanShowLoginType.get(i))){
                    mRlLineBinding.setVisibility(View.VISIBLE);
                }
            }
        }

        // Back opens PersonalActivity and finishes this screen, while close only finishes it.
        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartActivityUtil.activityJumpAndFinish(BindingAccountListNewActivity.this,PersonalActivity.class);
            }
        });

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The guard lets the login run while bindingAccountListBean is still null, that is, before
        // the status query has returned or after it failed. Otherwise the login runs only when the
        // list lacks "4", the code this class pairs with Facebook.
        mRlFacebookBinding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LeLanLog.d("AAAAAAAAAAAAAAAAAAAA");
                //未绑定
                if (null == bindingAccountListBean || bindingAccountListBean.getData().size() <= 0 || !bindingAccountListBean.getData().contains("4") ){
                    faceBookLogin.login();
                }
            }
        });

        // Same guard as Facebook with code "5"; the Google result arrives through onActivityResult
        // and then onGoogleSuccess.
        mRlGoogleBinding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //未绑定
                if (null == bindingAccountListBean || bindingAccountListBean.getData().size() <= 0 || !bindingAccountListBean.getData().contains("5") ){
                    googleLogin.sigIn();
                }
            }
        });

        // Code "8" guard without the size check; an empty list simply lacks "8". Binding with type
        // 8 needs both the name and the id to be non-empty, otherwise the Twitter failure toast is
        // shown.
        mRlTwitterBinding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //未绑定
                if (null == bindingAccountListBean || !bindingAccountListBean.getData().contains("8")) {
                    TwitterUtils.getInstance().login(BindingAccountListNewActivity.this, new TwitterUtils.TwitterLoginCallBack() {
                        @Override
                        public void onSuccess(String userName, String userId) {
                            if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(userId)) {
                                binding(8, userName, userId);
                            } else {
                                ToastUtil.showInfo(mContext, LanguageUtils.lanuage(mContext, "syhw_twitter_login_failure"));
                            }
                        }

                        @Override
                        public void onFailure() {
                            ToastUtil.showInfo(mContext, LanguageUtils.lanuage(mContext, "syhw_twitter_login_failure"));
                        }
                    });
                }
            }
        });

        mRlLineBinding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //未绑定
                if (null == bindingAccountListBean || !bindingAccountListBean.getData().contains("9")) {
                    // Line uses type 9 with the profile's display name and user id; failure,
                    // cancel and an empty id or name all show the same Line failure toast.
                    LineUtils.getInstance().login(BindingAccountListNewActivity.this, new LineUtils.LineLoginCallBack() {
                        @Override
                        public void onSuccess(LineLoginResult result) {
                            String userId = result.getLineProfile().getUserId();
                            String name = result.getLineProfile().getDisplayName();
                            if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(name)) {
                                binding(9, name, userId);
                            } else {
                                ToastUtil.showInfo(mContext, LanguageUtils.lanuage(mContext, "syhw_line_login_failure"));
                            }
                        }

                        @Override
                        public void onFailure(String errorMessage) {
                            ToastUtil.showInfo(mContext, LanguageUtils.lanuage(mContext, "syhw_line_login_failure"));
                        }

                        @Override
                        public void onCancel() {
                            ToastUtil.showInfo(mContext, LanguageUtils.lanuage(mContext, "syhw_line_login_failure"));
                        }
                    });
                }
            }
        });

        // No bound-state check here: once emailBindingShow has run, setClickable(false) stops taps
        // from reaching this listener. Finishing after the start means returning from the email
        // screen does not land here.
        mRlEmailBinding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到邮箱界面
                Intent intent = new Intent(BindingAccountListNewActivity.this, EmailBindingActivity.class);
                startActivity(intent);
                finish();
            }
        });
        // The dialog is opened before the query, and judgeAccount's callbacks close it.
        showDialog();
        //判断绑定
        judgeAccount();
    }

    /**
     * Links a provider id to the logged-in account. The token comes from LeLanConfig.login_token,
     * not the login data used by judgeAccount, and user_type is sent as a decimal string, so
     * Google's 5 becomes "5".
     */
    private void binding(final int userType, final String nickName, final String oauthid){
        Map<String, String> map = new HashMap<>();
        map.put("account_id", LeLanSDK.getInstance().getLoginData().getData().getAccount_id());
        map.put("token", LeLanConfig.login_token);
        map.put("oauth_id",oauthid);
        map.put("user_type", userType + "");
        map.put("nickname",nickName);
        AsynchronousOperationUtil.bindingWithThirdAccount(map, new BindingWithThirdAccountListener() {
            @Override
            public void onBindingSuccess(BindingAccount bindingAccount) {
                // On code 0, types 4, 5, 8 and 9 each post callback code 22 with their channel
                // name, show a success toast and disable their row; any other type has no visible
                // effect. bindingAccountListBean is not updated, so the disabled row is what stops
                // a second bind.
                if (bindingAccount.getCode() == 0){
                    if (userType == 4){
                        BindingTypeBean bean = new BindingTypeBean();
                        bean.setChannel("facebook");
                        GeneralUtils.sendMessageToCallback(22, bean);
                        //Facebook 绑定成功
                        ToastUtil.showInfo(mContext,getString(ResourceUtil.getStringId(mContext,"syhw_facebook_bingding_success")));
                        facebookBindingShow();
                    }else if (userType == 5){
                        BindingTypeBean bean = new BindingTypeBean();
                        bean.setChannel("google");
                        GeneralUtils.sendMessageToCallback(22, bean);
                        //google 绑定成功
                        ToastUtil.showInfo(mContext,getString(ResourceUtil.getStringId(mContext,"syhw_google_bingding_success")));
                        googleBindingShow();
                    }
                    else if (userType == 8){
                        BindingTypeBean bean = new BindingTypeBean();
                        bean.setChannel("twitter");
                        GeneralUtils.sendMessageToCallback(22, bean);
                        //twitter 绑定成功
                        ToastUtil.showInfo(mContext,getString(ResourceUtil.getStringId(mContext,"syhw_twitter_bingding_success")));
                        twitterBindingShow();
                    }
                    else if (userType == 9){
                        BindingTypeBean bean = new BindingTypeBean();
                        bean.setChannel("line");
                        GeneralUtils.sendMessageToCallback(22, bean);
                        //line 绑定成功
                        ToastUtil.showInfo(mContext,getString(ResourceUtil.getStringId(mContext,"syhw_line_bingding_success")));
                        lineBindingShow();
                    }
                } else if (bindingAccount.getCode() == 1003){
                    LeLanLog.e("WebPayActivity setWebViewClient  token过期 自动刷新token");
                    RefreshTokenUtils.getInstance().refreshToken(new RefreshTokenUtils.RefreshListener() {
                        @Override
                        public void onRefreshSuccess(String token) {
                            binding(userType,nickName,oauthid);
                        }

                        @Override
                        public void onRefreshFailure(int code, String message) {
                            ToastUtil.showInfo(BindingAccountListNewActivity.this.mContext, "message=" + message);
                        }
                    });
                } else {
                    // Any other code shows the server's message, and only when it is non-empty.
                    if (!TextUtils.isEmpty(bindingAccount.getMessage())){
                        ToastUtil.showInfo(BindingAccountListNewActivity.this.mContext, bindingAccount.getMessage());
                    }
                }
            }

            // A transport failure leaves the screen unchanged and shows no toast.
            @Override
            public void onBindingFail(String message) {
            }
        });//绑定
    }

    /**
     * Asks the server which account types are bound, using the token and account id from the login
     * data. Both callbacks end by closing the loading dialog opened in initview.
     */
    private void judgeAccount() {

        Map<String, String> map = new HashMap<>();
        map.put("token", LeLanSDK.getInstance().getLoginData().getData().getToken());
        map.put("account_id",LeLanSDK.getInstance().getLoginData().getData().getAccount_id());

        AsynchronousOperationUtil.judgeBinding(map, new BindingAccountListListener() {
            @Override
            public void bindingAccountListSuccess(BindingAccountListBean bindingAccountListBean) {
                // Stored before the null check, so a null response also replaces an earlier list,
                // and the click guards then treat every type as unbound.
                BindingAccountListNewActivity.this.bindingAccountListBean = bindingAccountListBean;

                        if (null != bindingAccountListBean){
                            if (bindingAccountListBean.getCode() == 0){
                                // Each entry is a type code string. For data ["5","10"] the Google
                                // and email rows are disabled and the rest stay active; codes
                                // other than 4, 5, 8, 9 and 10 are ignored.
                                if (bindingAccountListBean.getData() != null && bindingAccountListBean.getData().size() > 0){
                                    for (int i = 0; i < bindingAccountListBean.getData().size(); i++){
                                        LeLanLog.e("BindingAccountList  judgeAccount  bean.getData() " + bindingAccountListBean.getData().toString());
                                        if ("4".equals(bindingAccountListBean.getData().get(i))){
                                            facebookBindingShow();
                                        } else if ("5".equals(bindingAccountListBean.getData().get(i))){
                                            googleBindingShow();
                                        }else if ("8".equals(bindingAccountListBean.getData().get(i))){
                                            twitterBindingShow();
                                        }else if ("9".equals(bindingAccountListBean.getData().get(i))){
                                            lineBindingShow();
                                        }else if ("10".equals(bindingAccountListBean.getData().get(i))){
                                            emailBindingShow();
                                        }
                                    }
                                }
                            }else if (bindingAccountListBean.getCode() == 1003){
                                // On 1003 the token is refreshed and judgeAccount runs again. The
                                // dismissDialog below still runs at once, so the repeated query
                                // has no loading dialog.
                                LeLanLog.e("WebPayActivity setWebViewClient  token过期 自动刷新token");
                                RefreshTokenUtils.getInstance().refreshToken(new RefreshTokenUtils.RefreshListener() {
                                    @Override
                                    public void onRefreshSuccess(String token) {
                                        judgeAccount();
                                    }

                                    @Override
                                    public void onRefreshFailure(int code, String message) {
                                        ToastUtil.showInfo(BindingAccountListNewActivity.this.mContext, "message=" + message);
                                    }
                                });
                            }
                        }
                        dismissDialog();
            }

            @Override
            public void bindingAccountListError() {
                dismissDialog();
            }
        });
    }

    /**
     * setOnClickListener marks a view clickable, so these setClickable(false) calls only hold
     * because they run after initview installed the listeners.
     */
    private void facebookBindingShow() {
        mRlFacebookBinding.setBackgroundResource(ResourceUtil.getDrawableId(mContext, "facebook_bind_button_style"));//FB至灰色
        mTvFacebookBinding.setText(getString(ResourceUtil.getStringId(mContext,"syhw_have_binding")));//状态显示文字已绑定
        mRlFacebookBinding.setClickable(false);//不可点击
        mRlFacebookBinding.setAlpha(0.5F);

    }

    private void googleBindingShow() {
        mRlGoogleBinding.setBackgroundResource(ResourceUtil.getDrawableId(mContext, "google_bind_button_style"));//google至灰色
        mTvGoogleBinding.setText(getString(ResourceUtil.getStringId(mContext,"syhw_have_binding")));//状态显示文字已绑定
        mRlGoogleBinding.setClickable(false);//不可点击
        mRlGoogleBinding.setAlpha(0.5F);
    }

    /**
     * Twitter and Line rows only change background and clickability, with no label text or opacity
     * change as Facebook, Google and email get.
     */
    private void twitterBindingShow() {
        mRlTwitterBinding.setBackgroundResource(ResourceUtil.getDrawableId(mContext, "gray_button_style"));//twitter至灰色
        mRlTwitterBinding.setClickable(false);//不可点击

    }

    private void lineBindingShow() {
        mRlLineBinding.setBackgroundResource(ResourceUtil.getDrawableId(mContext, "gray_button_style"));//line至灰色
        mRlLineBinding.setClickable(false);//不可点击

    }

    private void emailBindingShow() {
        mRlEmailBinding.setBackgroundResource(ResourceUtil.getDrawableId(mContext, "email_bind_button_style"));//邮箱至灰色
        mTvEmailBinding.setText(getString(ResourceUtil.getStringId(mContext,"syhw_have_binding")));//状态显示文字已绑定
        mRlEmailBinding.setAlpha(0.5F);
        mRlEmailBinding.setClickable(false);//不可点击

    }

    /**
     * onPause and onResume only forward to BaseActivity.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Only the id and name are used; sex, email and language are ignored. The Facebook session is
     * logged out before binding starts. An empty id or name shows a toast and makes the row
     * clickable again.
     */
    @Override
    public void facebookLoginSuccess(String oauthid, String nickName, String sex, String email, String language) {
        //登陆成功
        LeLanLog.d("Facebook 登录成功 " + oauthid + "==" + nickName);
        faceBookLogin.logout();
        dismissDialog();
        if (!TextUtils.isEmpty(oauthid) && !TextUtils.isEmpty(nickName) ){
            binding(4,nickName,oauthid);
        }else {
            ToastUtil.showInfo(mContext,LanguageUtils.lanuage(mContext,"syhw_facebook_get_info_failure"));
            mRlFacebookBinding.setClickable(true);
        }

    }

    /**
     * Closes the dialog if one is open and shows a fixed failure toast; the error text s is not
     * shown.
     */
    @Override
    public void fackbookLoginFail(String s) {
        dismissDialog();
        LeLanLog.d("Facebook 登录失败");
        ToastUtil.showInfo(mContext,LanguageUtils.lanuage(mContext,"syhw_facebook_login_failure"));
    }

    /**
     * Signs out of Google before binding; this path does not call dismissDialog. An empty id or
     * name shows a toast and makes the row clickable again.
     */
    @Override
    public void onGoogleSuccess(String oauthid, String userName, String email) {
        LeLanLog.d("Google 登录成功 " + oauthid +"==" + userName);
        googleLogin.sinOut();

        if (!TextUtils.isEmpty(oauthid) && !TextUtils.isEmpty(userName) ){
            binding(5,userName,oauthid);
        }else {
            ToastUtil.showInfo(mContext,LanguageUtils.lanuage(mContext,"syhw_google_get_info_failure"));
            mRlGoogleBinding.setClickable(true);
        }
    }

    @Override
    public void onGoogleFail() {
        // Closes the dialog if one is open and shows the Google failure toast.
        LeLanLog.e("Google 登录失败");
        dismissDialog();
        ToastUtil.showInfo(mContext,LanguageUtils.lanuage(mContext,"syhw_google_login_failure"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to all four helpers in turn with no check of requestCode here.
        googleLogin.onActivityResult(requestCode,resultCode,data);
        faceBookLogin.getCallbackManager().onActivityResult(requestCode, resultCode, data);
        TwitterUtils.getInstance().onActivityResult(requestCode,resultCode,data);
        LineUtils.getInstance().onActivityResult(requestCode,resultCode,data);
    }

    /**
     * Each call builds a new dialog and overwrites the field.
     */
    public void showDialog() {
        // Loading dlg style, not cancelable, so the back button does not stop loading
        loadingProgressDialog = new LoadingProgressDialog(this,ResourceUtil.getStyleId(this,"loading_progress_dialog"));
        loadingProgressDialog.getWindow().setDimAmount(6.0f);
        loadingProgressDialog.show();
        loadingProgressDialog.setCancelable(false);
        Window dialogWindow = loadingProgressDialog.getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        //按屏幕宽度比例设置宽高
        params.width = WindowUtil.getScreenWidth(this)/480 * 120;
        params.height = WindowUtil.getScreenWidth(this)/480 * 120;
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(params);
    }

    /**
     * Clearing the field makes a second call do nothing, so the Facebook and Google failure paths
     * can call this whether or not a dialog is open.
     */
    private void dismissDialog() {
        if (loadingProgressDialog != null)
        {
            loadingProgressDialog.dismiss();
            loadingProgressDialog = null;
        }
    }


}
