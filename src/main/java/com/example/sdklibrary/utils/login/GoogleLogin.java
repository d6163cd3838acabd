/*
 * Runs a Google sign-in that requests an ID token and the email, and reports the id, display name
 * and email to a GoogleListener. The constructor builds the client from the server_client_id
 * string resource. sigIn() starts the sign-in Activity with RC_SIGN_IN, and the host passes its
 * activity results to onActivityResult so that handleSignInResult can unpack the account.
 * setmGoogleListener must be called before a result arrives, because both outcomes call the
 * listener directly.
 */
package com.example.sdklibrary.utils.login;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.example.sdklibrary.utils.ResourceUtil;
import com.example.sdklibrary.utils.log.LeLanLog;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleLogin {
    private Activity context;
    //google登录客户端
    private GoogleSignInClient mGoogleSignInClient=null;
    private GoogleListener mGoogleListener=null;
    //googlelogin onActivityResult需要用到的参数

    private int RC_SIGN_IN = 9001;

    public interface GoogleListener{
        void onGoogleSuccess(String id, String name, String mail);
        void onGoogleFail();
    }

    public void setmGoogleListener(GoogleListener mGoogleListener) {
        this.mGoogleListener = mGoogleListener;
    }

    //googleLogin初始化
    public GoogleLogin(Activity context) {
        this.context=context;
        // An empty server_client_id makes the constructor return early with mGoogleSignInClient
        // still null; sigIn() and sinOut() must not be called on such an instance.
        if (TextUtils.isEmpty(context.getString(ResourceUtil.getStringId(context,"server_client_id")))){
            LeLanLog.e("请在strings.xml中添加server_client_id");
            return;
        }
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(context.getString(ResourceUtil.getStringId(context,"server_client_id")))
                .requestEmail()
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(context, gso);
    }
    //调用执行GoogleLogin
    public void sigIn(){
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        context.startActivityForResult(signInIntent, RC_SIGN_IN);
    }


    //google的回调处理
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        // Only results carrying RC_SIGN_IN are unpacked, so the host can forward every result here
        // and the rest are ignored.
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
    }
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult rethrows a failed sign-in as an ApiException, which the catch reports
            // through onGoogleFail; the success call below runs only when an account was returned.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            LeLanLog.e("id--------"+account.getId()+"----name----"+account.getDisplayName()+"---photo--"+account.getPhotoUrl());

            mGoogleListener.onGoogleSuccess(account.getId(),account.getDisplayName(),account.getEmail());
        } catch (ApiException e) {
            mGoogleListener.onGoogleFail();
            // The ApiException status code indicates the detailed failure reason.
            LeLanLog.e("signInResult:failed code=" + e.getStatusCode());

        }
    }

    //注销
    public void sinOut(){
        // Signs the client out without calling any listener.
        mGoogleSignInClient.signOut();
    }
}
