/*
 * Collects an account name for password recovery and checks whether that account has a bound
 * email. The field can be prefilled from the "account_name" extra, and spaces are stripped as the
 * user types. Tapping next sends the text to AsynchronousOperationUtil.judgeBindingAccount while a
 * non-cancelable loading dialog is shown. judgeBindingAccountWithEmailListener then closes the
 * dialog: result code 0 opens ForgetActivity with the account and its bound email and finishes
 * this screen, while any other code or a failure only shows a toast. The back button returns to
 * AccountLogin.
 */
package com.example.sdklibrary.ui.activity;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import android.widget.TextView;

import com.example.sdklibrary.bean.BindingAccount;
import com.example.sdklibrary.config.LeLanConfig;
import com.example.sdklibrary.floatwindow.WindowUtil;
import com.example.sdklibrary.listener.JudgeBindingAccountWithEmailListener;
import com.example.sdklibrary.network.AsynchronousOperationUtil;
import com.example.sdklibrary.popupwindow.ContactServiceDialog;
import com.example.sdklibrary.popupwindow.LoadingProgressDialog;
import com.example.sdklibrary.utils.LanguageUtils;
import com.example.sdklibrary.utils.ResourceUtil;
import com.example.sdklibrary.utils.StartActivityUtil;
import com.example.sdklibrary.utils.ToastUtil;
import com.example.sdklibrary.utils.log.LeLanLog;

/**
 * 描述：输入账号 的页面
 */
public class InputAccountActivity extends BaseActivity {
    private static final String TAG = "InputAccountActivity";
    private Context mContext = this;

    private EditText mAccount;
    private ImageView mDeleteimage;
    private TextView mCallservice;
    private Button mNextStep; //下一步

    private RelativeLayout mGobackimage;

    /**
     * Read from the field when next is tapped and read again in the success callback, so
     * ForgetActivity receives the name that was checked even if the field changes while the
     * request runs.
     */
    private String mAccountText; //输入的账号
    /**
     * Only used to prefill the field; what gets sent is whatever the field holds when next is
     * tapped.
     */
    private String name;  //上个界面传过来的账号

    private LoadingProgressDialog loadingProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LeLanLog.i("ActivityLife InputAccountActivity onCreate");
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(ResourceUtil.getLayoutId(mContext, "activity_input_account"), null);
        // Orientation is requested only when the device is not on API 26 (Android 8.0); there,
        // screen_orientation 1002 requests landscape, 1001 requests portrait, and any other value
        // leaves orientation unchanged.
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

    @Override
    public void gettouchlistenersuccess(Boolean flag) {
        mAccount.clearFocus();
        mDeleteimage.setVisibility(View.GONE);
    }

