/*
 * Opens a web page in a full-screen WebView from any context. showPrivacyDetail packs the mode and
 * URL into the intent, and onCreate reads them back to pick the title and load the page. Back
 * presses walk the page history before closing.
 */
package com.taldalia.sdk.extension.plugin.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.taldalia.sdk.log.TaldaLiaLog;

/**
 * Shows the page it is given in a WebView: the privacy policy (mode 0) or the user agreement
 * (mode 1), titled accordingly.
 */
public class PrivacyActivity extends Activity {

    public static final String EXTRA_MODE = "mode";
    public static final String EXTRA_URL = "url";

    private WebView webView;

    public static void showPrivacyDetail(Context context, int mode, String url) {
        TaldaLiaLog.d("PrivacyActivity.showPrivacyDetail mode=" + mode + " url=" + url);
        Intent intent = new Intent(context, PrivacyActivity.class);
        intent.putExtra(EXTRA_MODE, mode);
        intent.putExtra(EXTRA_URL, url);
        // An activity started from a context that is not an activity, such as the application,
        // needs FLAG_ACTIVITY_NEW_TASK, or Android refuses the start.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int mode = getIntent().getIntExtra(EXTRA_MODE, 0);
        // Any mode but 1 gets the privacy title, including a missing extra, which reads as 0. The
        // title string is then looked up by name in the host package's resources.
        String title = mode == 1 ? "taldalia_user_agreement" : "taldalia_privacy_policy";
        setTitle(getResources().getIdentifier(title, "string", getPackageName()));
        webView = new WebView(this);
        // Without a WebViewClient, links followed in the page would open outside the app; this
        // keeps them in this view.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
