/*
 * Shows a payment page in a WebView, using the URL from the "web_pay_url" extra and the "payType"
 * extra for fallback titles. Navigations whose URL contains a decoded scheme-and-host pair go to
 * an external app through ACTION_VIEW. All other navigations load in the same WebView. The page
 * can close the activity by calling androidjs.messages with a JSON action of "GoBack". The back
 * button steps through WebView history before finishing.
 */
package com.example.sdklibrary.ui.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.sdklibrary.config.LeLanConfig;
import com.example.sdklibrary.utils.ResourceUtil;
import com.example.sdklibrary.utils.log.LeLanLog;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKWebPayActivity extends BaseActivity {
    private static final String TAG = "SDKWebPayActivity";
    private Context mContext = this;
    private WebView mWebPay;
    private RelativeLayout mBack;
    private String url;
    private String payType;
    private TextView mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LeLanLog.i("ActivityLife SDKWebPayActivity onCreate");
        LayoutInflater inflater = (LayoutInflater) this.mContext.getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(ResourceUtil.getLayoutId(this, "activity_sdk_web_pay"), null);
        // Same orientation rule as the other SDK screens: skipped on API 26, with 1002 mapped to
        // landscape and 1001 to portrait.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            if (LeLanConfig.screen_orientation == 1002) {
                Log.e(TAG, "onCreate: 横屏");
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else if (LeLanConfig.screen_orientation == 1001) {
                Log.e(TAG, "onCreate: 竖屏");
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        this.setContentView(view);

        initview();

    }

    private void initview() {
        url = getIntent().getStringExtra("web_pay_url");
        payType = getIntent().getStringExtra("payType");
        LeLanLog.d(TAG + " ulr = " + url);
        LeLanLog.d(TAG + " payType = " + payType);
        setting();
    }

    private void setting() {
        mBack = findViewById(ResourceUtil.getId(this, "smsphone_goback"));
        mWebPay = findViewById(ResourceUtil.getId(this, "web_pay"));
        mTitle = findViewById(ResourceUtil.getId(this, "title"));
        // Only payType "sdk_web_pay" sets an initial title; otherwise the layout's text stays
        // until the page reports a title.
        if ("sdk_web_pay".equals(payType))
            mTitle.setText("sdk_web_pay");
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back walks the WebView history first and closes the activity only when there is
                // no earlier page.
                if (mWebPay.canGoBack()) {
                    mWebPay.goBack();//返回上一个页面
                } else
                    finish();
            }
        });
        mWebPay.getSettings().setJavaScriptEnabled(true);
         LeLanLog.d(TAG + " ulr = " + "xxxxx");
        mWebPay.loadUrl(url);
        // Uses the page title when it is non-empty. Otherwise it shows "Paypal" for payType
        // "paypal" and the other fixed string for any other value, including null.
        WebChromeClient webChromeClient = new WebChromeClient() {
            /**
             * 接收web页面的 title
             */
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (!TextUtils.isEmpty(title))
                    mTitle.setText(title);
                else {
                    if ("paypal".equals(payType))
                        mTitle.setText("Paypal");
                    else
                        mTitle.setText("Razer Gold");
                }
            }
        };
        mWebPay.getSettings().setJavaScriptEnabled(true);//执行JS脚本
        mWebPay.getSettings().setSupportZoom(true);//支持缩放
        mWebPay.getSettings().setBuiltInZoomControls(true);//显示缩放工具
        mWebPay.getSettings().setUseWideViewPort(true);//将整个html的尺寸按比例的缩放来适应屏幕
        mWebPay.getSettings().setLoadWithOverviewMode(true);//缩放至屏幕的大小
        // Remote debugging of the page is on only when the app is built debuggable.
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        mWebPay.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);//支持通过JS打开新窗口
        mWebPay.getSettings().setDomStorageEnabled(true);//打开本地缓存提供JS调用
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and later, mixed HTTP/HTTPS content is allowed in compatibility mode.
            mWebPay.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Only the last setWebChromeClient call takes effect, so the title client set below
        // replaces both progress clients.
        mWebPay.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });

        mWebPay.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
        mWebPay.setWebChromeClient(webChromeClient);
        mWebPay.setWebViewClient(new WebViewClient() {

            @SuppressLint("NewApi")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String scheme = new String(Base64.decode("YWxpcGF5cw==".getBytes(), Base64.DEFAULT));
                String host = new String(Base64.decode("cGxhdGZvcm1hcGk=".getBytes(), Base64.DEFAULT));
                if (request.getUrl().toString().contains(scheme + "://" + host)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(request.getUrl().toString()));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                } else {
                    view.loadUrl(request.getUrl().toString());
                }
                // Returning true stops the WebView's own load, which is why non-matching URLs are
                // loaded explicitly above.
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                LeLanLog.d("WebPayActivity onReceivedSslError error=" + error);
                // Cancelling stops the load on any SSL error, so such pages never display.
                handler.cancel(); //  Android默认的处理方式
                super.toString();
            }
        });
        mWebPay.addJavascriptInterface(new AndroidJS(), "androidjs");
    }

    /**
     * Exposed to page scripts as "androidjs", and only the annotated method is callable. messages
     * runs off the UI thread. For example, {"action":"GoBack"} finishes the activity, while
     * invalid JSON or a missing action throws a JSONException, which is only logged.
     */
    final class AndroidJS {
        @JavascriptInterface
        public void messages(String message) {
            try {
                LeLanLog.d("WebPayActivity AndroidJS message=" + message);
                JSONObject jsonObject = new JSONObject(message);
                String action = jsonObject.getString("action");
                if (action.equals("GoBack"))
                    finish();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
