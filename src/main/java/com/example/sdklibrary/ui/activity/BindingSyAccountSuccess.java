/*
 * Shows the screen that confirms a platform account was bound. The bound name arrives in the
 * "name" intent extra. The logo is shown only when the init info reports success and its logo
 * setting is "display", and the button just closes the screen. A missing logo setting, which
 * includes any case where the init result is false, shows a server-error toast instead. Each
 * window focus change also captures and saves a screenshot through BitmapUtils.
 */
package com.example.sdklibrary.ui.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.sdklibrary.base.LeLanSDK;
import com.example.sdklibrary.config.LeLanConfig;
import com.example.sdklibrary.utils.LanguageUtils;
import com.example.sdklibrary.utils.ResourceUtil;
import com.example.sdklibrary.utils.ToastUtil;
import com.example.sdklibrary.utils.bitmaputil.BitmapUtils;

import java.io.IOException;

/**
 * 类名：BindingSyAccountSuccess
 * 功能: 绑定账号成功的界面
 */
public class BindingSyAccountSuccess extends BaseActivity {


    private Context mContext = this;
    private Button entergamebtn;
    private TextView nametext;
    private String logostring;
    private String name;
    private Boolean result;
    private ImageView imagelogo;
    private final static String TAG = "BindingSyAccountSuccess";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(LAYOUT_INFLATER_SERVICE);
        View view;
        view = inflater.inflate(ResourceUtil.getLayoutId(mContext, "activity_account_binding_success"), null);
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

    private void initview() {
        if (getIntent() != null) {
            // Without the extra, name stays null and the name text is set to null, which shows as
            // empty.
            name = getIntent().getStringExtra("name");
        }
        nametext = findViewById(ResourceUtil.getId(mContext, "account_regester_name_text"));
        imagelogo = findViewById(ResourceUtil.getId(mContext, "account_regester_imagelogo"));
        // Hidden first so that every path except an explicit "display" leaves the logo out.
        imagelogo.setVisibility(View.GONE);
        result = LeLanSDK.getInstance().getLeLanInitInfo().isResult();
        if (result) {
            logostring = LeLanSDK.getInstance().getLeLanInitInfo().getLelanLogo();
        } else {
            // A failed init result is treated like a missing setting, so it falls through to the
            // server-error toast below.
            logostring = null;
        }
        // There are three cases: "display" shows the logo, any other non-empty value hides it, and
        // a null or empty value shows a toast and leaves the logo hidden.
        if (!TextUtils.isEmpty(logostring)) {
            if ("display".equals(logostring)) {
                imagelogo.setVisibility(View.VISIBLE);
            } else {
                imagelogo.setVisibility(View.GONE);
            }
        } else {
            ToastUtil.showInfo(mContext, LanguageUtils.lanuage(mContext, "syhw_server_exection"));
        }
        nametext.setText(name);
        entergamebtn = findViewById(ResourceUtil.getId(mContext, "account_regester_login_btn"));
        entergamebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }




    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on both focus gain and focus loss. The file name passed to saveToLocal is the
        // Bitmap's toString, and an IOException is only printed.
        try {
            Bitmap bitmap = BitmapUtils.activityShot(this);
            if (bitmap != null) {
                BitmapUtils.saveToLocal(bitmap, bitmap + "", this);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


}
