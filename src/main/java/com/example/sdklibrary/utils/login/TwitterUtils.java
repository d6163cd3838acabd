/*
 * Wraps Twitter login. initTwitter configures the Twitter SDK from the twitter_consumer_key and
 * twitter_consumer_secret string resources. login() authorizes through one shared
 * TwitterAuthClient and reports the user name and id to a TwitterLoginCallBack. The host forwards
 * activity results to onActivityResult, which hands the client's own request code back to that
 * same client so the authorize callback fires. initTwitter sets up the configuration, login()
 * starts authorization, and onActivityResult completes it.
 */
package com.example.sdklibrary.utils.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.example.sdklibrary.utils.ActivityUtil;
import com.example.sdklibrary.utils.ResourceUtil;
import com.example.sdklibrary.utils.log.LeLanLog;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.DefaultLogger;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

public class TwitterUtils{
    private static final String TAG = "TwitterUtils";
    public static final String FOREWARD_SLASH = "/";
    public static final String ANDROID_RESOURCE = "android.resource://";
    /**
     * For this code, onActivityResult only logs the action of the returned Intent.
     */
    public static final int TWEET_COMPOSER_REQUEST_CODE=10086;


    private static TwitterUtils twitterUtils;

    private TwitterUtils() {
    }

    public static TwitterUtils getInstance() {
        if (twitterUtils == null) {
            synchronized (ActivityUtil.class) {
                if (twitterUtils == null) {
                    twitterUtils = new TwitterUtils();
                }
            }
        }
        return twitterUtils;
    }

    //新建twitter工具类

    private  TwitterAuthClient mTwitterAuthClient;

    /**
     * Creates the client on first use and returns the same one afterwards, so the request code
     * checked in onActivityResult belongs to the client that called authorize.
     */
    private TwitterAuthClient getTwitterAuthClient(){
        if (mTwitterAuthClient==null){
            synchronized (TwitterUtils.class){
                if (mTwitterAuthClient==null){
                    mTwitterAuthClient=new TwitterAuthClient();
                }
            }

        }
        return mTwitterAuthClient;
    }

//开始使用TwitterUtils登录
    public void login(Activity activity,TwitterLoginCallBack twitterLoginCallBack){

        TwitterAuthClient client = getTwitterAuthClient();
        client.authorize(activity, new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {
                String userName =  result.data.getUserName();
                // The numeric id becomes text by concatenation with an empty string; for example,
                // 12345 becomes "12345".
                String userId = result.data.getUserId()+"";
                LeLanLog.e("推特成功登录回调"+"userName:" + userName+",userId:"+userId);
                Log.i("userName",userName);
                Log.i("userId",userId);
                // With a null callback the result is only logged.
                if (twitterLoginCallBack!=null){
                    twitterLoginCallBack.onSuccess(userName,userId);
                }

            }
            @Override
            public void failure(TwitterException e) {
                LeLanLog.e("推特报错"+e.toString());
                if (twitterLoginCallBack!=null){
                    twitterLoginCallBack.onFailure();
                }

            }
        });
    }

    public void initTwitter(Context context){

        // Missing resources or any other exception are swallowed here, and an empty key or secret
        // returns before initialization. In both cases the SDK stays unconfigured and no error
        // reaches the caller.
        try {
            String consumerKey = context.getString(ResourceUtil.getStringId(context,"twitter_consumer_key"));
            String consumerSecret = context.getString(ResourceUtil.getStringId(context,"twitter_consumer_secret"));
           if (TextUtils.isEmpty(consumerKey)||TextUtils.isEmpty(consumerSecret)){
               return;
           }
            // The DefaultLogger at DEBUG level together with debug(true) turns on the SDK's
            // verbose logging.
            TwitterConfig config = new TwitterConfig.Builder(context)
                    .logger(new DefaultLogger(Log.DEBUG))
                    .twitterAuthConfig(new TwitterAuthConfig(consumerKey, consumerSecret))
                    .debug(true)
                    .build();
            Twitter.initialize(config);
        }catch (Exception e){

        }

    }

    public void onActivityResult(int requestCode, int resultCode,Intent data){
        try {
            // Only the client's own request code is forwarded to it, and any exception thrown
            // while handling a result is swallowed by the empty catch.
            if (requestCode == getTwitterAuthClient().getRequestCode()) {
                getTwitterAuthClient().onActivityResult(requestCode, resultCode, data);
            }
            if (requestCode==TWEET_COMPOSER_REQUEST_CODE){

                LeLanLog.e("分享结果"+data.getAction());
            }

        }catch (Exception e){

        }
    }



    public interface TwitterLoginCallBack {
        void onSuccess(String userName,String userId);

        void onFailure();

    }




}
