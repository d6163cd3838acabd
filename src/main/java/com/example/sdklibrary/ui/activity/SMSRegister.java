package com.example.sdklibrary.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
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
import com.example.sdklibrary.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * SMS login (AccountLogin's mobile_phone_rl): a code sent by SMS (sms/send, sms_type
 * LeLanConfig.getsms_type(0)), then account/phoneRegLogin with the phone and the code, which
 * logs the phone's account in (registering it on first use); the login reaches the game.
 */
public class SMSRegister extends BaseActivity {

    private final Context mContext = SMSRegister.this;
    private EditText phoneEdit, codeEdit;
    private TextView getCodeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(LAYOUT_INFLATER_SERVICE);
        View rootView = mInflater.inflate(ResourceUtil.getLayoutId(mContext, "activity_sms_register"), null);
        if (android.os.Build.VERSION.SDK_INT != 26) {
            if (LeLanConfig.screen_orientation == 1002) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else if (LeLanConfig.screen_orientation == 1001) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        setContentView(rootView);
        initView();
    }

    private void initView() {
        phoneEdit = (EditText) findViewById(ResourceUtil.getId(mContext, "ed_phone"));
        codeEdit = (EditText) findViewById(ResourceUtil.getId(mContext, "ed_phone_verify_code"));
        getCodeView = (TextView) findViewById(ResourceUtil.getId(mContext, "text_get_verify_code"));
        ImageView backImg = (ImageView) findViewById(ResourceUtil.getId(mContext, "img_back"));
        final Button loginBtn = (Button) findViewById(ResourceUtil.getId(mContext, "btn_login"));

        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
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
                getCodeView.setEnabled(false);
                AsynchronousOperationUtil.getsmscode(phone, 0, smsCodelistener);
            }
        });

        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phone = phoneEdit.getText().toString().trim();
                String code = codeEdit.getText().toString().trim();
                if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
                    ToastUtil.showInfo(mContext, LanguageUtils.lanuage(mContext, "syhw_message_input_null_remind"));
                } else {
                    loginBtn.setEnabled(false);
                    Map<String, String> params = new HashMap<>();
                    params.put("phone_number", phone);
                    params.put("code", code);
                    params.put("sms_type", LeLanConfig.getsms_type(0));
                    AsynchronousOperationUtil.Alllogin(mContext, params, 1, new Loginlistener() {
                        @Override
                        public void onLoginSuccess(LoginData loginData) {
                            loginBtn.setEnabled(true);
                            if (loginData.getCode() == 0) {
                                GeneralUtils.sendMessageToCallback(4, loginData);
                                finish();
                            } else {
                                ToastUtil.showInfo(mContext, loginData.getMessage());
                            }
                        }

                        @Override
                        public void onLonginFailed(String message) {
                            loginBtn.setEnabled(true);
                            ToastUtil.showInfo(mContext, message);
                        }
                    });
                }
            }
        });
    }

    private final SmsCodelistener smsCodelistener = new SmsCodelistener() {
        @Override
        public void ongetsmscodesuccess(Allbackinfo allbackinfo) {
            getCodeView.setEnabled(true);
            if (allbackinfo == null) {
                ToastUtil.showInfo(mContext, LanguageUtils.lanuage(mContext, "syhw_request_net_error"));
            } else if (allbackinfo.getCode() == 0) {
                ToastUtil.showInfo(mContext, LanguageUtils.lanuage(mContext, "syhw_get_phone_code_success"));
            } else {
                ToastUtil.showInfo(mContext, allbackinfo.getMessage());
            }
        }

        @Override
        public void ongetsmscodeFailed(String message) {
            getCodeView.setEnabled(true);
            ToastUtil.showInfo(mContext, LanguageUtils.lanuage(mContext, "syhw_request_net_error"));
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(this, AccountLogin.class));
        finish();
    }
}
