/*
 * Hosts a web payment page in a WebView, with URL routing that hands non-web links to other apps
 * and closes the screen when the flow reports it is over. Each intercepted navigation goes through
 * shouldOverrideUrlLoadingInner. intent: URIs are resolved to an activity or to their
 * browser_fallback_url, other non-http(s) schemes are opened with ACTION_VIEW, and http(s) is left
 * to the WebView. The String-URL overload also runs checkStatusAndRedirect, which parses the query
 * with splitQuery and finishes on status=CLOSED or a matching host. startUrl and
 * startAppMarketWithUrl launch external activities and swallow launch failures.
 */
package com.example.sdklibrary.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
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

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayerMaxActivity extends BaseActivity {

    private static final String TAG = "PayerMaxActivity";

    private Context mContext = this;
    private WebView mWebPay;
    private RelativeLayout mBack;
    private String url;
    private TextView mTitle;
    private String payType;

    /**
     * These are the schemes the WebView loads by itself. The membership test is case-sensitive, so
     * only lower-case http and https count.
     */
    private List<String> HTTP_SCHEMES;

    public PayerMaxActivity() {
        HTTP_SCHEMES = Arrays.asList("http", "https");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LeLanLog.d("xxxxxxxxxxxxxxxxx PayerMaxActivity");

        final LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(ResourceUtil.getLayoutId(mContext, "activity_web_pay"), null);
        // On API 26 the orientation is left unchanged. Otherwise 1002 forces landscape and 1001
        // forces portrait.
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
     * Must run after setContentView, since setting finds its views in the inflated layout.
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
        } else if ("payermax".equals(payType)) {
            mTitle.setText("PayerMax");
        } else {
            mTitle.setText("Razer Gold");
        }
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
                // An empty title falls back to the label that setting chose from payType, with
                // three choices instead of two.
                if (TextUtils.isEmpty(title)) {
                    if ("paypal".equals(payType)) {
                        mTitle.setText("Paypal");
                    } else if ("payermax".equals(payType)) {
                        mTitle.setText("PayerMax");
                    } else {
                        mTitle.setText("Razer Gold");
                    }
                } else {
                    mTitle.setText(title);
                }
            }
        };
        mWebPay.getSettings().setJavaScriptEnabled(true);                     //打开js支持
        mWebPay.getSettings().setSupportZoom(true);                           //设置支持缩放
        mWebPay.getSettings().setBuiltInZoomControls(true);                   //设置内置的缩放控件，显示缩放按钮
        mWebPay.getSettings().setLoadWithOverviewMode(true);                  //缩放至屏幕的大小
        // WebView remote inspection is enabled only for debuggable builds.
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        mWebPay.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebPay.getSettings().setDomStorageEnabled(true);
        // Pinning text zoom at 100 keeps the page's font size independent of the system font-scale
        // setting.
        mWebPay.getSettings().setTextZoom(100);
        mWebPay.getSettings().setUseWideViewPort(true);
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
        // The last client set is the one in effect, so only webChromeClient's title handling
        // applies.
        mWebPay.setWebChromeClient(webChromeClient);
        mWebPay.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only this String overload runs checkStatusAndRedirect. It runs before routing,
                // so a closing URL is still routed after finish is requested.
                LeLanLog.d(TAG, "shouldOverrideUrlLoading url url1=" + url);
                checkStatusAndRedirect(url);
                if (shouldOverrideUrlLoadingInner(view, url)) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @SuppressLint("NewApi")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // A null request or URL becomes an empty string, which the inner routing reports
                // as not handled, so the default behaviour applies.
                String urlString = "";
                if (request != null && request.getUrl() != null) {
                    urlString = request.getUrl().toString();
                }
                LeLanLog.d(TAG, "shouldOverrideUrlLoading request url=" + (request != null ? request.getUrl().toString() : ""));
                if (shouldOverrideUrlLoadingInner(view, urlString)) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load instead of proceeding.
                handler.cancel();    // 默认选项
                super.toString();
            }
        });
        //与JS交互
        mWebPay.addJavascriptInterface(new AndroidJS(), "androidjs");
    }

    /**
     * Returns true when the URL was handed off or replaced and the WebView must not load it.
     * Returns false for empty URLs and for http or https, which the WebView then loads normally.
     */
    private boolean shouldOverrideUrlLoadingInner(WebView view, String url) {
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            if (uri != null) {
                try {
                    if (INTENT.equals(uri.getScheme())) {
                        // For intent: URIs, the parsed Intent is made BROWSABLE and stripped of
                        // its component and selector. It can then only resolve to activities that
                        // accept browser-launched links by action, data and category.
                        Intent intent = Intent.parseUri(uri.toString(), Intent.URI_INTENT_SCHEME);
                        if (intent != null) {
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            intent.setComponent(null);
                            intent.setSelector(null);
                            ResolveInfo resolveInfo = mContext.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
                            if (resolveInfo != null) {
                                mContext.startActivity(intent);
                                return true;
                            } else {
                                String fallbackUrl = intent.getStringExtra("browser_fallback_url");
                                if (!TextUtils.isEmpty(fallbackUrl)) {
                                    if (fallbackUrl.startsWith(MARKET)) {
                                        startAppMarketWithUrl(mContext, fallbackUrl, false);

                                    } else {
                                        view.loadUrl(fallbackUrl);
                                    }
                                    return true;
                                }
                            }

                        }
                    }
                } catch (Exception e) {
                }

                if (!HTTP_SCHEMES.contains(uri.getScheme())) {
                    startUrl(mContext, url, true);
                    return true;
                }

            }
        }
        return false;
    }

    /**
     * A fallback URL with this prefix goes to startAppMarketWithUrl. INTENT is compared against
     * the parsed scheme exactly.
     */
    private static final String MARKET = "market://";
    private static final String INTENT = "intent";

    /**
     * Fires ACTION_VIEW for the URL. A null context or empty URL does nothing, and any launch
     * failure, such as no matching activity, is dropped silently. NEW_TASK is added when
     * forceNewFlow is set, which a non-Activity context needs.
     */
    public static void startUrl(Context context, String url, boolean forceNewFlow) {
        if (context != null && !TextUtils.isEmpty(url)) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                if (forceNewFlow) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            } catch (Exception e) {
            }
        }
    }

    /**
     * True only if one of the activities that can handle the intent belongs to packageName. An
     * empty result list gives false.
     */
    public static boolean hasActivity(Context context, Intent intent, String packageName) {
        List<ResolveInfo> infoList = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo info : infoList) {
            if (info.activityInfo.packageName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Restricts the launch to the hard-coded store package when forceFallback is true or that
     * package can handle the URL; otherwise any handler may open it. If the launch throws, it
     * retries once through startUrl with no package restriction.
     */
    public static void startAppMarketWithUrl(Context context, String url, boolean forceFallback) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (forceFallback || PayerMaxActivity.hasActivity(context, intent, "com.android.vending")) {
                intent.setPackage("com.android.vending");
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

        } catch (Exception e) {
            try {
                PayerMaxActivity.startUrl(context, url, true);

            } catch (Exception e2) {
            }
        }
    }

    private void checkStatusAndRedirect(String url) {
        try {
            URL qryUrl = new URL(url);
            String query = qryUrl.getQuery();
            Map<String, String> params = splitQuery(query);

            String status = params.get("status");

            if ("CLOSED".equals(status) || isDomainMatch(url, "studio.example")) {
                finish();
            }

        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The host comparison is exact and case-insensitive: STUDIO.example matches, but
     * pay.studio.example does not. Unparseable URLs give false.
     */
    public static boolean isDomainMatch (String url, String domain) {
        try {
            URL url2 = new URL(url);
            String host = url2.getHost();
            return host.equalsIgnoreCase(domain);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Splits on & and at the first = of each pair, URL-decoding key and value as UTF-8, so + and
     * %20 become spaces. Example: a=1%202&flag&b=x=y gives {a="1 2", b="x=y"}. flag has no = and
     * is skipped, and a repeated key keeps its last value.
     */
    private static Map<String, String> splitQuery(String query) throws UnsupportedEncodingException {
        Map<String, String> query_pairs = new HashMap<>();
        // 无查询参数时返回空表
        if (query == null) {
            return query_pairs;
        }
        String[] pairs = query.split("&");
        for (String pair : pairs) {
            int idx = pair.indexOf("=");
            if (idx < 0) {
                continue;
            }
            int subStrIdx = idx + 1;
            query_pairs.put(URLDecoder.decode(pair.substring(0, idx), "UTF-8"), URLDecoder.decode(pair.substring(subStrIdx), "UTF-8"));
        }
        return query_pairs;
    }

    /**
     * Registered as androidjs, so page scripts call androidjs.messages with a JSON string.
     */
    final class AndroidJS {

        // 由网页JS调用
        @JavascriptInterface
        public void messages(String message) {
            try {
                LeLanLog.d("WebPayActivity AndroidJS message=" + message);
                // {"action":"GoBack"} closes the screen and other actions are ignored. Bad JSON or
                // a missing action key only prints the exception.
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
