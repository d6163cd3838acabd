/*
 * Shares an image or a link to Facebook through a ShareDialog. share() picks a path from the type
 * and the URL. A link goes straight to the dialog. An http image URL goes with
 * facebookShareListener to AsynchronousOperationUtil.fbShareOnline, and a bitmap delivered to
 * fbSharedSuccess is shown. A local file is decoded once the storage permissions are granted. When
 * photo content can't be shown, the code logs in first and shares from the login success callback.
 * Outcomes reach the FbICallback stored by the latest share(), and onActivityResult routes the
 * login and share request codes to their managers.
 */
package com.example.sdklibrary.utils.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.ActivityCompat;

import com.example.sdklibrary.base.LeLanSDK;
import com.example.sdklibrary.listener.FacebookShareListener;
import com.example.sdklibrary.network.AsynchronousOperationUtil;
import com.example.sdklibrary.utils.MPermissionHelper;
import com.example.sdklibrary.utils.log.LeLanLog;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;

import java.util.Arrays;

/**
 * Process-wide singleton for Facebook sharing. The ShareDialog and MPermissionHelper are bound to
 * the Activity given on creation; getInstance with another Activity creates the instance anew.
 */
public class FaceBookShare {
    private static volatile FaceBookShare faceBookShare;
    private ShareDialog shareDialog;
    // 登录facebook回调变量
    private CallbackManager loginCallbackManager;
    // 分享facebook回调变量
    public CallbackManager callbackManager;
    /**
     * Holds the callback from the most recent share(), and every dialog and listener path reports
     * through it. A second share() made before the first finishes therefore receives the first
     * one's outcome.
     */
    private FbICallback<String> callback;
    private static Activity mActivity;
    private MPermissionHelper mPermissionHelper;
    private FacebookShareListener facebookShareListener;

    public static FaceBookShare getInstance(Activity activity) {
        // Another Activity gets a new instance, so the share dialog shows from the Activity that
        // shares. mActivity is set on every call, so permission requests use the latest Activity.
        if (mActivity != activity) {
            faceBookShare = null;
        }
        mActivity = activity;
        if (faceBookShare == null) {
            synchronized (FaceBookShare.class) {
                if (faceBookShare == null) {
                    faceBookShare = new FaceBookShare(activity);
                }
            }
        }
        return faceBookShare;
    }

    private FaceBookShare(Activity activity) {
        // The dialog registers on this manager, so share results arrive only after
        // onActivityResult passes the Share request code here.
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(activity);
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                callback.onSuccess();
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }

