/*
 * Runs the email registration screen: it collects an email, an optional emailed verification code
 * and a password, then submits them to AsynchronousOperationUtil.otherAccountRegister. When the
 * SDK init info's mail switch is "hidden", the code area is hidden and the request is sent without
 * a code; otherwise all three fields must be filled. Tapping the get-code link starts a request
 * and a background countdown thread, which writes the shared volatile fields countdown, isCounting
 * and countdownRound and posts label updates to the UI thread. A successful registration forwards
 * the LoginData through GeneralUtils.sendMessageToCallback and closes the screen, while leaving by
 * back goes to AccountLogin.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.sdklibrary.base.LeLanSDK;
import com.example.sdklibrary.bean.Allbackinfo;
import com.example.sdklibrary.bean.LoginData;
import com.example.sdklibrary.config.LeLanConfig;
import com.example.sdklibrary.listener.EmailCodeListener;
import com.example.sdklibrary.listener.Loginlistener;
import com.example.sdklibrary.network.AsynchronousOperationUtil;
import com.example.sdklibrary.utils.GeneralUtils;
import com.example.sdklibrary.utils.LanguageUtils;
import com.example.sdklibrary.utils.ResourceUtil;
import com.example.sdklibrary.utils.StartActivityUtil;
import com.example.sdklibrary.utils.ToastUtil;
import com.example.sdklibrary.utils.log.LeLanLog;

import java.util.HashMap;
import java.util.Map;

public class EmailRegisterActivity extends BaseActivity {

    /**
     * Used only as the tag for the orientation log lines in onCreate.
     */
    private static final String TAG = "SMSRegister";

    /**
     * 控件对象
     */
    private EditText emailEdit, emailVerifyCodeEdit, passwordEdit;
    private ImageView backImg, previewPasswordImg, confirmCheckBtn;
    private TextView getVerifyCodeView, userProtocol, privacyProtocol;
    private Button registerBtn;
    /**
     * 用户注册时输入的邮箱、验证码和密码
     */
    private String email, emailVerifyCode, password;
    /**
     * 邮箱验证码输入区域布局
     */
    RelativeLayout emailVerifySwitchLayout;
    /**
     * The activity itself, used as the context for resource lookups, toasts and language strings
     * throughout.
     */
    private final Context mContext = EmailRegisterActivity.this;

    /**
     * Decremented by the countdown worker and read on the UI thread to build the label;
     * getVerifyCodeCountdown resets it before every run.
     */
    private volatile int countdown = 62;
    /**
     * Cleared by the UI-thread update once countdown drops below zero, and by onDestroy, which
     * ends the worker loop at its next check.
     */
    private volatile boolean isCounting = true;
    /**
     * The number of the latest countdown; an older worker stops once a newer one has started.
     */
    private volatile int countdownRound;
    /**
     * 密码输入框密码可视标志
     */
    private Boolean passwordVisible = true;
    /**
     * 用户协议确认标志
     */
    private Boolean agreementChecked = true;
    /**
     * Written in step with agreementChecked by the agreement toggle; the register handler checks
     * agreementChecked, not this flag.
     */
    private Boolean registerFlag = true;

    /**
     * Left empty, so the result passed in is ignored on this screen.
     */
    @Override
    public void gettouchlistenersuccess(Boolean result) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LeLanLog.i("ActivityLife SMSRegister onCreate");
        LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(LAYOUT_INFLATER_SERVICE);
        View rootView = mInflater.inflate(ResourceUtil.getLayoutId(mContext, "activity_email_register"), null);
        // The requested orientation is set only when the device is not on API level 26; there, and
        // for any other screen_orientation value, the orientation is left unchanged. The code maps
        // 1002 to landscape and 1001 to portrait.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            if (LeLanConfig.screen_orientation == 1002) {
                Log.e(TAG, "onCreate: 横屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else if (LeLanConfig.screen_orientation == 1001) {
                Log.e(TAG, "onCreate: 竖屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        setContentView(rootView);
        // initView must run after setContentView, because it looks up views in the layout that was
        // just set.
        initView();
    }

    /**
     * Receives the result of the code request started by the get-code link.
     */
    private EmailCodeListener emailCodeListener = new EmailCodeListener() {
        /**
         * 获取验证码信息监听回调
         * @param allbackinfo
         */
        @Override
        public void ongetsmscodesuccess(Allbackinfo allbackinfo) {
            int code = allbackinfo.getCode();
            String message = allbackinfo.getMessage();
            // A code of 0 counts as success; the link stays disabled and the countdown keeps
            // running until it re-enables it.
            if (code == 0) {
                ToastUtil.showInfo(mContext, LanguageUtils.lanuage(mContext, "syhw_get_email_code_success"));
            }else {
                // On a nonzero code the link is enabled again at once so the user can retry, while
                // the old countdown keeps updating the label. A new tap then starts a newer round,
                // which stops the old worker.
                getVerifyCodeView.setEnabled(true);
                ToastUtil.showInfo(mContext, message);
                LeLanLog.d("code " + code + ",msg " + message);
            }
        }

        /**
         * 获取邮箱验证码回调失败接口
         * @param error
         */
        @Override
        public void ongetsmscodeFailed(String error) {
            // Unlike a nonzero code, a network failure does not re-enable the link, so it stays
            // disabled until the countdown goes below zero.
            ToastUtil.showInfo(mContext, LanguageUtils.lanuage(mContext, "syhw_request_net_error"));;
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown worker so it does not keep posting label updates after the screen is
        // gone.
        isCounting = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        LeLanLog.d("ActivityLife SMSRegister onPause activityActive=" + activityNumbers);
        // activityActive and activityNumbers are inherited fields; when the first is false and the
        // second is not 1, the screen finishes itself on pause.
        if (activityActive == false && activityNumbers != 1) {
            LeLanLog.d("ActivityLife SMSRegister onPause activityActive=" + activityActive);
            finish();
        }
    }

    /**
     * 初始化控件
     */
    private void initView(){
        // Each view is found with an id that ResourceUtil gives for a name string; if a view is
        // not in the layout, findViewById returns null and the listener setup below fails.
        backImg = findViewById(ResourceUtil.getId(mContext, "img_back"));
        emailEdit = findViewById(ResourceUtil.getId(mContext, "ed_email"));
        emailVerifyCodeEdit = findViewById(ResourceUtil.getId(mContext, "ed_email_verify_code"));
        getVerifyCodeView = findViewById(ResourceUtil.getId(mContext, "text_get_verify_code"));
        passwordEdit = findViewById(ResourceUtil.getId(mContext, "ed_password"));
        previewPasswordImg = findViewById(ResourceUtil.getId(mContext, "img_preview_password"));
        confirmCheckBtn = findViewById(ResourceUtil.getId(mContext, "img_confirm_check"));
        userProtocol = findViewById(ResourceUtil.getId(mContext, "text_user_protocol"));
        privacyProtocol = findViewById(ResourceUtil.getId(mContext, "text_privacy_protocol"));
        registerBtn = findViewById(ResourceUtil.getId(mContext, "btn_register"));
        emailVerifySwitchLayout = findViewById(ResourceUtil.getId(mContext, "email_verify_switch_layout"));

        // The same mail-switch check is repeated when registering, so hiding the code area here
        // and dropping the code from the request stay in agreement.
        if ("hidden".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLeLanMailSwitch())) {
            emailVerifySwitchLayout.setVisibility(View.GONE);
        }


        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes back to AccountLogin and closes this screen, just as onBackPressed does.
                Intent intent = new Intent(EmailRegisterActivity.this, AccountLogin.class);
                startActivity(intent);
                finish();
            }
        });


        /**
         * 获取邮箱验证码按钮
         */
        getVerifyCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                email = emailEdit.getText().toString().trim();
                // Only emptiness is checked; the trimmed email is sent with no format check.
                if (!TextUtils.isEmpty(email)) {
                    // The link is disabled before the request is sent, which keeps repeated taps
                    // from sending more code requests while one is pending.
                    getVerifyCodeView.setEnabled(false);
                    getVerifyCodeCountdown();
                    AsynchronousOperationUtil.getCodeWithEmail(email, 5, emailCodeListener);
                }else {
                    ToastUtil.showInfo(mContext, LanguageUtils.lanuage(mContext,
                            "syhw_email_input_null_remind"));
                }
            }
        });

        /**
         * 密码框明文和密文的切换按钮
         */
        previewPasswordImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When passwordVisible is true the password is shown as plain text, so the first tap masks
                // it. The eye icon is swapped to match each state.
                if (passwordVisible) {
                    passwordVisible = false;
                    previewPasswordImg.setImageResource(ResourceUtil.getDrawableId(mContext, "eye_close"));
                    passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }else {
                    passwordVisible = true;
                    previewPasswordImg.setImageResource(ResourceUtil.getDrawableId(mContext, "eye_open"));
                    passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
            }
        });

        /**
         * 切换用户协议校验状态按钮
         */
        confirmCheckBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // agreementChecked starts true, so the first tap unchecks the agreement and swaps
                // to the unchecked icon; the next tap restores both.
                if (agreementChecked) {
                    agreementChecked = false;
                    registerFlag = false;
                    confirmCheckBtn.setImageResource(ResourceUtil.getDrawableId(mContext, "accept_useragreement_false"));
                }else {
                    agreementChecked = true;
                    registerFlag = true;
                    confirmCheckBtn.setImageResource(ResourceUtil.getDrawableId(mContext, "accept_useragreement_true"));
                }
            }
        });

        /**
         * 用户协议查看按钮
         */
        userProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the agreement screen with no extra and keeps this screen open underneath.
                StartActivityUtil.activityJumpNotFinish(EmailRegisterActivity.this , UseragreementActivity.class);
            }
        });

        /**
         * 隐私协议查看按钮
         */
        privacyProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(EmailRegisterActivity.this , UseragreementActivity.class);
                // The "type" extra set to "privacy" is all that tells this request apart from the
                // user agreement link above.
                intent.putExtra("type", "privacy");
                startActivity(intent);

            }
        });

        /**
         * 注册按钮
         */
        registerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All three fields are read and trimmed on each tap, so a password made only of
                // spaces counts as empty.
                email = emailEdit.getText().toString().trim();
                emailVerifyCode = emailVerifyCodeEdit.getText().toString().trim();
                password = passwordEdit.getText().toString().trim();
                // Agreement is checked first; without it, no field validation or request happens.
                if (agreementChecked) {
                    // In hidden mode only email and password are required, and any text in the
                    // code field is ignored.
                    if ("hidden".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLeLanMailSwitch())) {
                        if (!TextUtils.isEmpty(email)
                                && !TextUtils.isEmpty(password)) {
                            // The email is used as oauth_id, email and nickname; this map differs
                            // from the one below only in having no "code" entry.
                            Map<String, String> params = new HashMap<>();
                            params.put("oauth_id", email);
                            params.put("email", email);
                            params.put("user_type", "10");
                            params.put("nickname", email);
                            params.put("sms_type", "email_user");
                            params.put("password", password);
                            AsynchronousOperationUtil.otherAccountRegister(EmailRegisterActivity.this, params, new Loginlistener() {
                                @Override
                                public void onLoginSuccess(LoginData loginData) {
                                    LeLanLog.d("EmailRegister onLoginSuccess loginData = " + loginData.toString());
                                    // The result is forwarded with message type 4 before the
                                    // screen closes, so the caller gets the login data even though
                                    // this activity is finishing.
                                    GeneralUtils.sendMessageToCallback(4 , loginData);
                                    finish();
                                }

                                @Override
                                public void onLonginFailed(String error) {
                                    // On failure the server's error text is shown and the screen
                                    // stays open so the user can correct the fields.
                                    ToastUtil.showInfo(mContext, error);
                                    LeLanLog.d("EmailRegister onLonginFailed error = " + error);
                                }
                            });
                        } else {
                            ToastUtil.showInfo(mContext, LanguageUtils.lanuage(mContext,
                                    "syhw_email_and_code_input_null_remind"));
                        }
                    }else {
                        // With the code area visible, all three fields must be non-empty; if any
                        // is empty, the same reminder as in hidden mode is shown.
                        if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(emailVerifyCode)
                                && !TextUtils.isEmpty(password)) {
                            Map<String, String> params = new HashMap<>();
                            params.put("oauth_id", email);
                            params.put("email", email);
                            params.put("user_type", "10");
                            params.put("nickname", email);
                            // The typed verification code is the only extra field sent in this
                            // mode.
                            params.put("code", emailVerifyCode);
                            params.put("sms_type", "email_user");
                            params.put("password", password);
                            AsynchronousOperationUtil.otherAccountRegister(EmailRegisterActivity.this, params, new Loginlistener() {
                                @Override
                                public void onLoginSuccess(LoginData loginData) {
                                    LeLanLog.d("EmailRegister onLoginSuccess loginData = " + loginData.toString());
                                    GeneralUtils.sendMessageToCallback(4 , loginData);
                                    finish();
                                }

                                @Override
                                public void onLonginFailed(String error) {
                                    ToastUtil.showInfo(mContext, error);
                                    LeLanLog.d("EmailRegister onLonginFailed error = " + error);
                                }
                            });
                        } else {
                            ToastUtil.showInfo(mContext, LanguageUtils.lanuage(mContext,
                                    "syhw_email_and_code_input_null_remind"));
                        }
                    }
                }else {
                    ToastUtil.showInfo(mContext, LanguageUtils.lanuage(mContext,
                            "syhw_please_agree_protocol"));
                }
            }
        });
    }

    /**
     * 获取邮箱验证码倒计时
     */
    private void getVerifyCodeCountdown(){
        // isCounting is set to true again so that a countdown stopped earlier by reaching zero can
        // run once more.
        isCounting = true;
        // countdown is reset before the worker starts, so each new countdown begins at 60 seconds.
        countdown = 61;
        // Each call takes a new round number; a worker that sees a newer round ends its loop, so
        // repeated taps never leave two workers changing countdown.
        final int round = ++countdownRound;
        new Thread(new Runnable() {
            public void run() {
                // The loop ends after a UI-thread update sees countdown below zero and clears isCounting,
                // so the worker may run one more tick before it stops, or once a newer countdown
                // has started.
                while (isCounting && round == countdownRound) {
                    // Starting from 61, the first decrement shows "60S" after one second; the
                    // label goes down to "0S", and the tick that makes it -1 restores the link
                    // about 62 seconds after the tap.
                    countdown--;
                    try {
                        Thread.sleep(1000);
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                    runOnUiThread(new Runnable() {
                        public void run() {
                            // countdown is read when the posted update runs on the UI thread, so
                            // it may already reflect a later decrement by the worker.
                            if(countdown < 0) {
                                isCounting = false;
                                getVerifyCodeView.setEnabled(true);
                                // The color is set again on each tick, and the link text goes back
                                // to the localized get-code string once the countdown is over.
                                getVerifyCodeView.setTextColor(getResources().getColor(
                                        ResourceUtil.getColorId(mContext, "email_register_get_verify_code")));
                                getVerifyCodeView.setText(LanguageUtils.lanuage(mContext,
                                        "syhw_get_message_code"));
                            }else {
                                getVerifyCodeView.setTextColor(getResources().getColor(
                                        ResourceUtil.getColorId(mContext, "email_register_get_verify_code")));
                                // The remaining seconds are shown with an "S" suffix, for example
                                // "45S".
                                getVerifyCodeView.setText(countdown + "S");
                            }
                        }
                    });
                }
            }
        }).start();
    }



    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity by default; AccountLogin is then started so
        // that back always leads to the login screen.
        super.onBackPressed();
        startActivity(new Intent(this, AccountLogin.class));
        finish();
    }

}
