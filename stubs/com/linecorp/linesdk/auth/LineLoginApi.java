// Stand-in for the LINE SDK's LineLoginApi: the login Intents open the (stand-in) LINE screen; the result is read from
// the Intent it returned: only an Intent from testResultIntent is SUCCESS, none (or any other) is CANCEL.
// Error data is never null. Test call: LineLoginApi.testResultIntent(String userId, String displayName) -> Intent.
package com.linecorp.linesdk.auth;

import android.content.Context;
import android.content.Intent;

import com.linecorp.linesdk.LineApiError;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineProfile;

public final class LineLoginApi {
    public static final String ACTION_LOGIN = "com.linecorp.linesdk.stand_in.LOGIN";
    private static final String EXTRA_USER_ID = "com.linecorp.linesdk.stand_in.USER_ID";
    private static final String EXTRA_DISPLAY_NAME = "com.linecorp.linesdk.stand_in.DISPLAY_NAME";

    private LineLoginApi() {
    }

    public static Intent testResultIntent(String userId, String displayName) {
        return new Intent().putExtra(EXTRA_USER_ID, userId).putExtra(EXTRA_DISPLAY_NAME, displayName);
    }

    public static Intent getLoginIntent(Context context, String channelId, LineAuthenticationParams params) {
        return new Intent(ACTION_LOGIN).putExtra("channel_id", channelId).putExtra("app_to_app", true);
    }

    public static Intent getLoginIntentWithoutLineAppAuth(Context context, String channelId, LineAuthenticationParams params) {
        return new Intent(ACTION_LOGIN).putExtra("channel_id", channelId).putExtra("app_to_app", false);
    }

    public static LineLoginResult getLoginResultFromIntent(Intent data) {
        if (data == null || data.getStringExtra(EXTRA_USER_ID) == null) {
            return new LineLoginResult(LineApiResponseCode.CANCEL, null, new LineApiError(-1, "Login cancelled"));
        }
        return new LineLoginResult(LineApiResponseCode.SUCCESS,
                new LineProfile(data.getStringExtra(EXTRA_USER_ID), data.getStringExtra(EXTRA_DISPLAY_NAME)),
                LineApiError.DEFAULT);
    }
}
