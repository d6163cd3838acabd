package com.example.sdklibrary.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.sdklibrary.config.LeLanConfig;
import com.example.sdklibrary.network.AsynchronousOperationUtil;
import com.example.sdklibrary.utils.LanguageUtils;
import com.example.sdklibrary.utils.ResourceUtil;
import com.example.sdklibrary.utils.StartActivityUtil;
import com.example.sdklibrary.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * SMS login, opened from AccountLogin's mobile row: the phone number gets an SMS code (sms/send,
 * type LeLanConfig.getsms_type(0)), and the number with its code logs in, registering the number
 * on first use (account/phoneRegLogin, Alllogin type 1).
 */
public class SMSRegister extends BaseActivity {
    private Context mContext = this;
    private EditText phoneEdit, codeEdit;
    private TextView getCodeView;
    private Button loginBtn;
    private ImageView backImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(mContext, "activity_sms_register"));
        backImg = findViewById(ResourceUtil.getId(mContext, "img_back"));
        phoneEdit = findViewById(ResourceUtil.getId(mContext, "ed_phone"));
        codeEdit = findViewById(ResourceUtil.getId(mContext, "ed_phone_verify_code"));
        getCodeView = findViewById(ResourceUtil.getId(mContext, "text_get_verify_code"));
        loginBtn = findViewById(ResourceUtil.getId(mContext, "btn_login"));

        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StartActivityUtil.activityJumpAndFinish(SMSRegister.this, AccountLogin.class);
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
                AsynchronousOperationUtil.getsmscode(phone, 0, PhoneRegister.codeToast(mContext));
            }
        });
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phone = phoneEdit.getText().toString().trim();
                String code = codeEdit.getText().toString().trim();
                if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
                    ToastUtil.showInfo(mContext, LanguageUtils.lanuage(mContext, "syhw_message_input_null_remind"));
                    return;
                }
                Map<String, String> params = new HashMap<>();
                params.put("phone_number", phone);
                params.put("code", code);
                params.put("sms_type", LeLanConfig.getsms_type(0));
                AsynchronousOperationUtil.Alllogin(mContext, params, 1, PhoneRegister.loginResult(SMSRegister.this));
            }
        });
    }
}
