/*
 * Binds an email address and password to the account that is currently logged in. Tapping the code
 * link checks the address against EMAIL_PATTERN, disables the link, starts a countdown thread and
 * asks the server for an email code. The bind button then sends the email, code and password
 * through AsynchronousOperationUtil.bindingWithThirdAccount. On a zero reply code, the listener
 * records the email in the SDK's login data, clears the quick-register flag, saves the new
 * password with the stored user, reports the binding through GeneralUtils and closes the screen.
 * The back button and system back both return to BindingAccountListNewActivity, and the countdown
 * worker and UI thread share secondsLeft, isCounting and countdownRun.
 */
package com.example.sdklibrary.ui.activity;

import android.app.Activity;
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
import com.example.sdklibrary.bean.BindingAccount;
import com.example.sdklibrary.bean.BindingTypeBean;
import com.example.sdklibrary.bean.SelectPhone;
import com.example.sdklibrary.config.LeLanConfig;
import com.example.sdklibrary.listener.BindingWithThirdAccountListener;
import com.example.sdklibrary.listener.EmailCodeListener;
import com.example.sdklibrary.network.AsynchronousOperationUtil;
import com.example.sdklibrary.utils.GeneralUtils;
import com.example.sdklibrary.utils.LanguageUtils;
import com.example.sdklibrary.utils.ResourceUtil;
import com.example.sdklibrary.utils.SharedPreferencesUtils;
import com.example.sdklibrary.utils.ToastUtil;
import com.example.sdklibrary.utils.UserUtils;
import com.example.sdklibrary.utils.log.LeLanLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class EmailBindingActivity extends BaseActivity {
    private static final String TAG = "BindingAccountActivity";
    private EditText emailEdit;
    private EditText emailVerifyCodeEdit;
    private EditText passwordEdit;
    private ImageView previewPasswordImg;
    private TextView getVerifyCodeView;
    private TextView bindingOtherAccount;
    private Button bindingBtn;
    private String email;
    private String code;
    private String password;
    private RelativeLayout backImg;
    private Context mContext = this;
    /**
     * Each startCountdown resets this to 61 before use, so this starting value is never what a run
     * counts from.
     */
    private int secondsLeft = 62;
    /**
     * Keeps the countdown loop running; it is cleared when the count drops below zero and in
     * onDestroy, and set again by each startCountdown.
     */
    private boolean isCounting = true;
    /**
     * Each startCountdown bumps this counter, and each worker thread keeps the number it started
     * with.
     */
    private int countdownRun = 0;
    /**
     * Starts true, so the first tap on the eye icon switches the field to hidden text.
     */
    private Boolean passwordShown = true;
    /**
     * Receives the bind reply; a reply code of 0 means the binding took effect, and any other code
     * only shows the server's message.
     */
    private BindingWithThirdAccountListener bindingWithThirdAccountListener = new BindingWithThirdAccountListener() {
        @Override
        public void onBindingSuccess(BindingAccount info) {
            int code = info.getCode();
            String msg = info.getMessage();

            if (code == 0) {
                // Stored on the shared login data so that later reads of the current session see
                // the bound email.
                LeLanSDK.getInstance().getLoginData().getData().setEmail(email);
                //绑定成功之后，移除极速注册之后存在本地快速注册的标志
                SharedPreferencesUtils.removeParam(EmailBindingActivity.this, "quickRegisterStatus");

                // Uses the password captured when the bind button was tapped, not whatever the
                // field holds now.
                updateSharedPreferences(EmailBindingActivity.this, LeLanSDK.getInstance().getLoginData().getData().getAccount_id(), password);
                sendBindingMsg();
                EmailBindingActivity.this.finish();
                ToastUtil.showInfo(mContext, LanguageUtils.lanuage(mContext, "syhw_account_binding_success"));
            } else {
                ToastUtil.showInfo(mContext, msg);
            }
        }

        @Override
        public void onBindingFail(String result) {
        }
    };
    /**
     * Receives the reply to the code request; only a nonzero reply code re-enables the link here.
     */
    private EmailCodeListener emailCodeListener = new EmailCodeListener() {
        @Override
        public void ongetsmscodesuccess(Allbackinfo allbackinfo) {
            int code = allbackinfo.getCode();
            String msg = allbackinfo.getMessage();
            if (code == 0) {
                ToastUtil.showInfo(mContext, LanguageUtils.lanuage(mContext, "syhw_get_email_code_success"));
            } else {
                // The link becomes tappable again while the countdown thread keeps writing its
                // label, until that countdown ends or a new tap starts a newer one.
                getVerifyCodeView.setEnabled(true);
                ToastUtil.showInfo(mContext, code + " " + msg);
                LeLanLog.d("code " + code + ",msg " + msg);
            }

        }

        @Override
        public void ongetsmscodeFailed(String result) {
            // After a network failure the link stays disabled until the countdown brings it back.
            ToastUtil.showInfo(mContext, LanguageUtils.lanuage(mContext, "syhw_request_net_error"));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LeLanLog.i("ActivityLife BindingAccountActivity onCreate");
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        //绑定新页面
        View root = inflater.inflate(ResourceUtil.getLayoutId(mContext, "activity_binding_email"), null);
        //Android 8.0 上不指定屏幕方向
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            if (LeLanConfig.screen_orientation == 1002) {
                Log.e(TAG, "onCreate: 横屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else if (LeLanConfig.screen_orientation == 1001) {
                Log.e(TAG, "onCreate: 竖屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        setContentView(root);
        initview();

    }

    private void initview() {
        emailEdit = findViewById(ResourceUtil.getId(mContext, "ed_email"));
        emailVerifyCodeEdit = findViewById(ResourceUtil.getId(mContext, "ed_email_verify_code"));
        getVerifyCodeView = findViewById(ResourceUtil.getId(mContext, "text_get_verify_code"));
        passwordEdit = findViewById(ResourceUtil.getId(mContext, "ed_password"));
        previewPasswordImg = findViewById(ResourceUtil.getId(mContext, "img_preview_password"));
        backImg = findViewById(ResourceUtil.getId(mContext, "img_back"));
        bindingBtn = findViewById(ResourceUtil.getId(mContext, "binding"));
        bindingOtherAccount = findViewById(ResourceUtil.getId(mContext, "binding_others"));
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(EmailBindingActivity.this, BindingAccountListNewActivity.class);
                startActivity(intent);
                finish();
            }
        });
        getVerifyCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                email = emailEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(email)) {
                    if (isValidEmail(email)) {

                        // Disabled before the request, so a second tap cannot start another
                        // request until the countdown ends or a nonzero reply re-enables the link.
                        getVerifyCodeView.setEnabled(false);
                        startCountdown();
                        // Type 4 here matches the LeLanConfig.getsms_type(4) value sent with the
                        // bind request.
                        AsynchronousOperationUtil.getCodeWithEmail(email, 4, emailCodeListener);

                    } else {
                        ToastUtil.showInfo(mContext, LanguageUtils.lanuage(mContext, "syhw_email_format_abnormal_remind"));
                    }
                } else {
                    ToastUtil.showInfo(mContext, LanguageUtils.lanuage(mContext, "syhw_email_input_null_remind"));
                }
            }
        });
        previewPasswordImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (passwordShown) {
                    passwordShown = false;
                    previewPasswordImg.setImageResource(ResourceUtil.getDrawableId(mContext, "eye_close"));
                    passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    passwordShown = true;
                    previewPasswordImg.setImageResource(ResourceUtil.getDrawableId(mContext, "eye_open"));
                    // HideReturnsTransformationMethod shows the password as plain text.
                    passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
            }
        });
        bindingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three fields are read again at bind time, so the email bound is whatever the
                // field shows now, which need not be the address the code was sent to.
                email = emailEdit.getText().toString().trim();
                code = emailVerifyCodeEdit.getText().toString().trim();
                password = passwordEdit.getText().toString().trim();

                // Only emptiness is checked here; the email format check runs only when a code is
                // requested.
                if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(code) && !TextUtils.isEmpty(password)) {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("account_id", LeLanSDK.getInstance().getLoginData().getData().getAccount_id());
                    map.put("token", LeLanConfig.login_token);//登录令牌
                    map.put("oauth_id", email);//第三方用户唯一标识 邮箱或第三方账号
                    map.put("user_type", "10");
                    map.put("nickname", email);
                    map.put("password", password);
                    map.put("sms_type", LeLanConfig.getsms_type(4));
                    map.put("code", code);
                    AsynchronousOperationUtil.bindingWithThirdAccount(map, bindingWithThirdAccountListener);
                } else {
                    ToastUtil.showInfo(mContext, LanguageUtils.lanuage(mContext, "syhw_message_input_null_remind"));
                }

            }
        });
    }
    //发送绑定成功的消息
    private void sendBindingMsg() {
        BindingTypeBean bindingTypeBean = new BindingTypeBean();
        bindingTypeBean.setChannel("email");
        // Reports the binding to the host callback with the channel set to email.
        GeneralUtils.sendMessageToCallback(22, bindingTypeBean);

    }

    private void startCountdown() {
        isCounting = true;
        // Each tick decrements before sleeping, so the label reads 60S about one second after the
        // tap and counts down to 0S. The tick after that, at -1, restores the link text and colour
        // and re-enables the link.
        secondsLeft = 61;
        // Incrementing the shared counter makes any older worker thread leave its loop at its next
        // check, so only the newest countdown keeps ticking.
        final int countdown = ++countdownRun;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A newer countdown (a tap after the button was enabled again) ends this one.
                while (isCounting && countdown == countdownRun) {
                    secondsLeft--;

                    try {
                        Thread.sleep(1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Views may only be changed on the UI thread, so each tick posts its update
                    // there.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (secondsLeft < 0) {
                                isCounting = false;
                                getVerifyCodeView.setEnabled(true);
                                getVerifyCodeView.setTextColor(getResources().getColor(ResourceUtil.getColorId(mContext, "email_register_get_verify_code")));
                                getVerifyCodeView.setText(LanguageUtils.lanuage(mContext, "syhw_get_phone_code"));
                            } else {
                                getVerifyCodeView.setTextColor(getResources().getColor(ResourceUtil.getColorId(mContext, "email_register_get_verify_code")));
                                getVerifyCodeView.setText(secondsLeft + "S");
                            }
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the worker at its next loop check, so at most one more tick is posted after
        // destruction.
        isCounting = false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, the user is sent to the account list rather than to
        // whatever screen lay under this one.
        Intent  intent = new Intent(EmailBindingActivity.this, BindingAccountListNewActivity.class);
        startActivity(intent);
        finish();
    }

    private void updateSharedPreferences(Activity activity, String account_id, String password) {
        // Looks up the stored user by account id and, if that account also appears in the saved
        // list, sets the new password on it; the record is then saved whether or not a match was
        // found.
        SelectPhone selectPhone = UserUtils.getInstance().getUserDataByAccountId(activity, account_id);
        List<SelectPhone> savedUsers = UserUtils.getInstance().getSelectPhoneList(activity);
        for (int i = 0; i < savedUsers.size(); i++) {
            if (selectPhone.getAccount_id().equals(savedUsers.get(i).getAccount_id())) {
                selectPhone.setPassword(password);
            }
        }
        UserUtils.getInstance().saveLoginData(activity, selectPhone);

    }

    private static final String EMAIL_REGEX =
            "^[\\w-\\.]+@([\\w-]+\\.)+[\\w-]{2,4}$";
    /*
     * 正则表达式匹配邮箱
     * 用户名.键名@域名.后缀名 | 用户名@域名.后缀名
     * */

    private static final Pattern EMAIL_PATTERN = Pattern.compile(EMAIL_REGEX);

    /**
     * 判断是否邮箱
     */
    private static boolean isValidEmail(String email) {
        // A null address is rejected before any matcher is built.
        if (email == null) {
            return false;
        } else {
            /*
             * matches(): 整个字符串与模式匹配时才返回 true
             * */
            return EMAIL_PATTERN.matcher(email).matches();
        }
    }
}
