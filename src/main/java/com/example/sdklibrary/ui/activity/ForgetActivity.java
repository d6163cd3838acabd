/*
 * Runs the forgot-password screen, where a user resets a password with a code sent by email.
 * Tapping the code link checks the email field, requests a code and disables the link. On success
 * a background countdown keeps the link disabled until it runs out. Submit checks the three fields
 * and sends the reset request. Results come back through listener fields: after a successful
 * reset, a saved account matching the email has its token refreshed before the screen returns to
 * AccountLogin. The back arrow and back key also reopen AccountLogin.
 */
package com.example.sdklibrary.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.sdklibrary.bean.Allbackinfo;
import com.example.sdklibrary.bean.LoginData;
import com.example.sdklibrary.bean.RefreshToken;
import com.example.sdklibrary.bean.ResetPwdInfo;
import com.example.sdklibrary.bean.SelectPhone;
import com.example.sdklibrary.config.LeLanConfig;
import com.example.sdklibrary.listener.EmailCodeListener;
import com.example.sdklibrary.listener.Loginlistener;
import com.example.sdklibrary.listener.RefreshTokenListener;
import com.example.sdklibrary.listener.ResetPwdListener;
import com.example.sdklibrary.listener.SmsCodelistener;
import com.example.sdklibrary.network.AsynchronousOperationUtil;
import com.example.sdklibrary.utils.GeneralUtils;
import com.example.sdklibrary.utils.LanguageUtils;
import com.example.sdklibrary.utils.ResourceUtil;
import com.example.sdklibrary.utils.ToastUtil;
import com.example.sdklibrary.utils.UserUtils;
import com.example.sdklibrary.utils.log.LeLanLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 找回密码界面，用户通过邮箱找回密码
 */
public class ForgetActivity extends BaseActivity {
    private static final String TAG = "ForgetActivity";
    private ImageView backImg;
    private ImageView previewPasswordImg;
    private ImageView clearEmailImg;
    private EditText emailEdit;
    private EditText emailVerifyCodeEdit;
    private EditText passwordEdit;
    private TextView getEmailVerifyCode;
    private Button submitBtn;

    /**
     * These hold the trimmed values read on the latest click; resetPwdListener reads email again
     * to find the saved account, so it reflects what was submitted, not what the field shows
     * later.
     */
    private String email;
    private String verifyCode;
    private String password;

