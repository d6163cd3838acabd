/*
 * Shows the account-binding entry screen: the agreement sentence gets two colored, underline-free
 * links that open UseragreementActivity, and a checkbox image toggles an agreement flag kept in
 * SharedPreferences under "agreeProcel_status". onCreate inflates the layout, may lock the
 * orientation, then calls initview, which builds the spans and wires every click listener. The
 * binding and switch buttons both read the shared agreeProcel field. When it is true they open
 * BindingAccountListNewActivity or SwitchAccountNewActivity and finish this screen; when it is
 * false they show a localized toast.
 */
package com.example.sdklibrary.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.sdklibrary.config.LeLanConfig;
import com.example.sdklibrary.utils.LanguageUtils;
import com.example.sdklibrary.utils.ResourceUtil;
import com.example.sdklibrary.utils.SharedPreferencesUtils;
import com.example.sdklibrary.utils.StartActivityUtil;
import com.example.sdklibrary.utils.log.LeLanLog;

/**
 * 类名：BindingAccountNewActivity
 * 功能: 平台游戏中, 提供绑定账号功能
 */

public class BindingAccountNewActivity extends BaseActivity {
    private static final String TAG = "BindingAccount";
    private Context mContext = this;
    private RelativeLayout mRlBack;
    private RelativeLayout mRlBinding;
    private RelativeLayout mRlSwitch;
    /**
     * Mirrors the stored agreement choice and is the only gate for both navigation buttons; it
     * holds false only until initview loads the saved value.
     */
    private Boolean agreeProcel = false;
    private ImageView agreeImage;
    private TextView agreementText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(LAYOUT_INFLATER_SERVICE);

