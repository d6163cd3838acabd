/*
 * Shows a personal-center screen with the current account ID, and lets the user copy that ID,
 * switch account or move to the account-binding list. onCreate inflates the layout and applies the
 * configured orientation before initView binds the views and wires the four controls. accountId is
 * the one piece of state that the displayed text and the copy handler share.
 */
package com.example.sdklibrary.ui.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.sdklibrary.base.LeLanSDK;
import com.example.sdklibrary.config.LeLanConfig;
import com.example.sdklibrary.utils.ResourceUtil;
import com.example.sdklibrary.utils.StartActivityUtil;
import com.example.sdklibrary.utils.ToastUtil;
import com.example.sdklibrary.utils.log.LeLanLog;

public class PersonalActivity extends BaseActivity {

    private static final String TAG = "PersonalActivity";

    private Context mContext = this;
    private TextView accountText;
    private RelativeLayout accountCopy;
    private Button switchAccount;
    private Button accountBinding;
    private ImageView closeImg;
    /**
     * This is what the copy control puts on the clipboard. It keeps this initial value unless the
     * login data supplies a non-empty account ID.
     */
    private String accountId = "5456413131";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LeLanLog.i("ActivityLife PersonalActivity onCreate");

        final LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(ResourceUtil.getLayoutId(mContext, "activity_personal_center"), null);
        // On API 26 the orientation is untouched. Otherwise 1002 means landscape and 1001 means
        // portrait.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O){
            if (LeLanConfig.screen_orientation == 1002) {
                Log.e(TAG, "onCreate: 横屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

            } else if (LeLanConfig.screen_orientation == 1001) {
                Log.e(TAG, "onCreate: 竖屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        setContentView(view);
        initView();
    }

    private void initView() {
        //初始化关闭按钮，显示ID，复制ID等信息
        closeImg = findViewById(ResourceUtil.getId(mContext, "img_close"));
        accountText = findViewById(ResourceUtil.getId(mContext, "account_tv"));
        accountCopy = findViewById(ResourceUtil.getId(mContext, "account_copy"));
        switchAccount = findViewById(ResourceUtil.getId(mContext, "login_btn"));
        accountBinding = findViewById(ResourceUtil.getId(mContext, "bind_btn"));
        // The text is set only when the SDK's login data has an account ID. Otherwise the view
        // shows whatever the layout defines, while a copy still uses the initial accountId.
        if (!TextUtils.isEmpty(LeLanSDK.getInstance().getLoginData().getData().getAccount_id())) {
            accountId = LeLanSDK.getInstance().getLoginData().getData().getAccount_id();
            accountText.setText("ID:" + accountId);
        }
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        accountCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击复制帐号信息
                ToastUtil.showInfo(PersonalActivity.this, getString(ResourceUtil.getStringId(mContext, "copy_success")));
                // The success toast is shown before the clipboard write. The clip's label is only
                // its description, and accountId is the text actually copied.
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                ClipData clipData = ClipData.newPlainText("ID 已复制", accountId);
                clipboard.setPrimaryClip(clipData);
            }
        });

        switchAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The switch flow is started with this activity as its context, then this screen
                // closes.
                LeLanSDK.getInstance().onSwitch((Activity) mContext);
                finish();
            }
        });
        accountBinding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StartActivityUtil.activityJumpAndFinish(PersonalActivity.this, BindingAccountListNewActivity.class);
            }
        });
    }

}