    // 验证码倒计时相关
    private volatile int countdown = 62;
    /**
     * The countdown thread and the UI thread both read and write countdown and isCounting, hence
     * volatile; isCounting is the loop condition and is cleared once the count goes below zero or
     * the activity is destroyed.
     */
    private volatile boolean isCounting = true;
    private Context mContext = this;
    private Boolean passwordVisible = false;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LeLanLog.i("ActivityLife ForgetActivity onCreate");
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(ResourceUtil.getLayoutId(mContext, "activity_forget_password"), null);
        // Orientation is never forced on API 26; on other versions the configured value 1002 locks
        // landscape, 1001 locks portrait, and any other value leaves the default.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            if (LeLanConfig.screen_orientation == 1002) {
                Log.e(TAG, "onCreate: 横屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else if (LeLanConfig.screen_orientation == 1001) {
                Log.e(TAG, "onCreate: 竖屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        // The view must be set before initView, whose findViewById lookups search the content view
        // and would otherwise return null.
        setContentView(view);
        initView();
    }

    /**
     * Callback declared by BaseActivity; here it takes focus from the new-password field and hides
     * the clear-email icon.
     */
    @Override
    public void gettouchlistenersuccess(Boolean result) {
        passwordEdit.clearFocus();
        clearEmailImg.setVisibility(View.GONE);
    }

    private void initView() {
        backImg = findViewById(ResourceUtil.getId(mContext, "img_back"));
        emailEdit = findViewById(ResourceUtil.getId(mContext, "et_email_address"));
        // The email field is prefilled from the "modify_email" extra of the launching intent,
        // which may be absent.
        emailEdit.setText(getIntent().getStringExtra("modify_email"));
        clearEmailImg = findViewById(ResourceUtil.getId(mContext, "img_clear_email"));
        emailVerifyCodeEdit = findViewById(ResourceUtil.getId(mContext, "et_email_verify_code"));
        getEmailVerifyCode = findViewById(ResourceUtil.getId(mContext, "view_get_email_verify_code"));
        // 新密码输入框
        passwordEdit = findViewById(ResourceUtil.getId(mContext, "ed_new_password"));
        // 密码预览框
        previewPasswordImg = findViewById(ResourceUtil.getId(mContext, "img_preview_password"));
        // 提交按钮
        submitBtn = findViewById(ResourceUtil.getId(mContext, "btn_submit"));

        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow does what finishAndBack and onBackPressed do: it opens
                // AccountLogin and closes this screen.
                Intent intent = new Intent(ForgetActivity.this,AccountLogin.class);
                startActivity(intent);
                ForgetActivity.this.finish();
            }
        });

        // 监听输入框焦点
        passwordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focusing the new-password field hides the clear-email icon; focusing the code
                // field shows it again and takes focus off the password field.
                if (hasFocus) {
                    clearEmailImg.setVisibility(View.GONE);
                }
            }
        });
        emailVerifyCodeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    clearEmailImg.setVisibility(View.VISIBLE);
                    passwordEdit.clearFocus();
                }
            }
        });
        // 清空邮箱输入框
        clearEmailImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearEmailImg.setVisibility(View.GONE);
                // Clearing the text also hides the icon, which reappears only when the code field
                // next gains focus.
                emailEdit.setText("");
            }
        });
        // passwordVisible true means the password is currently shown as plain text. Each tap flips it,
        // swapping the eye icon and the transformation method together.
        previewPasswordImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (passwordVisible) {
                    passwordVisible = false;
                    previewPasswordImg.setImageResource(ResourceUtil.getDrawableId(mContext, "eye_close"));
                    passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    passwordVisible = true;
                    previewPasswordImg.setImageResource(ResourceUtil.getDrawableId(mContext, "eye_open"));
                    passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
            }
        });

        getEmailVerifyCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed email is checked for emptiness only; an empty value shows a reminder
                // toast and sends nothing.
                email = emailEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(email)) {
                    // The link is disabled before the request so repeated taps cannot send several
                    // requests; only a failed or rejected request, or the end of the countdown,
                    // enables it again.
                    getEmailVerifyCode.setEnabled(false);
                    // The same 3 is passed to LeLanConfig.getsms_type when the reset is submitted.
                    AsynchronousOperationUtil.getCodeWithEmail(email, 3, emailCodeListener);
                } else {
                    ToastUtil.showInfo(mContext, LanguageUtils.lanuage(mContext, "syhw_email_input_null_remind"));
                }
            }
        });
        // 点击提交按钮验证输入信息并请求重置密码
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                email = emailEdit.getText().toString().trim();
                verifyCode = emailVerifyCodeEdit.getText().toString().trim();
                password = passwordEdit.getText().toString().trim();
                // All three trimmed fields must be non-empty before the length is checked, so a
                // blank form shows the missing-input toast rather than the length one.
                if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(verifyCode) && !TextUtils.isEmpty(password)) {
                    // The trimmed password must be 6 to 20 characters inclusive: "abc12" (5) is
                    // rejected, "abc123" (6) is sent.
                    if (password.length() >= 6 && password.length() <= 20) {
                        Map<String, String> parms = new HashMap<String, String>();
                        parms.put("sms_type", LeLanConfig.getsms_type(3));
                        parms.put("email", email);
                        parms.put("code", verifyCode);
                        parms.put("password", password);
                        AsynchronousOperationUtil.modifyPasswordWithEmail(parms, resetPwdListener);
                    }else {
                        ToastUtil.showInfo(mContext,LanguageUtils.lanuage(mContext,"syhw_password_length_remind"));
                    }
                } else {
                    ToastUtil.showInfo(mContext, LanguageUtils.lanuage(mContext, "syhw_message_input_null_remind"));
                }
            }
        });

    }

    private void startCountdown() {
        isCounting = true;
        // The count restarts at 61 because the loop decrements before its first update, so the
        // label first reads 60S about one second after the code is sent.
        countdown = 61;
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (isCounting) {
                    // Each pass subtracts one, sleeps one second, then posts the label update: 61
                    // becomes 60S, and so on down to 0S; the next pass makes it -1 and re-enables
                    // the link.
                    countdown -= 1;
                    try {
                        Thread.sleep(1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // View changes are posted to the main thread because the countdown runs on its
                    // own thread, and views may only be touched from the main thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Below zero the loop flag is cleared, the link is enabled again and
                            // its text goes back to the get-code prompt.
                            if (countdown < 0) {
                                isCounting = false;
                                getEmailVerifyCode.setEnabled(true);
                                getEmailVerifyCode.setTextColor(getResources().getColor(ResourceUtil.getColorId(mContext, "email_register_get_verify_code")));
                                getEmailVerifyCode.setText(LanguageUtils.lanuage(mContext, "syhw_get_phone_code"));
                            } else {
                                getEmailVerifyCode.setTextColor(getResources().getColor(ResourceUtil.getColorId(mContext, "email_register_get_verify_code")));
                                getEmailVerifyCode.setText(countdown + "S");
                            }
                        }
                    });
                }
            }
        }).start();
    }

    private EmailCodeListener emailCodeListener = new EmailCodeListener() {
        @Override
        public void ongetsmscodesuccess(Allbackinfo allbackinfo) {
            int code = allbackinfo.getCode();
            String msg = allbackinfo.getMessage();
            // Only code 0 starts the countdown, and the link stays disabled through it; any other
            // code enables the link at once and shows the server's message.
            if (code == 0) {
                startCountdown();
                ToastUtil.showInfo(mContext, LanguageUtils.lanuage(mContext, "syhw_get_email_code_success"));
            } else {
                getEmailVerifyCode.setEnabled(true);
                ToastUtil.showInfo(mContext, msg);
                LeLanLog.d("验证码code " + code + ",msg " + msg);
            }
        }

        @Override
        public void ongetsmscodeFailed(String errorMsg) {
            // A network failure enables the link again so the user can retry, and shows a generic
            // network-error toast.
            getEmailVerifyCode.setEnabled(true);
            ToastUtil.showInfo(mContext,LanguageUtils.lanuage(mContext, "syhw_request_net_error"));
        }
    };



    public SmsCodelistener smsCodelistener = new SmsCodelistener() {
        @Override
        public void ongetsmscodesuccess(Allbackinfo allbackinfo) {
            int code = allbackinfo.getCode();
            String msg = allbackinfo.getMessage();
            if (code == 0) {
                startCountdown();
                ToastUtil.showInfo(mContext, LanguageUtils.lanuage(mContext, "syhw_get_phone_code_success"));
            } else {
                ToastUtil.showInfo(mContext, msg);
            }
        }

        @Override
        public void ongetsmscodeFailed(String errorMsg) {
            ToastUtil.showInfo(mContext,LanguageUtils.lanuage(mContext, "syhw_request_net_error"));
        }
    };

    private ResetPwdListener resetPwdListener = new ResetPwdListener() {
        @Override
        public void getresetpswsucceess(ResetPwdInfo resetPwdInfo) {
            int code = resetPwdInfo.getCode();
            String msg = resetPwdInfo.getMessage();
            Log.e(TAG, "getresetpswsucceess: msg   >>   " + msg);
            // After a successful reset, a saved entry matching the submitted email supplies the
            // token for a refresh request; without one, the screen returns straight to
            // AccountLogin.
            if (code == 0){
                UserUtils.getInstance().getSelectPhoneList(ForgetActivity.this);
                SelectPhone selectPhone = UserUtils.getInstance().getUserDataByEmail(ForgetActivity.this, email);
                if (selectPhone != null) {
                    Map<String, String> parms = new HashMap<>();
                    parms.put("token", selectPhone.getToken());
                    AsynchronousOperationUtil.getRefreshtoken(parms,refreshTokenListener);
                }else {
                    finishAndBack();
                }
            }else {
                // A non-zero code keeps the user on this screen with the server's message, so the
                // fields can be corrected and resubmitted.
                ToastUtil.showInfo(mContext, msg);
            }
        }

        @Override
        public void getreserpswerror() {
            ToastUtil.showInfo(mContext, LanguageUtils.lanuage(mContext, "syhw_request_net_error"));
        }
    };

    private Loginlistener loginlistener = new Loginlistener() {
        @Override
        public void onLoginSuccess(LoginData loginData) {
            int code = loginData.getCode();
            String msg = loginData.getMessage();
            LoginData.DataBean data = loginData.getData();
            if (code == 0) {
                String token = data.getToken();
                LeLanConfig.login_token = token;
                GeneralUtils.sendMessageToCallback(4,loginData);
                ToastUtil.showInfo(mContext,LanguageUtils.lanuage(mContext,"syhw_look_for_password"));
                finish();
            } else {
                ToastUtil.showInfo(mContext, msg);
            }

        }

        @Override
        public void onLonginFailed(String errorMsg) {
            if (errorMsg.equals("")) {

                ToastUtil.showInfo(mContext,LanguageUtils.lanuage(mContext,"syhw_request_net_error"));
            } else {
                ToastUtil.showInfo(mContext, errorMsg);
            }

        }
    };

    private RefreshTokenListener refreshTokenListener = new RefreshTokenListener() {
        @Override
        public void getnewtokensuccess(RefreshToken refreshToken) {
            // Both outcomes of the token refresh lead back to AccountLogin; the password has
            // already been reset, so a failed refresh does not hold the user here.
            LeLanLog.d("refreshTokenListener getnewtokensuccess");
            finishAndBack();
        }

        @Override
        public void getnewtokenerror() {
            LeLanLog.d("refreshTokenListener getnewtokensuccess");
            finishAndBack();
        }
    };

    /**
     * 当请求成功之后，关闭activity,并重新打开AccountLogin
     */
    private void finishAndBack() {
        // A new AccountLogin is started before this activity finishes.
        Intent intent = new Intent(this, AccountLogin.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the flag stops the countdown thread at its next loop check, after its current
        // sleep and posted update.
        isCounting = false;
    }

    @Override
    public void onBackPressed() {
        // The back key also reopens AccountLogin instead of only closing this screen.
        super.onBackPressed();
        Intent intent = new Intent(this, AccountLogin.class);
        startActivity(intent);
        finish();
    }
}
