/*
 * Shows a maintenance screen. It applies the same orientation rule as the SDK's other screens,
 * fills the vindicate_time view with the maintenance brief from LeLanSDK's init info, and keeps
 * the user here by turning the back key into a toast. No other way out is shown.
 */
package com.example.sdklibrary.ui.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.example.sdklibrary.base.LeLanSDK;
import com.example.sdklibrary.config.LeLanConfig;
import com.example.sdklibrary.utils.LanguageUtils;
import com.example.sdklibrary.utils.ResourceUtil;
import com.example.sdklibrary.utils.ToastUtil;
import com.example.sdklibrary.utils.log.LeLanLog;

/**
 * 系统维护页
 */
public class SystemmaintenanceActivity extends BaseActivity {

    private Context mContext = this;
    private TextView maintenanceText;
    public static final String TAG = "SystemmaintenanceActivity";

    private String maintain_brief;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(LAYOUT_INFLATER_SERVICE);
        View viewContent = layoutInflater.inflate(ResourceUtil.getLayoutId(mContext, "activity_systemmaintenance"), null);
        // On API level 26 no orientation is requested. Otherwise 1002 gives landscape, 1001
        // portrait, and other values leave the default.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            if (LeLanConfig.screen_orientation == 1002) {
                Log.e(TAG, "onCreate: 横屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else if (LeLanConfig.screen_orientation == 1001) {
                Log.e(TAG, "onCreate: 竖屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        setContentView(viewContent);
        initview();
    }

    private void initview() {
        maintenanceText = findViewById(ResourceUtil.getId(mContext, "vindicate_time"));

        LeLanLog.e("initview +  vindicatetime >>>.   " + maintenanceText);

        // The text comes from the init info held by LeLanSDK, so that info must already be loaded
        // when this screen opens.
        maintain_brief = LeLanSDK.getInstance().getLeLanInitInfo().getLeLanMainTainBrief();
        maintenanceText.setText(maintain_brief);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //禁用返回键
            ToastUtil.showInfo(mContext, LanguageUtils.lanuage(mContext, "syhw_system_maintraining"));
            // Back is answered here without calling super, so Activity's default back handling
            // never starts and the toast is shown instead. All other keys get normal handling.
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
