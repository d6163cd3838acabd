/*
 * Lets a logged-in user change the password. Three fields are checked locally: all filled, each at
 * least 6 characters, and the new password equal to its confirmation. The values are then sent
 * with LeLanConfig.login_token to AsynchronousOperationUtil.modifyPassword, and the result arrives
 * in resetPwdListener. The confirm button stays unclickable during each attempt and is re-enabled
 * on every validation failure and in both resetPwdListener callbacks. On success the locally
 * stored password for the current login name is updated, LeLanSDK switches account and the screen
 * finishes. Two further listeners handle a BindingAccount result and a LoginData result; the
 * LoginData one stores the returned token in LeLanConfig.login_token.
 */
package com.example.sdklibrary.ui.activity;

import android.app.Service;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.sdklibrary.base.LeLanSDK;
import com.example.sdklibrary.bean.BindingAccount;
import com.example.sdklibrary.bean.LoginData;
import com.example.sdklibrary.bean.ResetPwdInfo;
import com.example.sdklibrary.config.LeLanConfig;
import com.example.sdklibrary.floatwindow.WindowUtil;
import com.example.sdklibrary.listener.Loginlistener;
import com.example.sdklibrary.listener.ModifyPasswordListener;
import com.example.sdklibrary.listener.ResetPwdListener;
import com.example.sdklibrary.network.AsynchronousOperationUtil;
import com.example.sdklibrary.popupwindow.LoadingProgressDialog;
import com.example.sdklibrary.utils.GeneralUtils;
import com.example.sdklibrary.utils.LanguageUtils;
import com.example.sdklibrary.utils.ResourceUtil;
import com.example.sdklibrary.utils.StartActivityUtil;
import com.example.sdklibrary.utils.ToastUtil;
import com.example.sdklibrary.utils.UserUtils;
import com.example.sdklibrary.utils.log.LeLanLog;


/**
 * 描述：修改密码界面
 */
public class ModifyPasswordActivity extends BaseActivity {
    private static final String TAG = "InputAccountActivity";
    private Context mContext = this;

    private RelativeLayout mGoBack;
    private EditText mOldPwd;
    private EditText mNewPwd;
    private EditText mConfirmNewPwd;
    private Button mBtnConfirm;
    private ImageView lookpswimage;//密码显示图标
    private LoadingProgressDialog loadingProgressDialog;