    private void initview() {
        name = getIntent().getStringExtra("account_name");
        mGobackimage = findViewById(ResourceUtil.getId(mContext, "smsphone_goback"));
        mAccount = findViewById(ResourceUtil.getId(mContext, "phone_ed"));
        mDeleteimage = findViewById(ResourceUtil.getId(mContext, "delete_image"));
        mCallservice = findViewById(ResourceUtil.getId(mContext, "call_service"));
        mNextStep = findViewById(ResourceUtil.getId(mContext, "account_next_step"));

        // The prefill happens before the TextWatcher is attached below, so a prefilled name does
        // not go through the space stripping.
        if (!TextUtils.isEmpty(name)) {
            mAccount.setText(name);
        }

        mGobackimage.setOnClickListener(new View.OnClickListener() {  //返回按钮
            @Override
            public void onClick(View v) {
                StartActivityUtil.activityJumpAndFinish(InputAccountActivity.this, AccountLogin.class);
                InputAccountActivity.this.finish();

            }
        });

        mCallservice.setOnClickListener(new View.OnClickListener() {   //联系客服
            @Override
            public void onClick(View v) {
                ContactServiceDialog contactServiceDialog = new ContactServiceDialog(mContext);
                contactServiceDialog.show();
            }
        });

        mAccount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mDeleteimage.setVisibility(View.VISIBLE);
                }
            }
        });

        mAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //不能输入空格
                if (s.toString().contains(" ")) {
                    // Splitting on " " and joining the pieces drops every space; for example, "ab
                    // c" becomes "abc".
                    String[] str = s.toString().split(" ");
                    StringBuffer stringBuffer = new StringBuffer();
                    for (int i = 0; i < str.length; i++) {
                        stringBuffer.append(str[i]);
                    }
                    mAccount.setText(stringBuffer.toString());
                    // start is where the edit began; text before it already had no spaces, so it
                    // still fits the new length. Typing a space after "ab" gives start 2, and the
                    // cursor stays at 2 after "ab".
                    mAccount.setSelection(start);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mDeleteimage.setOnClickListener(new View.OnClickListener() {   //删除图标
            @Override
            public void onClick(View v) {
                // Clearing the text, dropping focus and hiding the icon together put the field
                // back to its untouched look.
                mAccount.setText(null);
                mAccount.clearFocus();
                mDeleteimage.setVisibility(View.GONE);

            }
        });

        mNextStep.setOnClickListener(new View.OnClickListener() {   //点击 下一步
            @Override
            public void onClick(View v) {
                mAccountText = mAccount.getText().toString();
                // An empty field only shows a reminder toast; no request is sent and no dialog is
                // shown.
                if (!TextUtils.isEmpty(mAccountText)) {
                    showDialog();
                    //判断账号是否绑定邮箱
                    AsynchronousOperationUtil.judgeBindingAccount(mAccountText, judgeBindingAccountWithEmailListener);
                } else {
                    ToastUtil.showInfo(mContext, LanguageUtils.lanuage(mContext, "syhw_account_input_null_remind"));
                    mNextStep.setClickable(true);

                }
            }
        });

    }

    /**
     * 加载进度对话框
     */
    public void showDialog() {
        // A new dialog is built on each call and replaces the field, so dismissDialog only ever
        // closes the latest one.
        loadingProgressDialog = new LoadingProgressDialog(this, ResourceUtil.getStyleId(this
                , "loading_progress_dialog"));
        loadingProgressDialog.getWindow().setDimAmount(0f);

        loadingProgressDialog.show();
        // Not cancelable, so Back cannot close the dialog while the request runs; only the
        // listener callbacks close it.
        loadingProgressDialog.setCancelable(false);
        Window window = loadingProgressDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The width is divided by 480 before multiplying, so the result is truncated: a 1080 px
        // width gives 1080/480 = 2, times 120 = 240 px. Any width below 480 gives 0.
        params.width = WindowUtil.getScreenWidth(this) / 480 * 120;
        params.height = WindowUtil.getScreenWidth(this) / 480 * 120;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(params);
    }

    /**
     * 关闭加载进度对话框
     */
    private void dismissDialog() {
        // The null check lets callbacks call this when no dialog is open. Nulling the field
        // afterwards makes a second call do nothing.
        if (loadingProgressDialog != null) {
            loadingProgressDialog.dismiss();
            loadingProgressDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 判断是否绑定邮箱的结果监听回调
     */
    private JudgeBindingAccountWithEmailListener judgeBindingAccountWithEmailListener = new JudgeBindingAccountWithEmailListener() {
        @Override
        public void onJudgeSuccess(BindingAccount bindingAccount) {
            dismissDialog();
            // A null result only closes the dialog; the user sees no message.
            if (bindingAccount != null) {
                int code = bindingAccount.getCode();
                String msg = bindingAccount.getMessage();
                // On code 0 the response data is expected to carry the bound email, which
                // ForgetActivity receives as "modify_email".
                if (code == 0) {   //code为0 表示账号通过验证
                    //跳转到邮箱修改密码的界面
                    Intent intent = new Intent(InputAccountActivity.this, ForgetActivity.class);
                    intent.putExtra("modify_name", mAccountText);
                    intent.putExtra("modify_email", bindingAccount.getData().getEmail());
                    startActivity(intent);
                    InputAccountActivity.this.finish();

                } else {
                    //账号未通过验证
                    ToastUtil.showInfo(mContext, msg);  //设置提示语 并提示用户
                }
            }
        }

        @Override
        public void onJudgeFail(String errorMsg) {
            dismissDialog();
            // errorMsg is not shown; the user always gets the localized network-error text
            // instead.
            ToastUtil.showInfo(mContext, LanguageUtils.lanuage(mContext, "syhw_request_net_error"));
        }
    };

}
