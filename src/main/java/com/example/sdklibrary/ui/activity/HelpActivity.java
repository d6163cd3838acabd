/*
 * Shows a help web page inside a WebView, picking the page address from the device language. The
 * back arrow and back key step back through the page history before closing the screen, and the
 * close control finishes at once. The toolbar title follows the title of the loaded page, and a
 * status-bar spacer is kept only on notched screens. On destroy the WebView is blanked, detached
 * and destroyed.
 */
package com.example.sdklibrary.ui.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.sdklibrary.config.LeLanConfig;
import com.example.sdklibrary.net.JavaMethod;
import com.example.sdklibrary.utils.ResourceUtil;
import com.example.sdklibrary.utils.Util;

/**
 * 用户帮助界面
 */
public class HelpActivity extends BaseActivity{
    private Context mContext = this;
    private static final String TAG = "HelpActivity";
    private WebView helpwebview;//加载地址
    private JavaMethod javaMethod;

    private LinearLayout mBack;
    private TextView mTitle;
    private LinearLayout mClose;

    private View status;//状态栏
    /**
     * The result of Util.hasNotchScreen decides whether the status_view spacer stays visible.
     */
    private Boolean hasNotch;//是否是刘海屏
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(ResourceUtil.getLayoutId(mContext, "activity_help"), null);
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O){
            if (LeLanConfig.screen_orientation == 1002){
                Log.e(TAG, "onCreate: 横屏" );
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }else if (LeLanConfig.screen_orientation == 1001){
                Log.e(TAG, "onCreate: 竖屏" );
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        setContentView(view);
        initview();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void initview() {

        mBack =  findViewById(ResourceUtil.getId(mContext, "img_back"));
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back arrow first walks back through pages visited in the WebView and closes
                // the activity only when no history remains.
                if (helpwebview.canGoBack()) {
                    helpwebview.goBack();
                }else{
                    finish();
                }
            }
        });
        mTitle = findViewById(ResourceUtil.getId(mContext, "title"));
        mClose = findViewById(ResourceUtil.getId(mContext, "layout_back"));
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The close control finishes the activity at once, whatever the page history.
                finish();
            }
        });
        hasNotch = Util.hasNotchScreen(this);
        javaMethod = new JavaMethod(this);
        helpwebview = findViewById(ResourceUtil.getId(mContext, "helpwebview"));
        status = findViewById(ResourceUtil.getId(this, "status_view"));
        if (!hasNotch)
            status.setVisibility(View.GONE);

        WebSettings webSettings = helpwebview.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBlockNetworkImage(true);
        webSettings.setBlockNetworkImage(false);
        // The WebView is told not to save passwords typed into the help pages.
        webSettings.setSavePassword(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //是否可以缩放
        webSettings.setSupportZoom(true);
        //设置出现缩放工具
        webSettings.setBuiltInZoomControls(true);
        // Wide viewport with overview mode lays the page out at its own viewport width and zooms
        // it out to fit the screen on first load.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            // From Lollipop on, compatibility mode lets a secure page load some insecure
            // subresources, such as images, that strict mode would block.
            helpwebview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        helpwebview.setWebViewClient(javaMethod.getWebViewClient());
        helpwebview.setWebChromeClient(javaMethod.getWebChromeClient());
        // Scripts in the loaded page can reach the javaMethod object as window.android.
        helpwebview.addJavascriptInterface(javaMethod,"android");
//加载需要显示的网页
        String language;
        // From Android N the first entry of the locale list is used; older versions read the
        // single configuration locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { language =getResources().getConfiguration().getLocales().get(0).getLanguage(); }else { language = getResources().getConfiguration().locale.getLanguage();}
        // Chinese gets its country appended, for example "zh" with country "TW" becomes "zh-TW",
        // while other languages stay bare codes like "en".
        if ("zh".equals(language)) language = "zh-" + getResources().getConfiguration().locale.getCountry();
        // 简体中文，繁体中文，英文的网址不同，因此必须做判断
        if (language .equals("zh-TW")  || language .equals("zh-HK")  ){
            helpwebview.loadUrl("https://help.example/sdk/zh-TW/service.html");//繁体
        }else if (language .equals("en") ){
            //英文
            helpwebview.loadUrl("https://help.example/sdk/en/service.html");
        }else{
            //简体和其他默认语言
            helpwebview.loadUrl("https://help.example/sdk/service.html");
        }

        // Each page title reported by the WebView is copied into the toolbar title.
        WebChromeClient webChromeClient = new WebChromeClient(){
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                mTitle.setText(title);
            }
        };
//设置WebChromeClient类
        helpwebview.setWebChromeClient(webChromeClient);



    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        Log.e(TAG, "onDestroy: 销毁方法被调用" );
        if (helpwebview != null) {
            // Blank content is loaded and the history cleared, then the WebView is removed from
            // its parent before destroy and the field set to null, all before super.onDestroy.
            helpwebview.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            helpwebview.setTag(null);
            helpwebview.clearHistory();
            ((ViewGroup) helpwebview.getParent()).removeView(helpwebview);
            helpwebview.destroy();
            helpwebview = null;
        }
        super.onDestroy();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed to go back one page while WebView history exists; otherwise the
        // default handling closes the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && helpwebview.canGoBack()) {
            helpwebview.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }
}
