/*
 * Shows a welcome screen with the signed-in user's name and an icon chosen by login type, then
 * closes itself after about two seconds. onCreate inflates the layout, which ResourceUtil looks up
 * by name. It may lock the orientation from a LeLanConfig value, then sets the content and calls
 * initView. initView reads both values from intent extras and starts a background thread that
 * counts time in 1000 ms sleeps until MAX_PROGRESS is reached, then calls finish().
 */
package com.example.sdklibrary.ui.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.sdklibrary.config.LeLanConfig;
import com.example.sdklibrary.utils.ResourceUtil;

/**
 * function:欢迎页
 */

public class WelcomeActivity extends BaseActivity {
    private static final String TAG = "WelcomeActivity";
    private Context mContext = this;
    private String name;
    private TextView userName;
    private String type;
    private ImageView loginTypeImg;
    /**
     * Total wait in milliseconds counted by the timer thread; with 1000 ms steps, 2000 means two
     * sleeps before finish().
     */
    private int MAX_PROGRESS = 2000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View root = inflater.inflate(ResourceUtil.getLayoutId(mContext, "activity_welcome"), null);
        //适配手机横屏竖屏
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            if (LeLanConfig.screen_orientation == 1002) {
                Log.e(TAG, "onCreate: 横屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else if (LeLanConfig.screen_orientation == 1001) {
                Log.e(TAG, "onCreate: 竖屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        // Content must be set before initView, because its findViewById lookups search this view
        // tree.
        setContentView(root);

        initView();

    }

    private void initView() {
        name = getIntent().getStringExtra("login_user_name");
        userName = findViewById(ResourceUtil.getId(this, "login_user_name"));
        userName.setText(name);

        // The login_user_type extra must be present, since it is dereferenced directly by equals
        // and the switch below.
        type = getIntent().getStringExtra("login_user_type");
        loginTypeImg = findViewById(ResourceUtil.getId(this, "account_image"));
        if (type.equals("0")) {
            ResourceUtil.getDrawableId(WelcomeActivity.this, "default_user_image");
        }

        //根据登录类型设置登录ICON 快速登录:1 facebook:4 google:5 email:10
        switch (type) {
            case "1":
                loginTypeImg.setImageResource(ResourceUtil.getDrawableId(this, "quick_game"));
                break;
            case "4":
                loginTypeImg.setImageResource(ResourceUtil.getDrawableId(this, "facebook_register"));
                break;
            case "5":
                loginTypeImg.setImageResource(ResourceUtil.getDrawableId(this, "google_register"));
                break;
            case "10":
                loginTypeImg.setImageResource(ResourceUtil.getDrawableId(this, "email"));
                break;
            default:
                loginTypeImg.setImageResource(ResourceUtil.getDrawableId(this, "default_user_image"));
                break;
        }

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                int mCountProgress = 0;
                // Trace: 0 becomes 1000 after the first sleep and 2000 after the second, which
                // ends the loop. An interrupted sleep skips the increment, so that step is retried
                // and the total wait grows.
                while (mCountProgress < MAX_PROGRESS) {
                    try {
                        Thread.sleep(1000);
                        mCountProgress += 1000;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                finish();
            }
        });
        thread.start();




    }

}