    private String oldPwd;
    private String newPwd;
    private String confirmNewPwd;
    /**
     * Shared by all three password fields; the eye icon flips them together, so they are always
     * all shown or all hidden.
     */
    private Boolean passwordVisible = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LeLanLog.i("ActivityLife ModifyPasswordActivity onCreate");
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(ResourceUtil.getLayoutId(mContext, "activity_modify_password"), null);
        // Orientation is requested only when the device is not on API 26 (Android 8.0); 1002
        // requests landscape, 1001 requests portrait, and any other value leaves orientation
        // unchanged.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {  // 8.0.0版本
            if (LeLanConfig.screen_orientation == 1002) {
                Log.e(TAG, "onCreate: 横屏");
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);  //横屏
            } else if (LeLanConfig.screen_orientation == 1001) {
                Log.e(TAG, "onCreate: 竖屏");
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);  //竖屏
            }
        }
        setContentView(view);
        initview();

    }


    private void initview() {
        mOldPwd = findViewById(ResourceUtil.getId(mContext, "old_psw_ed"));
        mNewPwd = findViewById(ResourceUtil.getId(mContext, "new_psw_ed"));
        mConfirmNewPwd = findViewById(ResourceUtil.getId(mContext, "newpsw_ed"));
        mGoBack = findViewById(ResourceUtil.getId(mContext, "smsphone_goback"));

        mGoBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back leaves for UserCenter through StartActivityUtil, so nothing typed here is
                // kept.
                StartActivityUtil.activityJumpAndFinish(ModifyPasswordActivity.this, UserCenter.class);

            }
        });

        // 校验输入的密码并提交修改
        mBtnConfirm = findViewById(ResourceUtil.getId(mContext, "account_password_findbtn"));
        mBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oldPwd = mOldPwd.getText().toString();
                newPwd = mNewPwd.getText().toString();
                confirmNewPwd = mConfirmNewPwd.getText().toString();
                // Disabled before validation so repeated taps cannot start a second request; each
                // branch below that does not send a request re-enables it.
                mBtnConfirm.setClickable(false);
                // The checks run in order and stop at the first failure. For example, old
                // "abc123", new "abcdef", confirm "abcdeg" passes the empty and length checks and
                // fails only the match check.
                if (TextUtils.isEmpty(oldPwd) || TextUtils.isEmpty(newPwd) || TextUtils.isEmpty(confirmNewPwd)) {
                    ToastUtil.showInfo(mContext, LanguageUtils.lanuage(mContext, "syhw_password_null_remind"));
                    mBtnConfirm.setClickable(true);
                } else if (oldPwd.length() < 6 || newPwd.length() < 6 || confirmNewPwd.length() < 6) {
                    ToastUtil.showInfo(mContext, LanguageUtils.lanuage(mContext, "syhw_password_length_remind"));
                    mBtnConfirm.setClickable(true);

                } else if (!newPwd.equals(confirmNewPwd)) {
                    ToastUtil.showInfo(mContext, LanguageUtils.lanuage(mContext, "syhw_password_input_not_fit"));
                    mBtnConfirm.setClickable(true);
                } else {
                    showDialog();
                    // The confirmation is sent as well as the new password, even though they were
                    // just compared equal.
                    AsynchronousOperationUtil.modifyPassword(LeLanConfig.login_token, oldPwd, newPwd, confirmNewPwd, resetPwdListener);
                }
            }
        });

        lookpswimage = findViewById(ResourceUtil.getId(mContext, "pswlook_image"));
        lookpswimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hidden shows the "account_list_eye" icon with masked text; visible shows the
                // "show" icon with plain text via HideReturnsTransformationMethod.
                if (passwordVisible) {
                    passwordVisible = false;
                    lookpswimage.setImageResource(ResourceUtil.getDrawableId(mContext, "account_list_eye"));
                    mConfirmNewPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());//设置为隐藏

                    mOldPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());//设置为隐藏

                    mNewPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());//设置为隐藏
                } else {
                    passwordVisible = true;
                    lookpswimage.setImageResource(ResourceUtil.getDrawableId(mContext, "show"));
                    mConfirmNewPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());//设置为显示

                    mOldPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());//设置为显示

                    mNewPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());//设置为显示

                }
            }
        });
    }

    /**
     * 加载进度对话框
     */
    public void showDialog() {
        // A new dialog replaces any earlier one in the field, so dismissDialog closes only the
        // latest.
        loadingProgressDialog = new LoadingProgressDialog(this, ResourceUtil.getStyleId(this
                , "loading_progress_dialog"));
        loadingProgressDialog.getWindow().setDimAmount(0f);

        loadingProgressDialog.show();
        loadingProgressDialog.setCancelable(false);
        Window window = loadingProgressDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The width is divided by 480 first and truncated: 1080 px gives 2 × 120 = 240 px, and
        // widths below 480 give 0.
        params.width = WindowUtil.getScreenWidth(this) / 480 * 120;
        params.height = WindowUtil.getScreenWidth(this) / 480 * 120;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(params);
    }

    /**
     * 关闭加载进度对话框
     */
    private void dismissDialog() {
        // The null check lets callbacks call this when no dialog is open; clearing the field makes
        // a second call do nothing.
        if (loadingProgressDialog != null) {
            loadingProgressDialog.dismiss();
            loadingProgressDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //监听最新修改密码的结果
    private ResetPwdListener resetPwdListener = new ResetPwdListener() {

        @Override
        public void getresetpswsucceess(ResetPwdInfo resetPwdInfo) {
            dismissDialog();
            // Re-enabling here, whatever the result code, lets the user retry after a rejected
            // change.
            mBtnConfirm.setClickable(true);
            int code = resetPwdInfo.getCode();
            String msg = resetPwdInfo.getMessage();
            Log.e(TAG, "getresetpswsucceess: msg   >>   " + msg);
            if (code == 0) {
                // The password from the response, not the one typed, is written to local storage
                // under the name from LeLanSDK's current login data, so the stored credentials
                // match what the server now holds.
                String new_password = resetPwdInfo.getData().getPassword();//获取 最新密码
                //更新本地的用户信息
                UserUtils.getInstance().updateUserPassword(ModifyPasswordActivity.this, LeLanSDK.getInstance().getLoginData().getData().getName(), new_password);
                // After the toast, onSwitch on LeLanSDK takes the user through an account switch
                // before this screen finishes.
                ToastUtil.showInfo(mContext, LanguageUtils.lanuage(mContext, "syhw_password_modify_success"));
                //切换账号
                LeLanSDK.getInstance().onSwitch(ModifyPasswordActivity.this);
                ModifyPasswordActivity.this.finish();
            } else {
                ToastUtil.showInfo(mContext, msg);

            }
        }

        @Override
        public void getreserpswerror() {
            // Reached when the request itself fails; the user gets the generic network-error text
            // and can retry.
            dismissDialog();
            mBtnConfirm.setClickable(true);
            ToastUtil.showInfo(mContext, LanguageUtils.lanuage(mContext, "syhw_request_net_error"));
        }
    };

    /**
     * Closes any loading dialog and finishes on code 0; unlike resetPwdListener, it does not touch
     * stored credentials or re-enable the button.
     */
    private ModifyPasswordListener modifyPasswordListener = new ModifyPasswordListener() {
        @Override
        public void onModifySuccess(BindingAccount bindingAccount) {
            dismissDialog();
            int code = bindingAccount.getCode();
            String msg = bindingAccount.getMessage();
            LeLanLog.d("ModifyPassword onsuccess code=" + code + " msg=" + msg);
            if (code == 0) {
                ToastUtil.showInfo(mContext, LanguageUtils.lanuage(mContext, "syhw_password_modify_success"));
                ModifyPasswordActivity.this.finish();
            } else {
                ToastUtil.showInfo(mContext, msg);
            }
        }
    };

    private Loginlistener loginlistener = new Loginlistener() {
        @Override
        public void onLoginSuccess(LoginData loginData) {
            int code = loginData.getCode();
            String msg = loginData.getMessage();
            LoginData.DataBean dataBean = loginData.getData();
            // A non-zero code shows the server message and leaves the token and screen as they
            // are.
            if (code == 0) {
                ToastUtil.showInfo(mContext, LanguageUtils.lanuage(mContext, "syhw_password_modify_success"));
                String mToken = dataBean.getToken();
                // Later requests that read LeLanConfig.login_token, such as modifyPassword above,
                // use this new token.
                LeLanConfig.login_token = mToken;
                // Passes the full LoginData to GeneralUtils.sendMessageToCallback with 4 as the
                // first argument before the screen closes.
                GeneralUtils.sendMessageToCallback(4, loginData);
                ModifyPasswordActivity.this.finish();

            } else {
                ToastUtil.showInfo(mContext, msg);

            }

        }

        @Override
        public void onLonginFailed(String errorMsg) {
            // An empty errorMsg falls back to the localized network-error text; any other message
            // is shown as is.
            if (errorMsg.equals("")) {
                ToastUtil.showInfo(mContext, LanguageUtils.lanuage(mContext, "syhw_request_net_error"));

            } else {
                ToastUtil.showInfo(mContext, errorMsg);

            }

        }
    };
}