        View view;
        view = inflater.inflate(ResourceUtil.getLayoutId(mContext, "activity_binding_account_new"), null);
        // Orientation is requested on every API level except 26 (O). A value of 1002 locks
        // landscape, 1001 locks portrait, and any other value leaves the orientation unchanged.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            if (LeLanConfig.screen_orientation == 1002) {
                Log.e(TAG, "onCreate: 横屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else if (LeLanConfig.screen_orientation == 1001) {
                Log.e(TAG, "onCreate: 竖屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        setContentView(view);
        initview();
    }


    /**
     * initview 初始化view
     *
     */
    private void initview() {
            // The span offsets below are searched for in this TextView's layout text, so that text
            // must already contain both localized agreement strings.
            agreementText = findViewById(ResourceUtil.getId(mContext,"agreement_textview"));

            //协议文字着色与点击设置(不显示下划线)
            String agreement = agreementText.getText().toString();;//协议内容
            SpannableStringBuilder spannableString = new SpannableStringBuilder(agreement);
            ForegroundColorSpan colorSpan= new ForegroundColorSpan(Color.parseColor("#32bcff"));//协议文字颜色
            String userAgree = mContext.getResources().getString(ResourceUtil.getStringId(mContext,"syhw_agreement_text"));
            int startOne = agreement.indexOf(userAgree);//获取开始位置
            int endOne = startOne + userAgree.length() ;//获取结束位置
            LeLanLog.d("BindAccountNewActivity colorSpan = "+colorSpan);
            LeLanLog.d("BindAccountNewActivity userAgree = "+userAgree);
            LeLanLog.d("BindAccountNewActivity startOne = "+startOne);
            LeLanLog.d("BindAccountNewActivity endOne = "+endOne);
            spannableString.setSpan(colorSpan,startOne,endOne, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // A second span object is needed because attaching the same span instance again moves
            // it instead of coloring a second range.
            ForegroundColorSpan colorSpan1= new ForegroundColorSpan(Color.parseColor("#32bcff"));//协议文字颜色
            String secretAgree = mContext.getResources().getString(ResourceUtil.getStringId(mContext,"syhw_secret_text"));
            int startTwo = agreement.indexOf(secretAgree);//获取开始位置
            int endTwo = startTwo + secretAgree.length();//获取结束位置
            // If the privacy text is missing (-1), the second span covers the user-agreement words.
            // In the example above, a missing "B" gives the span 6..7.
            if(startTwo < 0){
                startTwo = startOne;
                endTwo = endOne;
            }
            LeLanLog.d("BindAccountNewActivity endOne ====== ");
            LeLanLog.d("BindAccountNewActivity colorSpan1 = "+colorSpan1);
            LeLanLog.d("BindAccountNewActivity secretAgree = "+secretAgree);
            LeLanLog.d("BindAccountNewActivity startTwo = "+startTwo);
            LeLanLog.d("BindAccountNewActivity endOne = "+endOne);
            LeLanLog.d("BindAccountNewActivity endOne ====== ");
            spannableString.setSpan(colorSpan1,startTwo,endTwo, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The link over userAgree opens UseragreementActivity with no extra (the user
            // agreement); the link over the privacy text opens it with type "secretAgreement".
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    // Overriding without calling super drops ClickableSpan's default link color
                    // and underline, so the visible color comes only from the ForegroundColorSpan
                    // over the same range.
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View widget) {
                    StartActivityUtil.activityJumpNotFinish(BindingAccountNewActivity.this, UseragreementActivity.class);
                }
            },startOne , endOne, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(BindingAccountNewActivity.this, UseragreementActivity.class);
                    intent.putExtra("type", "secretAgreement");
                    startActivity(intent);
                }
            },startTwo , endTwo, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // LinkMovementMethod is what routes taps on the text to the ClickableSpans; without it
            // neither onClick runs.
            agreementText.setMovementMethod(LinkMovementMethod.getInstance());
            agreementText.setText(spannableString);



        agreeImage = findViewById(ResourceUtil.getId(mContext, "agreement_image"));
        mRlBack = findViewById(ResourceUtil.getId(mContext, "real_back"));
        mRlBinding = findViewById(ResourceUtil.getId(mContext, "rl_binding"));
        mRlSwitch = findViewById(ResourceUtil.getId(mContext, "rl_switch"));

        // Loads the choice saved by the toggle below, with false when nothing was stored yet, so
        // the tick state survives across screens and launches.
        agreeProcel = (Boolean) SharedPreferencesUtils.getParam(mContext, "agreeProcel_status", false);

        mRlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mRlBinding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the field at click time, so a toggle made after the screen opened takes
                // effect at once.
                if (agreeProcel){
                    Intent intent = new Intent(BindingAccountNewActivity.this,BindingAccountListNewActivity.class);
                    startActivity(intent);
                    // Finishing here removes this entry screen from the back stack once the user
                    // moves on.
                    finish();
                }else {
                    Toast.makeText(mContext,LanguageUtils.lanuage(mContext,"syhw_please_agree_protocol"),Toast.LENGTH_LONG).show();
                }
            }
        });

        mRlSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (agreeProcel){
                    Intent intent = new Intent(BindingAccountNewActivity.this,SwitchAccountNewActivity.class);
                    // The switch screen is started with the boolean extra "isBack" set to true.
                    intent.putExtra("isBack",true);
                    startActivity(intent);
                    finish();
                } else {
                    Toast.makeText(mContext,LanguageUtils.lanuage(mContext,"syhw_please_agree_protocol"),Toast.LENGTH_LONG).show();
                }
            }
        });

        // Sets the initial checkbox image to match the loaded flag before any tap.
        if (agreeProcel) {
            agreeImage.setImageResource(ResourceUtil.getDrawableId(mContext,"accept_useragreement_true"));
        } else {
            agreeImage.setImageResource(ResourceUtil.getDrawableId(mContext,"accept_useragreement_false"));
        }

        agreeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the field, the image and the stored value together, so the three
                // never disagree.
                if (agreeProcel) {
                    agreeProcel = false;
                    agreeImage.setImageResource(ResourceUtil.getDrawableId(mContext,"accept_useragreement_false"));
                    SharedPreferencesUtils.setParam(mContext,"agreeProcel_status",false);
                }else {
                    agreeProcel = true;
                    agreeImage.setImageResource(ResourceUtil.getDrawableId(mContext,"accept_useragreement_true"));
                    SharedPreferencesUtils.setParam(mContext,"agreeProcel_status",true);
                }
            }
        });
    }


    @Override
    protected void onPause() {
        super.onPause();

    }


    @Override
    protected void onResume() {
        super.onResume();

    }
}
