/*
 * Shows the terms-acceptance screen, with links to the user agreement and privacy policy and two
 * checkboxes that both start checked. Agreeing with both boxes checked stores "agree_terms" =
 * "yes" in shared preferences and moves on to the login screen. Disagreeing relaunches this same
 * screen with a fade. When started with "isAuto" true and at least one saved phone account, it
 * forwards to the auto-login screen instead. Every finish() on this activity adds the same fade
 * transition through the overridden finish.
 */
package com.example.sdklibrary.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.sdklibrary.config.LeLanConfig;
import com.example.sdklibrary.utils.ResourceUtil;
import com.example.sdklibrary.utils.SharedPreferencesUtils;
import com.example.sdklibrary.utils.StartActivityUtil;
import com.example.sdklibrary.utils.ToastUtil;
import com.example.sdklibrary.utils.log.LeLanLog;

public class UserTermsActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "UserTermsActivity";
    private Context mContext = UserTermsActivity.this;
    private View userTermsContent;
    private View privacyTermsContent;
    private TextView agreeTerms, disAgreeTerms;
    private ImageView checkPrivacy, checkUser;
    /**
     * Both flags start true, matching the checked icons, so the agree button works without
     * touching the checkboxes; each checkbox tap flips one flag and swaps its icon.
     */
    boolean userAgree = true, privacyAgree = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LeLanLog.i("ActivityLife UserTermsActivity onCreate");
        // ADJUST_PAN pans the window instead of resizing it when the soft keyboard appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(ResourceUtil.getLayoutId(mContext, "activity_user_terms"), null);
        // Same rule as the account center: skipped on API 26, 1002 forces landscape, 1001 forces
        // portrait, and any other value leaves the orientation as is.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            if (LeLanConfig.screen_orientation == 1002) {
                //横屏
                Log.e(TAG, "onCreate: 横屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else if (LeLanConfig.screen_orientation == 1001) {
                //竖屏
                Log.e(TAG, "onCreate: 竖屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        setContentView(view);
        // "isAuto" defaults to false when the extra is absent, as it is when the disagree button
        // relaunches this screen.
        boolean isAuto = getIntent().getBooleanExtra("isAuto", false);
        if (isAuto && com.example.sdklibrary.utils.UserUtils.getInstance().getSelectPhoneList(this).size() > 0) {
            StartActivityUtil.activityJumpNotFinish(UserTermsActivity.this, AccountAuto.class);
            // finish() does not return from onCreate, so initView below still runs on the closing
            // instance.
            finish();//加上这句不然登录成功之后还是显示这个页面
        }
        initView();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    private void initView() {
        userTermsContent = findViewById(ResourceUtil.getId(mContext, "user_terms_content"));
        privacyTermsContent = findViewById(ResourceUtil.getId(mContext, "user_privacy_content"));
        agreeTerms = findViewById(ResourceUtil.getId(mContext, "bt_agree_terms"));
        disAgreeTerms = findViewById(ResourceUtil.getId(mContext, "bt_disagree_terms"));
        checkPrivacy = findViewById(ResourceUtil.getId(mContext, "img_check_privacy"));
        checkUser = findViewById(ResourceUtil.getId(mContext, "img_check_user"));

        userTermsContent.setOnClickListener(this);
        privacyTermsContent.setOnClickListener(this);
        agreeTerms.setOnClickListener(this);
        disAgreeTerms.setOnClickListener(this);
        checkUser.setOnClickListener(this);
        checkPrivacy.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The clicked view is matched by comparing its id with ids looked up by name on each
        // click; a view with none of these ids falls through and nothing happens.
        if (v.getId() == ResourceUtil.getId(mContext, "user_terms_content")) {
            StartActivityUtil.activityJumpNotFinish(UserTermsActivity.this, UseragreementActivity.class);
        } else if (v.getId() == ResourceUtil.getId(mContext, "user_privacy_content")) {
            // UseragreementActivity only checks whether "type" is empty, so "kr" loads the privacy
            // policy; the "content" extra is not read there.
            Intent intent = new Intent(UserTermsActivity.this, UseragreementActivity.class);
            intent.putExtra("type", "kr");
            intent.putExtra("content", "user");
            startActivity(intent);
        } else if (v.getId() == ResourceUtil.getId(mContext, "bt_agree_terms")) {
            // Both boxes must be checked. For example, unchecking only the privacy box sets
            // privacyAgree to false, and this tap then shows the please-agree toast.
            if (userAgree && privacyAgree) {
                SharedPreferencesUtils.setParam(UserTermsActivity.this, "agree_terms", "yes");
                StartActivityUtil.activityJumpAndFinish(UserTermsActivity.this, AccountLogin.class);
            } else {
                ToastUtil.showInfo(UserTermsActivity.this, "" + getString(ResourceUtil.getStringId(mContext, "syhw_please_agree_protocol")));
            }
        } else if (v.getId() == ResourceUtil.getId(mContext, "bt_disagree_terms")) {
            LeLanLog.d("xxxxxxxxxxxxxx");
            // Starts a fresh instance with no extras, so its checkboxes reset to checked and
            // isAuto is false, then finishes this one; the fade is applied here and again by the
            // overridden finish.
            startActivity(new Intent(UserTermsActivity.this, UserTermsActivity.class));
            overridePendingTransition(ResourceUtil.getAnimId(mContext, "fade_in_1000"), ResourceUtil.getAnimId(mContext, "fade_out_1000"));
            finish();
        } else if (v.getId() == ResourceUtil.getId(mContext, "img_check_user")) {
            if (userAgree) {
                userAgree = false;
                checkUser.setImageResource(ResourceUtil.getDrawableId(mContext, "accept_useragreement_false"));
            } else {
                userAgree = true;
                checkUser.setImageResource(ResourceUtil.getDrawableId(mContext, "accept_useragreement_true"));
            }
        } else if (v.getId() == ResourceUtil.getId(mContext, "img_check_privacy")) {
            if (privacyAgree) {
                privacyAgree = false;
                checkPrivacy.setImageResource(ResourceUtil.getDrawableId(mContext, "accept_useragreement_false"));
            } else {
                privacyAgree = true;
                checkPrivacy.setImageResource(ResourceUtil.getDrawableId(mContext, "accept_useragreement_true"));
            }

        }

    }

    @Override
    public void finish() {
        // The fade is set right after super.finish(), so it applies to every finish() call on this
        // activity, including the one inside onCreate.
        super.finish();
        overridePendingTransition(ResourceUtil.getAnimId(mContext, "fade_in_1000"), ResourceUtil.getAnimId(mContext, "fade_out_1000"));
    }

}