            @Override
            public void onError(FacebookException error) {

                LeLanLog.e("分享失败" + error.toString());
                callback.onError();

            }
        });
        // Receives the result of fetching an online image. A bitmap becomes a one-photo
        // SharePhotoContent shown in AUTOMATIC mode; a failure string is logged and reported as
        // onError.
        facebookShareListener = new FacebookShareListener() {
            @Override
            public void fbSharedSuccess(Bitmap bitmap) {
                SharePhoto sharePhoto = new SharePhoto.Builder().setBitmap(bitmap).build();
                SharePhotoContent sharePhotoContent = new SharePhotoContent.Builder().addPhoto(sharePhoto).build();
                shareDialog.show(sharePhotoContent, ShareDialog.Mode.AUTOMATIC);
            }

            @Override
            public void fbSharedFaild(String errorStr) {
                LeLanLog.d(errorStr);
                callback.onError();
            }
        };
        // With a null activity no permission helper exists, and the local-file branch of share()
        // then does nothing.
        if (activity != null) {
            mPermissionHelper = new MPermissionHelper(activity);
        }

    }


    public void share(String url, FbICallback<String> callback, String type) {
        this.callback = callback;
        // Any other type, including null, falls through to the link branch at the end.
        if ("image".equals(type)) {
            // If the dialog can't show photo content, the else branch logs in first and repeats
            // the photo share from the login success callback.
            if (ShareDialog.canShow(SharePhotoContent.class)) {

                // A URL starting with "http", which also covers "https", is fetched over the
                // network; anything else is treated as a file path. url must not be null.
                if (url.startsWith("http") || url.startsWith("https")) {
                    AsynchronousOperationUtil.fbShareOnline(url, facebookShareListener);
                } else {
                    //开启权限授权
                    String[] permissions = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
                    // On Android 13 and later, READ_MEDIA_IMAGES is added to the array passed both
                    // to hasPermission and to the request.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        permissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_MEDIA_IMAGES"};
                    }
                    if (mPermissionHelper != null) {
                        if (mPermissionHelper.hasPermission(permissions)) {
                            Bitmap bitmap = BitmapFactory.decodeFile(url);
                            SharePhoto sharePhoto = new SharePhoto.Builder().setBitmap(bitmap).build();
                            SharePhotoContent sharePhotoContent = new SharePhotoContent.Builder().addPhoto(sharePhoto).build();
                            shareDialog.show(sharePhotoContent, ShareDialog.Mode.AUTOMATIC);
                        } else {
                            // share() returns after the request without calling the callback, so
                            // sharing the file needs another share() call once permission is
                            // granted.
                            ActivityCompat.requestPermissions(mActivity, permissions, 22124);
                        }
                    }


                }
            } else {
                // This branch initializes the SDK and creates a fresh loginCallbackManager that
                // receives the login result through onActivityResult. Its success callback repeats
                // the online-or-file choice made above, without the permission check.
                FacebookSdk.sdkInitialize(LeLanSDK.getInstance().getContext().getApplicationContext());
                // 登录facebook定义变量
                loginCallbackManager = CallbackManager.Factory.create();
                // 注册登录facebook回调
                LoginManager.getInstance().registerCallback(loginCallbackManager,
                        new FacebookCallback<LoginResult>() {
                            @Override
                            public void onSuccess(LoginResult loginResult) {
                                if (url.startsWith("http") || url.startsWith("https")) {
                                    AsynchronousOperationUtil.fbShareOnline(url, facebookShareListener);
                                    return;
                                }
                                Bitmap bitmap = BitmapFactory.decodeFile(url);
                                SharePhoto sharePhoto = new SharePhoto.Builder().setBitmap(bitmap).build();
                                SharePhotoContent sharePhotoContent = new SharePhotoContent.Builder().addPhoto(sharePhoto).build();
                                shareDialog.show(sharePhotoContent, ShareDialog.Mode.AUTOMATIC);
                            }

                            @Override
                            public void onCancel() {
                                callback.onCancel();
                            }

                            @Override
                            public void onError(FacebookException error) {
                                callback.onError();

                            }
                        });
                LoginManager.getInstance().logInWithReadPermissions(LeLanSDK.getInstance().getContext(), Arrays.asList("public_profile"));

            }
        } else {
            ShareLinkContent shareLinkContent = new ShareLinkContent.Builder().setContentUrl(Uri.parse(url)).build();
            shareDialog.show(shareLinkContent, ShareDialog.Mode.AUTOMATIC);
        }


    }


    /**
     * Link content always counts as showable, and photo content only while a current access token
     * is active. Because && binds tighter than ||, the token check applies to photos alone.
     */
    public static boolean canShow(Class<? extends ShareContent> contentType) {
        return canShowWebTypeCheck(contentType);
    }

    private static boolean canShowWebTypeCheck(Class<? extends ShareContent> contentType) {
        return ShareLinkContent.class.isAssignableFrom(contentType) || SharePhotoContent.class.isAssignableFrom(contentType) && AccessToken.isCurrentAccessTokenActive();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each manager receives only its own request code. The login manager is skipped until the
        // login branch of share() has created it.
        if (CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode() == requestCode
                && loginCallbackManager != null) {
            loginCallbackManager.onActivityResult(requestCode, resultCode,
                    data);
        }
        if (requestCode == CallbackManagerImpl.RequestCodeOffset.Share.toRequestCode()
                && callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }

    }

}
