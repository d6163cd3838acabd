// Stand-in for the Facebook SDK's ShareDialog: show() opens the (stand-in) Facebook share screen for result with the
// Share request code; the host passes the result to the CallbackManager. RESULT_OK with an Intent from
// testResultIntent -> onSuccess; RESULT_OK without it or RESULT_CANCELED -> onCancel; anything else -> onError.
// Photos can be shown only when a test said the Facebook app is there; links always.
// Test calls: ShareDialog.testResultIntent(String postId) -> Intent; ShareDialog.testSetCanShowPhotos(boolean);
// ShareDialog.testLastShown() -> the last ShareContent shown (null before any); testLastShownFrom() -> its Activity.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhotoContent;

public final class ShareDialog {
    public enum Mode {
        AUTOMATIC
    }

    public static final String ACTION_SHARE = "com.facebook.stand_in.SHARE";
    private static final String EXTRA_POST_ID = "com.facebook.stand_in.POST_ID";
    private static volatile boolean canShowPhotos;
    private static volatile ShareContent lastShown;
    private static volatile Activity lastShownFrom;

    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public static Intent testResultIntent(String postId) {
        return new Intent().putExtra(EXTRA_POST_ID, postId);
    }

    public static void testSetCanShowPhotos(boolean canShow) {
        canShowPhotos = canShow;
    }

    public static ShareContent testLastShown() {
        return lastShown;
    }

    public static Activity testLastShownFrom() {
        return lastShownFrom;
    }

    public static boolean canShow(Class<? extends ShareContent> contentType) {
        if (ShareLinkContent.class.isAssignableFrom(contentType)) {
            return true;
        }
        return SharePhotoContent.class.isAssignableFrom(contentType) && canShowPhotos;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Sharer.Result> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(
                CallbackManagerImpl.RequestCodeOffset.Share.toRequestCode(), (resultCode, data) -> {
                    if (resultCode == Activity.RESULT_OK && data != null && data.getStringExtra(EXTRA_POST_ID) != null) {
                        callback.onSuccess(new Sharer.Result(data.getStringExtra(EXTRA_POST_ID)));
                    } else if (resultCode == Activity.RESULT_OK || resultCode == Activity.RESULT_CANCELED) {
                        callback.onCancel();
                    } else {
                        callback.onError(new FacebookException("Share failed with result " + resultCode));
                    }
                });
    }

    public void show(ShareContent content, Mode mode) {
        lastShown = content;
        lastShownFrom = activity;
        activity.startActivityForResult(new Intent(ACTION_SHARE), CallbackManagerImpl.RequestCodeOffset.Share.toRequestCode());
    }
}
