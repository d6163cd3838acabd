// Stand-in for Twitter Kit's TwitterAuthClient: authorize opens the (stand-in) Twitter sign-in screen for result with
// getRequestCode(); the host passes the result to onActivityResult. Success needs Twitter.initialize with a key and a
// result Intent from testResultIntent; otherwise the callback gets failure.
// Test call: TwitterAuthClient.testResultIntent(long userId, String userName) -> Intent to return with RESULT_OK.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterAuthClient {
    public static final String ACTION_AUTHORIZE = "com.twitter.sdk.stand_in.AUTHORIZE";
    private static final int REQUEST_CODE = 140;
    private static final String EXTRA_USER_ID = "com.twitter.sdk.stand_in.USER_ID";
    private static final String EXTRA_USER_NAME = "com.twitter.sdk.stand_in.USER_NAME";
    private Callback<TwitterSession> pending;

    public static Intent testResultIntent(long userId, String userName) {
        return new Intent().putExtra(EXTRA_USER_ID, userId).putExtra(EXTRA_USER_NAME, userName);
    }

    public void authorize(Activity activity, final Callback<TwitterSession> callback) {
        if (!Twitter.isInitialized()) {
            new Handler(Looper.getMainLooper()).post(
                    () -> callback.failure(new TwitterException("Twitter is not initialized: no consumer key")));
            return;
        }
        if (pending != null) {
            new Handler(Looper.getMainLooper()).post(
                    () -> callback.failure(new TwitterException("Authorize already in progress")));
            return;
        }
        pending = callback;
        activity.startActivityForResult(new Intent(ACTION_AUTHORIZE), REQUEST_CODE);
    }

    public int getRequestCode() {
        return REQUEST_CODE;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || pending == null) {
            return;
        }
        Callback<TwitterSession> callback = pending;
        pending = null;
        if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra(EXTRA_USER_ID)) {
            callback.success(new Result<>(new TwitterSession(data.getLongExtra(EXTRA_USER_ID, 0),
                    data.getStringExtra(EXTRA_USER_NAME))));
        } else {
            callback.failure(new TwitterException("Authorization failed, request was canceled."));
        }
    }
}
