/*
 * Provides a common base for the SDK's activities: window setup, registration, activity state and
 * locale. onCreate registers each instance with ActivityUtil and a touch listener, then makes the
 * window fullscreen with transparent bars, using different flags for each API range. onDestroy
 * removes the instance from ActivityUtil again. onResume and onPause toggle activityActive.
 * attachBaseContext runs before onCreate and wraps the base context in a locale taken from the
 * saved "lanuage_type" preference, or from the system language when none is saved. finish adds a
 * fade transition.
 */
package com.example.sdklibrary.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.example.sdklibrary.base.LeLanSDK;
import com.example.sdklibrary.listener.TouchListener;
import com.example.sdklibrary.utils.ActivityUtil;
import com.example.sdklibrary.utils.ResourceUtil;
import com.example.sdklibrary.utils.SharedPreferencesUtils;
import com.example.sdklibrary.utils.edittextutil.EditttextUtil;
import com.example.sdklibrary.utils.log.LeLanLog;

import java.util.Locale;

public class BaseActivity extends Activity implements TouchListener {

    private static final String TAG = "LeLanSDK BaseActivity" ;
    protected boolean activityActive = false ;
    /**
     * The counter is kept per instance, not shared: it becomes 1 in onCreate and returns to 0 in
     * onDestroy, and it is only logged.
     */
    protected int activityNumbers = 0;

    public boolean isActivityActive() {
        return activityActive;
    }

    public void setActivityActive(boolean activityActive) {
        this.activityActive = activityActive;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activityNumbers++;

        EditttextUtil.setTouchListener(this,this);
        // Each instance is added here and removed in onDestroy, so ActivityUtil holds only
        // activities that have not yet been destroyed.
        ActivityUtil.getInstance().addActivity(this);

        //设置状态栏和导航栏状态透明
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            // From Lollipop on, the bars are made transparent and the translucent-status flag is
            // cleared. Sticky immersive mode then hides both the status and navigation bars until
            // the user swipes them back.
            this.getWindow().setStatusBarColor(Color.TRANSPARENT);
            this.getWindow().setNavigationBarColor(Color.TRANSPARENT);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            //透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        //设置状态栏透明以及状态栏沉浸
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // This has to come before setContentView; subclasses call super.onCreate first, as
            // AnnouncementActivity does, which keeps that order.
            requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
            Window window = getWindow();
            int flag = WindowManager.LayoutParams.FLAG_FULLSCREEN;
            window.setFlags(flag, flag);

            WindowManager.LayoutParams lp = window.getAttributes();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
            {
                // On API 28 and later, content may extend into a display cutout along the short
                // edges.
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
            window.setAttributes(lp);

            //设置状态栏为沉浸状态
            int option = window.getDecorView().getSystemUiVisibility();
            option |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;  //布局延伸到状态栏下方
            window.getDecorView().setSystemUiVisibility(option);

        }else {
            // Below API 26, only the fullscreen window flag is added; no layout-in-cutout or
            // layout-fullscreen bits are set.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

    }

    //关闭时使用淡入淡出动画
    @Override
    public void finish() {
        super.finish();
        // Called right after super.finish, so the fade resources apply to this activity's closing
        // transition.
        overridePendingTransition(ResourceUtil.getAnimId(this,"fade_in"), ResourceUtil.getAnimId(this,"fade_out"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        activityNumbers-- ;
        ActivityUtil.getInstance().removeActivity(this);
    }

    @Override
    public void gettouchlistenersuccess(Boolean isclick) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // This flag is true only between onResume and the next onPause.
        activityActive = true ;
        Log.e(TAG, "ActivityLife onResume activityActive="+activityActive+"num="+activityNumbers);
    }

    //国际化更改
    @Override
    protected void attachBaseContext(Context newBase) {
        LeLanLog.d(TAG,"BA attachBaseContext");
        // The system language is always computed, but it is used only when no language has been
        // saved.
        String currentLanguage = LeLanSDK.getInstance().getSystemLanguage(newBase.getApplicationContext());

        String savedLanguage = (String) SharedPreferencesUtils.getParam(newBase.getApplicationContext(), "lanuage_type", null);
        // A null or empty saved value falls back to the system language. A saved value such as
        // "ko" wins and yields ko_KR.
        if("".equals(savedLanguage) || savedLanguage == null){
            LeLanLog.d(TAG,"BA attachBaseContext currentLanguage:"+currentLanguage);
            super.attachBaseContext(setLocale(newBase, currentLanguage));
        }
        else{
            LeLanLog.d(TAG,"BA attachBaseContext 222");
            super.attachBaseContext(setLocale(newBase, savedLanguage));
        }

    }

    /**
     * Maps a short code to a Locale: "vn" or "vi" gives vi_VN, "zh" gives zh_TW, "cn" gives zh_CN,
     * "ko" gives ko_KR and "th" gives th_TH. Any other value, including null, gives en_US.
     */
    public static Context setLocale(Context context, String language) {
        LeLanLog.d(TAG,"setLocale language:"+language);

        /**
         * 定义Base语言包 ，下面为支援China简体 、 China繁体、 韩语（ko）
         *  越南语（vi）、泰语（th）、英文（en）
         */
        Locale mLocale = new Locale("en", "US");
        if ("vn".equals(language) || "vi".equals(language))
        {
            mLocale = new Locale("vi", "VN");
        }
        else if("zh".equals(language))
        {
            mLocale = new Locale("zh", "TW");
        }
        else if("cn".equals(language))
        {
            mLocale = new Locale("zh", "CN");
        }
        else if("ko".equals(language))
        {
            mLocale = new Locale("ko", "KR");
        }
        else if("th".equals(language))
        {
            mLocale = new Locale("th", "TH");
        }
        else{
            mLocale = new Locale("en", "US");
        }

        // This changes the process-wide default Locale, so locale-sensitive formatting anywhere in
        // the app follows this choice.
        Locale.setDefault(mLocale);

        //應用資源物件
        Resources resources = context.getResources();

        Configuration configuration = resources.getConfiguration();
        // On API 17 and later, a new context built from the changed configuration is returned.
        // Older versions update the resources in place and return the same context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(mLocale);
            context = context.createConfigurationContext(configuration);
        } else {
            configuration.locale = mLocale;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return context;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared here so that isActivityActive reports false as soon as the activity loses the
        // foreground.
        activityActive = false ;
        Log.e(TAG, "ActivityLife onPause activityActive="+activityActive+"num="+activityNumbers);
    }
}
