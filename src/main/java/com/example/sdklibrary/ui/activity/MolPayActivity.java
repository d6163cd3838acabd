/*
 * Hosts a web payment page in a WebView whose address and pay type arrive as intent extras.
 * onCreate inflates the layout, applies the configured orientation and calls initview, which reads
 * the extras and hands off to setting. setting binds the views, sets the header label from the pay
 * type, enables JavaScript and zoom, starts the load and installs the clients. Navigation goes
 * through the WebViewClient, and a page title replaces the header text when one arrives. The page
 * can close the screen through the androidjs bridge.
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

public class MolPayActivity extends BaseActivity {

    private static final String TAG = "MolPayActivity";

    private Context mContext = this;
    private WebView mWebPay;
    private RelativeLayout mBack;
    private String url;
    private TextView mTitle;
    private String payType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LeLanLog.i("ActivityLife SMSRegister onCreate");

        final LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(ResourceUtil.getLayoutId(mContext, "activity_web_pay"), null);
        // On API 26 the orientation is left unchanged. Otherwise config value 1002 forces
        // landscape, 1001 forces portrait, and any other value changes nothing.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O){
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
     * Must run after setContentView, because setting looks up views in the inflated layout. A
     * missing web_pay_url extra leaves url null.
     */
    private void initview() {
        url = getIntent().getStringExtra("web_pay_url");
        payType = getIntent().getStringExtra("payType");
        setting();
    }

    private void setting() {
        mBack = findViewById(ResourceUtil.getId(mContext, "smsphone_goback"));
        mWebPay = findViewById(ResourceUtil.getId(mContext, "web_pay"));
        mTitle = findViewById(ResourceUtil.getId(mContext, "title"));
        if ("paypal".equals(payType)) {
            mTitle.setText("Paypal");
        } else {
            mTitle.setText("Razer Gold");
        }
        // The back control steps back through WebView history first and closes the screen only
        // when there is no page left to go back to.
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mWebPay.canGoBack()) {
                    mWebPay.goBack();
                } else {
                    finish();
                }
            }
        });
        mWebPay.getSettings().setJavaScriptEnabled(true);
        mWebPay.loadUrl(url);
        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // An empty or null title falls back to the same pay-type label that setting chose,
                // so the header never goes blank.
                if (TextUtils.isEmpty(title)){
                    if ("paypal".equals(payType)){
                        mTitle.setText("Paypal");
                    }else{
                        mTitle.setText("Razer Gold");
                    }
                }else{
                    mTitle.setText(title);
                }
            }
        };
        mWebPay.getSettings().setJavaScriptEnabled(true);                     //打开js支持
        mWebPay.getSettings().setSupportZoom(true);                           //设置支持缩放
        mWebPay.getSettings().setBuiltInZoomControls(true);                   //设置内置的缩放控件，显示缩放按钮
        mWebPay.getSettings().setUseWideViewPort(true);                       //将图片调整到适合webView的大小
        mWebPay.getSettings().setLoadWithOverviewMode(true);                  //缩放至屏幕的大小
        // Remote inspection of the WebView is turned on only when the app is built debuggable.
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        mWebPay.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebPay.getSettings().setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebPay.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);    //兼容https和http
        }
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
        // The last client set is the one the WebView uses, so title updates come from
        // webChromeClient and the two progress clients above have no effect.
        mWebPay.setWebChromeClient(webChromeClient);
        mWebPay.setWebViewClient(new WebViewClient() {

            @SuppressLint("NewApi")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // 匹配的链接交给外部应用打开，其余在当前WebView中加载
                String encodedScheme = "YWxpcGF5cw==";
                byte[] decodedSchemeBytes = Base64.decode(encodedScheme.getBytes(), Base64.DEFAULT);
                String decodedScheme = new String(decodedSchemeBytes);

                String encodedHost = "cGxhdGZvcm1hcGk=";
                byte[] decodedHostBytes = Base64.decode(encodedHost.getBytes(), Base64.DEFAULT);
                String decodedHost = new String(decodedHostBytes);

                if (request.getUrl().toString().contains(decodedScheme+"://"+decodedHost)) {
                    // Matching links go to whatever external app handles ACTION_VIEW. If none
                    // exists, the exception is only printed and the WebView stays on the current
                    // page.
                    Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(request.getUrl().toString()));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Every other URL is loaded here explicitly. Returning true in both branches
                    // stops the WebView from also loading the URL by itself.
                    view.loadUrl(request.getUrl().toString());
                }
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load, so pages whose HTTPS certificate fails
                // validation are not shown.
                handler.cancel();    // 默认选项
                super.toString();
            }
        });
        //与JS交互
        mWebPay.addJavascriptInterface(new AndroidJS(), "androidjs");
    }

    /**
     * Exposed to page scripts as androidjs; the page calls androidjs.messages with a JSON string.
     */
    final class AndroidJS {

        // 由网页JS调用
        @JavascriptInterface
        public void messages(String message) {
            try {
                LeLanLog.d("WebPayActivity AndroidJS message=" + message);
                // A message such as {"action":"GoBack"} closes the screen, and other actions are
                // ignored. Malformed JSON or a missing action key only prints the JSONException.
                JSONObject jsonObject = new JSONObject(message);
                String action = jsonObject.getString("action");
                if (action.equals("GoBack")) {
                    finish();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
