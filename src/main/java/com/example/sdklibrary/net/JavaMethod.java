package com.example.sdklibrary.net;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.sdklibrary.utils.log.LeLanLog;

/**
 * The web side of the help and agreement pages: the clients of their WebView, and the object
 * their scripts reach as "android".
 */
public class JavaMethod {

    private final Activity activity;

    public JavaMethod(Activity activity) {
        this.activity = activity;
    }

    /** Keeps http(s) pages in the WebView; other links (mailto:, tel:, market:…) go to the app that handles them. */
    public WebViewClient getWebViewClient() {
        return new WebViewClient() {
            @Override
            @SuppressWarnings("deprecation")
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url == null || url.startsWith("http://") || url.startsWith("https://")) {
                    return false;
                }
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    LeLanLog.e("JavaMethod no app for " + url);
                }
                return true;
            }
        };
    }

    public WebChromeClient getWebChromeClient() {
        return new WebChromeClient();
    }

    /** Called by a page's script to close the page. */
    @JavascriptInterface
    public void close() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        });
    }
}
