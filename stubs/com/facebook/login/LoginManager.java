// Stand-in for the Facebook SDK's LoginManager: a login opens the (stand-in) Facebook screen for result with the Login
// request code; the host passes the result to its CallbackManager. It succeeds only with a result Intent from
// testResultIntent: RESULT_CANCELED -> onCancel, anything else -> onError.
// Test call: LoginManager.testResultIntent(String userId, String name) -> Intent to return with RESULT_OK.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.UUID;

public final class LoginManager {
    public static final String ACTION_LOGIN = "com.facebook.stand_in.LOGIN";
    private static final String EXTRA_USER_ID = "com.facebook.stand_in.USER_ID";
    private static final String EXTRA_NAME = "com.facebook.stand_in.NAME";
    private static volatile LoginManager instance;

    public static LoginManager getInstance() {
        if (instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null) {
                    instance = new LoginManager();
                }
            }
        }
        return instance;
    }

    public static Intent testResultIntent(String userId, String name) {
        return new Intent().putExtra(EXTRA_USER_ID, userId).putExtra(EXTRA_NAME, name);
    }

    /**
     * A callback manager not made by CallbackManager.Factory fails here with a ClassCastException,
     * while the Facebook SDK throws a FacebookException.
     */
    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(
                CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode(), (resultCode, data) -> {
                    if (resultCode == Activity.RESULT_CANCELED) {
                        callback.onCancel();
                    } else if (resultCode == Activity.RESULT_OK && data != null && data.getStringExtra(EXTRA_USER_ID) != null) {
                        // The token string is a random UUID, not one issued by Facebook.
                        AccessToken token = new AccessToken(UUID.randomUUID().toString(),
                                data.getStringExtra(EXTRA_USER_ID), data.getStringExtra(EXTRA_NAME));
                        AccessToken.setCurrentAccessToken(token);
                        callback.onSuccess(new LoginResult(token));
                    } else {
                        callback.onError(new FacebookException("Login failed: the result carries no account"));
                    }
                });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(ACTION_LOGIN).putStringArrayListExtra("permissions", new ArrayList<>(permissions));
        activity.startActivityForResult(intent, CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode());
    }

    public void logOut() {
        // Only the access token is cleared here, while the Facebook SDK's logOut also clears the
        // current Profile.
        AccessToken.setCurrentAccessToken(null);
    }
}
