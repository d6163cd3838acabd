package com.example.sdklibrary.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.sdklibrary.bean.Allbackinfo;
import com.example.sdklibrary.bean.LoginData;
import com.example.sdklibrary.config.LeLanConfig;
import com.example.sdklibrary.listener.Loginlistener;
import com.example.sdklibrary.listener.SmsCodelistener;
import com.example.sdklibrary.network.AsynchronousOperationUtil;
import com.example.sdklibrary.utils.GeneralUtils;
import com.example.sdklibrary.utils.LanguageUtils;
import com.example.sdklibrary.utils.ResourceUtil;
import com.example.sdklibrary.utils.StartActivityUtil;
import com.example.sdklibrary.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Phone registration, opened from AccountLogin's register row: the phone number gets an SMS code
 * (sms/send, type LeLanConfig.getsms_type(0)), then the number, code and a 6-20 character password
 * create the account (account/phoneReg, Alllogin type 2), which is logged in like the other logins.
 */
public class PhoneRegister extends BaseActivity {
    private Context mContext = this;
    private EditText phoneEdit, codeEdit, passwordEdit;
    private TextView getCodeView;
    private Button registerBtn;
    private ImageView backImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(mContext, "activity_phone_register"));
        backImg = findViewById(ResourceUtil.getId(mContext, "img_back"));
        phoneEdit = findViewById(ResourceUtil.getId(mContext, "ed_phone"));
        codeEdit = findViewById(ResourceUtil.getId(mContext, "ed_phone_verify_code"));
        getCodeView = findViewById(ResourceUtil.getId(mContext, "text_get_verify_code"));
        passwordEdit = findViewById(ResourceUtil.getId(mContext, "ed_password"));
        registerBtn = findViewById(ResourceUtil.getId(mContext, "btn_register"));

        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StartActivityUtil.activityJumpAndFinish(PhoneRegister.this, AccountLogin.class);
            }
        });
        getCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phone = phoneEdit.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.showInfo(mContext, LanguageUtils.lanuage(mContext, "syhw_phone_input_null_remind"));
                    return;
                }
                AsynchronousOperationUtil.getsmscode(phone, 0, smsCodelistener);
            }
        });
        registerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phone = phoneEdit.getText().toString().trim();
                String code = codeEdit.getText().toString().trim();
                String password = passwordEdit.getText().toString().trim();
                if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code) || TextUtils.isEmpty(password)) {
                    ToastUtil.showInfo(mContext, LanguageUtils.lanuage(mContext, "syhw_message_input_null_remind"));
                } else if (password.length() < 6 || password.length() > 20) {
                    ToastUtil.showInfo(mContext, LanguageUtils.lanuage(mContext, "syhw_password_length_remind"));
                } else {
                    Map<String, String> params = new HashMap<>();
                    params.put("phone_number", phone);
                    params.put("code", code);
                    params.put("password", password);
                    params.put("sms_type", LeLanConfig.getsms_type(0));
                    AsynchronousOperationUtil.Alllogin(mContext, params, 2, loginlistener);
                }
            }
        });
    }

    static SmsCodelistener codeToast(final Context context) {
        return new SmsCodelistener() {
            @Override
            public void ongetsmscodesuccess(Allbackinfo info) {
                if (info.getCode() == 0) {
                    ToastUtil.showInfo(context, LanguageUtils.lanuage(context, "syhw_get_phone_code_success"));
                } else {
                    ToastUtil.showInfo(context, info.getMessage());
                }
            }

            @Override
            public void ongetsmscodeFailed(String message) {
                ToastUtil.showInfo(context, LanguageUtils.lanuage(context, "syhw_request_net_error"));
            }
        };
    }

    /** The success path every login screen takes: the token, the game's login result, close. */
    static Loginlistener loginResult(final BaseActivity activity) {
        return new Loginlistener() {
            @Override
            public void onLoginSuccess(LoginData data) {
                if (data.getCode() == 0 && data.getData() != null) {
                    if (!TextUtils.isEmpty(LeLanConfig.login_token)) {
                        data.getData().setIs_switch_login(true);
                    }
                    LeLanConfig.login_token = data.getData().getToken();
                    GeneralUtils.sendMessageToCallback(4, data);
                    activity.finish();
                } else {
                    ToastUtil.showInfo(activity, data.getMessage());
                }
            }

            @Override
            public void onLonginFailed(String message) {
                ToastUtil.showInfo(activity, message);
            }
        };
    }

    private SmsCodelistener smsCodelistener = codeToast(mContext);
    private Loginlistener loginlistener = loginResult(this);
}
