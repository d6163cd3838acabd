/*
 * Shows a binding reminder with two choices: the later button only closes this screen, while the
 * bind-now button opens BindingAccountListNewActivity and then closes this one. The layout and
 * view ids are found by name through ResourceUtil, and the requested orientation follows
 * LeLanConfig.screen_orientation.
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
import android.widget.RelativeLayout;

import com.example.sdklibrary.config.LeLanConfig;
import com.example.sdklibrary.utils.ResourceUtil;
import com.example.sdklibrary.utils.log.LeLanLog;

//绑定提醒弹框
public class BindingTipsActivity extends BaseActivity {

    private static final String TAG = "BindingActivity";
    /**
     * Set when the object is built, before onCreate runs; it serves as the Context for the
     * inflater and for every ResourceUtil lookup.
     */
    private Context mContext=this;
    //下次再说
    private RelativeLayout bindingNextTime;
    //立即绑定
    private RelativeLayout bindingNow;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LeLanLog.i("ActivityLife BindingAccountActivity onCreate");
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        //绑定新页面
        View root = inflater.inflate(ResourceUtil.getLayoutId(mContext, "activity_binding_tips"), null);

        //Android 8.0 上不指定屏幕方向
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            // 1002 asks for landscape and 1001 for portrait; any other value leaves the
            // orientation unrequested.
            if (LeLanConfig.screen_orientation == 1002) {
                Log.e(TAG, "onCreate: 横屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else if (LeLanConfig.screen_orientation == 1001) {
                Log.e(TAG, "onCreate: 竖屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        // Must come before initview, because findViewById searches this content view; if it ran
        // later, both lookups would return null and setting the click listeners would throw.
        setContentView(root);
        initview();

    }

    private void initview() {
        bindingNextTime = findViewById(ResourceUtil.getId(mContext,"btn_binding_next_time"));
        bindingNow = findViewById(ResourceUtil.getId(mContext,"btn_binding_now"));
        bindingNextTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BindingTipsActivity.this.finish();
            }
        });
        bindingNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(BindingTipsActivity.this, BindingAccountListNewActivity.class);
                startActivity(intent);
                // Finishing takes this reminder off the back stack, so going back from the account
                // list does not show it again.
                BindingTipsActivity.this.finish();
            }
        });
    }
}
