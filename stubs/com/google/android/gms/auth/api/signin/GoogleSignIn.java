// Stand-in for Google Sign-In's GoogleSignIn: the sign-in result is read from the Intent the sign-in screen returned;
// only an Intent from testResultIntent holds an account, any other (or none) is a cancelled sign-in (ApiException 12501).
// Test call: GoogleSignIn.testResultIntent(String id, String displayName, String email) -> Intent to return with RESULT_OK.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    public static final int SIGN_IN_CANCELLED = 12501;
    private static final String EXTRA_ID = "com.google.android.gms.stand_in.ID";
    private static final String EXTRA_NAME = "com.google.android.gms.stand_in.NAME";
    private static final String EXTRA_EMAIL = "com.google.android.gms.stand_in.EMAIL";

    private GoogleSignIn() {
    }

    public static Intent testResultIntent(String id, String displayName, String email) {
        return new Intent().putExtra(EXTRA_ID, id).putExtra(EXTRA_NAME, displayName).putExtra(EXTRA_EMAIL, email);
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || data.getStringExtra(EXTRA_ID) == null) {
            return Tasks.forException(new ApiException(SIGN_IN_CANCELLED, "Sign in cancelled"));
        }
        return Tasks.forResult(new GoogleSignInAccount(data.getStringExtra(EXTRA_ID),
                data.getStringExtra(EXTRA_NAME), data.getStringExtra(EXTRA_EMAIL)));
    }
}
