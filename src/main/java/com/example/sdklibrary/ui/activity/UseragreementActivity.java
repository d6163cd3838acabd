/*
 * Shows either the user agreement or the privacy policy in a WebView. The page is chosen by
 * whether the "type" extra is empty, then by device language and country. initview wires the back
 * and close controls and hides the notch spacer on screens without a notch. It also configures the
 * WebView with JavaScript and a script bridge named "android", loads the chosen page and puts the
 * page title in the header. Back navigation, from the back control or the hardware back key, steps
 * through WebView history before closing, and onDestroy tears the WebView down.
 */
package com.example.sdklibrary.ui.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.sdklibrary.net.JavaMethod;
import com.example.sdklibrary.utils.ResourceUtil;
import com.example.sdklibrary.utils.Util;
import com.example.sdklibrary.utils.log.LeLanLog;

import java.util.Locale;

public class UseragreementActivity extends BaseActivity {

    private Context mContext = this;
    private WebView mWebview;
    private View status;
    private LinearLayout mBack;
    private JavaMethod javaMethod;
    private LinearLayout mClose;
    private TextView mTitle;
    private Boolean hasNotch = false;
    /**
     * Set from the intent in initview and null when the caller passes no extra; null and empty
     * both select the user agreement, and any other value selects the privacy policy.
     */
    private String type = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(ResourceUtil.getLayoutId(mContext, "activity_useragreement"), null);
        setContentView(view);
        initview();
    }

    private void initview() {
        type = getIntent().getStringExtra("type");
        mBack = findViewById(ResourceUtil.getId(mContext, "img_back"));
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With page history, back steps to the previous page; on the first page it closes
                // the screen.
                if (mWebview.canGoBack()) {
                    mWebview.goBack();
                } else {
                    finish();
                }
            }
        });
        mTitle = findViewById(ResourceUtil.getId(mContext, "title"));
        mClose = findViewById(ResourceUtil.getId(mContext, "layout_back"));
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });

        // The status spacer is kept only on notched screens and set to GONE otherwise.
        hasNotch = Util.hasNotchScreen(UseragreementActivity.this);
        status = findViewById(ResourceUtil.getId(mContext, "useragereement_status"));
        if (!hasNotch) {
            status.setVisibility(View.GONE);
        }
        // javaMethod supplies the WebView client and an initial chrome client, and is exposed to
        // page scripts as the "android" object.
        javaMethod = new JavaMethod(this);
        mWebview = findViewById(ResourceUtil.getId(mContext, "agreement_webview"));
        WebSettings webviewSettings = mWebview.getSettings();
        // 开启 DOM storage API 功能
        webviewSettings.setDomStorageEnabled(true);
        // 与js交互
        webviewSettings.setJavaScriptEnabled(true);
        webviewSettings.setBlockNetworkImage(true);
        webviewSettings.setBlockNetworkImage(false);
        webviewSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //支持缩放，默认为true。是下面那个的前提。
        webviewSettings.setSupportZoom(true);
        //设置内置的缩放控件。若为false，则该 WebView 不可缩放
        webviewSettings.setBuiltInZoomControls(true);
        //加载进来后网页自适应
        webviewSettings.setUseWideViewPort(true);
        //加载进来后，页面自适应大小
        webviewSettings.setLoadWithOverviewMode(true);
        webviewSettings.setDomStorageEnabled(true);
        // From API 21 a WebView blocks mixed HTTP content on HTTPS pages by default; compatibility
        // mode relaxes that for some content types.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        mWebview.setWebViewClient(javaMethod.getWebViewClient());
        mWebview.setWebChromeClient(javaMethod.getWebChromeClient());
        mWebview.addJavascriptInterface(javaMethod, "android");
        Locale sysLocale;
        String lang = "";
        // From API 24 the first entry of the configuration's locale list is used; earlier versions
        // read the single locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            sysLocale = getResources().getConfiguration().getLocales().get(0);
        } else {
            sysLocale = getResources().getConfiguration().locale;
        }
        lang = sysLocale.getLanguage();
        // Only Chinese gets a region suffix: language "zh" with country "TW" becomes "zh-TW",
        // while an en-US locale stays "en".
        if ("zh".equals(lang)) lang = "zh-" + sysLocale.getCountry();
        LeLanLog.d("UseragreementActivity", "===== code " + lang);
        LeLanLog.d("UseragreementActivity", "===== Default code=" + Locale.getDefault().getLanguage());
        LeLanLog.d("UseragreementActivity", "===== getCountry " + Locale.getDefault().getCountry());
        // country comes from the default locale, not from the configuration locale used for lang,
        // so the two can differ.
        String country = Locale.getDefault().getCountry();
        // Checks run in order, and language wins over country. Language "ja" with country "TW"
        // loads the Japanese page, because the ja check comes before the TW/HK check. Chinese with
        // country "SG" gives "zh-SG", matches nothing and ends on the English page unless the
        // default country is CN, TW or HK.
        if (TextUtils.isEmpty(type)) {
            //用户协议
            if (lang.equals("zh-TW") || lang.equals("zh-HK")) {
                //台湾，香港地区中文
                mWebview.loadUrl("https://tw-agreements.example/agreement/user.html");
            } else if (lang.equals("en")) {
                //英文
                mWebview.loadUrl("https://sdk-agreements.example/sdk/en/user_agreement.html");
            } else if (lang.equals("ja")) {
                //日文
                mWebview.loadUrl("https://sdk-agreements.example/sdk/Ja/user_agreement.html");
            } else if (lang.equals("ko")) {
                //韩语
                mWebview.loadUrl("https://kr-agreements.example/user.html");
            } else if ("TW".equals(country) || "HK".equals(country)) {
                //台湾，香港地区
                mWebview.loadUrl("https://tw-agreements.example/agreement/user.html");
            } else if (lang.equals("zh-CN") || "CN".equals(country)) {
                //中文
                mWebview.loadUrl("https://sdk-agreements.example/sdk/user_agreement.html");
            } else if (lang.equals("vi")) {
                //越南语
                mWebview.loadUrl("https://vn-agreements.example/rules");
            } else {
                // Every language not matched above gets the English page.
                mWebview.loadUrl("https://sdk-agreements.example/sdk/en/user_agreement.html");
            }

        } else {

            //隐私政策
            if (lang.equals("zh-TW") || lang.equals("zh-HK")) {
                //台湾，香港地区中文
                mWebview.loadUrl("https://tw-agreements.example/agreement/privacy.html");
            } else if (lang.equals("ja")) {
                //日文
                mWebview.loadUrl("https://sdk-agreements.example/sdk/Ja/privacy_policy.html");
            } else if (lang.equals("ko")) {
                //韩语
                mWebview.loadUrl("https://kr-agreements.example/privacy.html");
            } else if ("TW".equals(country) || "HK".equals(country)) {
                //台湾，香港地区
                mWebview.loadUrl("https://tw-agreements.example/agreement/privacy.html");
            } else if (lang.equals("zh-CN") || "CN".equals(country)) {
                //中文
                mWebview.loadUrl("https://sdk-agreements.example/sdk/privacy_policy.html");
            } else if (lang.equals("vi")) {
                //越南语
                mWebview.loadUrl("https://vn-agreements.example/policy");
            } else {
                // Also reached by "en", because this branch has no English case of its own.
                mWebview.loadUrl("https://sdk-agreements.example/sdk/en/privacy_policy.html");
            }
        }
        // Overrides onReceivedTitle so each loaded page's title is written into the header text
        // view.
        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                mTitle.setText(title);
            }
        };
        // This replaces the chrome client set from javaMethod earlier, because a WebView keeps
        // only the last one set.
        mWebview.setWebChromeClient(webChromeClient);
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
        if (mWebview != null) {
            // Teardown blanks the page, drops the tag and history, detaches the WebView from its
            // parent layout and then destroys it; clearing the field leaves this class holding no
            // reference to the destroyed view.
            mWebview.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebview.setTag(null);
            mWebview.clearHistory();
            ((ViewGroup) mWebview.getParent()).removeView(mWebview);
            mWebview.destroy();
            mWebview = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key first steps back through WebView history; only on the first page does it
        // fall through to the default key handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebview.canGoBack()) {
            mWebview.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }
}
