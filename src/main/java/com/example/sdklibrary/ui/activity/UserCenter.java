/*
 * Builds the account center screen for the signed-in user. It has rows for linking an account,
 * changing the password, linking an email, switching account, showing the device code, customer
 * service and the two agreement pages. onCreate inflates the layout and applies the configured
 * orientation. initview then finds each row by resource name, wires its click handler through
 * setListener and sets which rows are visible from the SDK's current login data. Most handlers
 * open their screen and finish this one, while the agreement, customer-service and link-success
 * screens open on top of it.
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
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.example.sdklibrary.base.LeLanSDK;
import com.example.sdklibrary.config.LeLanConfig;
import com.example.sdklibrary.utils.LanguageUtils;
import com.example.sdklibrary.utils.ResourceUtil;
import com.example.sdklibrary.utils.StartActivityUtil;
import com.example.sdklibrary.utils.ToastUtil;
import com.example.sdklibrary.utils.log.LeLanLog;

public class UserCenter extends BaseActivity {
    private static final String TAG = "UserCenter";
    /**
     * mContext is this activity itself, so the cast to Activity in the switch-account handler
     * holds.
     */
    private Context mContext = UserCenter.this;
    private View mView;
    private View mView1;
    private LinearLayout mServiceCenter;
    private LinearLayout mIMEI;
    private LinearLayout mIMEI1;
    private LinearLayout mChangeAccount;
    private LinearLayout mBindingEmail, mBindingAccount, mModifyPwd;
    private RelativeLayout mClose;
    private LinearLayout mUserTv, mSecretTv;
    private static final int MIN_DELAY_TIME = 300; //设置时长
    private static long lastClickTime; // 上次点击时间

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LeLanLog.i("ActivityLife UserCenter onCreate");
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is looked up by name at runtime and inflated with no parent; it becomes the
        // content view only after the orientation is set below.
        View view = inflater.inflate(ResourceUtil.getLayoutId(mContext, "activity_help_center"), null);
        // On every Android version except API 26 (O), the config value picks the orientation: 1002
        // forces landscape, 1001 forces portrait, and any other value leaves the orientation
        // unchanged.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            if (LeLanConfig.screen_orientation == 1002) {
                //横屏
                Log.e(TAG, "onCreate: 横屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//横屏
            } else if (LeLanConfig.screen_orientation == 1001) {
                //竖屏
                Log.e(TAG, "onCreate: 竖屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        setContentView(view);
        // Views can only be found after setContentView, so initview must run after it.
        initview();
    }

    private void initview() {
        //绑定神游账号
        mBindingAccount = findViewById(ResourceUtil.getId(mContext, "binding_sy_account"));
        //修改密码
        mModifyPwd = findViewById(ResourceUtil.getId(mContext, "modify_pwd"));
        // 绑定邮箱
        mBindingEmail = findViewById(ResourceUtil.getId(mContext, "binding_account"));
        //切换账号
        mChangeAccount = findViewById(ResourceUtil.getId(mContext, "change_account"));
        //点击进入设备码页面
        mIMEI = findViewById(ResourceUtil.getId(mContext, "imel"));
        mIMEI1 = findViewById(ResourceUtil.getId(mContext, "imel1"));
        //客服中心
        mServiceCenter = findViewById(ResourceUtil.getId(mContext, "service_center"));
        //关闭
        mClose = findViewById(ResourceUtil.getId(mContext, "gray_close_rl"));
        //几条分割线
        mView = findViewById(ResourceUtil.getId(mContext, "view"));
        mView1 = findViewById(ResourceUtil.getId(mContext, "view1"));

        mUserTv = findViewById(ResourceUtil.getId(mContext, "user_agreement"));
        mSecretTv = findViewById(ResourceUtil.getId(mContext, "secret_agreement"));
        mUserTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the agreement page with no "type" extra, which UseragreementActivity
                // treats as the user agreement; this screen stays underneath.
                StartActivityUtil.activityJumpNotFinish(UserCenter.this, UseragreementActivity.class);
            }
        });
        mSecretTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any non-empty "type" makes UseragreementActivity load the privacy policy; the
                // value "secretAgreement" itself is not checked there.
                Intent intent = new Intent(UserCenter.this, UseragreementActivity.class);
                intent.putExtra("type", "secretAgreement");
                startActivity(intent);

            }
        });

        //点击事件
        setListener();
        //账号还绑定情况
        String has_chacc = LeLanSDK.getInstance().getLoginData().getData().getHas_chacc();//是否绑定神游账号
        String user_type = LeLanSDK.getInstance().getLoginData().getData().getUser_type();//账号类型
        // has_chacc "0" is treated as a guest without a linked account. The password row is
        // hidden, the guest device-code row replaces the normal one, and the link row and divider
        // are shown. Any other value, including null, takes the else branch.
        if ("0".equals(has_chacc)) {
            //游客绑定账号
            mModifyPwd.setVisibility(View.GONE);
            mIMEI1.setVisibility(View.VISIBLE);
            mIMEI.setVisibility(View.GONE);
            mBindingAccount.setVisibility(View.VISIBLE);
            mView.setVisibility(View.VISIBLE);
        } else {
            mModifyPwd.setVisibility(View.VISIBLE);
            // user_type "4" or "5" keeps the link row visible. Other types get INVISIBLE rather
            // than GONE, so the row still takes its space in the layout.
            if ("4".equals(user_type) || "5".equals(user_type)) {
                //显示绑定的账号，不可修改
                mBindingAccount.setVisibility(View.VISIBLE);
            } else {
                mBindingAccount.setVisibility(View.INVISIBLE);
            }
            mIMEI.setVisibility(View.VISIBLE);
            mIMEI1.setVisibility(View.GONE);
            mView.setVisibility(View.GONE);
        }
    }

    /**
     * 点击事件
     */
    private void setListener() {

        //绑定游戏账号点击事件
        mBindingAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handler rereads has_chacc at click time instead of using the value read in
                // initview. "1" opens the link-success screen with the account name and keeps this
                // screen. Any other value, null included, opens the linking screen and finishes
                // this one.
                if (mBindingAccount.getVisibility() == View.VISIBLE) {
                    String bindStatus = LeLanSDK.getInstance().getLoginData().getData().getHas_chacc();
                    if ("1".equals(bindStatus)) {
                        Intent intent = new Intent(UserCenter.this, BindingSyAccountSuccess.class);
                        intent.putExtra("name", LeLanSDK.getInstance().getLoginData().getData().getName());
                        startActivity(intent);
                    } else {
                        StartActivityUtil.activityJumpAndFinish(UserCenter.this, BindingSyAccountActivity.class);
                    }
                }
            }
        });
        //修改密码
        mModifyPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartActivityUtil.activityJumpAndFinish(UserCenter.this, ModifyPasswordActivity.class);
            }
        });

        // 绑定邮箱
        mBindingEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = LeLanSDK.getInstance().getLoginData().getData().getEmail();
                // An empty or null email opens the email-binding screen and closes this one.
                // Otherwise a toast is built as a localized prefix, then the email, then a
                // localized suffix.
                if (TextUtils.isEmpty(email)) {
                    StartActivityUtil.activityJumpAndFinish(UserCenter.this, EmailBindingActivity.class);
                } else {
                    ToastUtil.showInfo(UserCenter.this.mContext, LanguageUtils.lanuage(UserCenter.this.mContext, "syhw_have_binding") + email + LanguageUtils.lanuage(UserCenter.this.mContext, "syhw_email"));//"你已经绑定过邮箱"
                }
            }
        });
        //切换账号点击事件
        mChangeAccount.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Hands this activity to the SDK's switch routine before finishing, so the call
                // runs while the activity is still alive.
                LeLanSDK.getInstance().onSwitch((Activity) mContext);
                finish();
            }
        });
        //点击进入设备码页面
        mIMEI.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guest and the regular device-code rows lead to the same screen; initview
                // decides which of the two is visible.
                StartActivityUtil.activityJumpAndFinish(UserCenter.this, ActivityShowDeviceCode.class);
            }
        });
        //游客点击显示设备码
        mIMEI1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartActivityUtil.activityJumpAndFinish(UserCenter.this, ActivityShowDeviceCode.class);
            }
        });
        //客服中心
        mServiceCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartActivityUtil.activityJumpNotFinish(UserCenter.this, HelpActivity.class);
            }
        });
        //关闭
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
