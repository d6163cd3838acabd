package com.example.sdklibrary.utils;

import android.app.Activity;
import android.content.Intent;

import com.example.sdklibrary.ui.activity.VerifyCodeActivity;

/**
 * The captcha asked for when the server answers 2605: the image-code screen (VerifyCodeActivity)
 * is opened for a result. The typed code comes back through the screen's onActivityResult to
 * VerifyCodeUtils; a closed screen reaches OnSlideVerify.onFail.
 */
public class CaptchaUtils {

    /** Request code of the captcha screen; VerifyCodeUtils hands this result back here. */
    public static final int REQUEST_CODE = 1000171;
    /** The captcha's use, sent as its func and returned as verify_type. */
    private static final String CAPTCHA_TYPE = "login";

    private static volatile CaptchaUtils instance;

    private OnSlideVerify onSlideVerify;

    private CaptchaUtils() {
    }

    public static CaptchaUtils getInstance() {
        if (instance == null) {
            synchronized (CaptchaUtils.class) {
                if (instance == null) {
                    instance = new CaptchaUtils();
                }
            }
        }
        return instance;
    }

    public void showCaptcha(Activity activity, OnSlideVerify onSlideVerify) {
        this.onSlideVerify = onSlideVerify;
        Intent intent = new Intent(activity, VerifyCodeActivity.class);
        intent.putExtra("type", CAPTCHA_TYPE);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * The captcha screen's result. A typed code (RESULT_OK) is read by VerifyCodeUtils itself;
     * anything else means the player closed the captcha.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || resultCode == Activity.RESULT_OK) {
            return;
        }
        OnSlideVerify callback = onSlideVerify;
        onSlideVerify = null;
        if (callback != null) {
            callback.onFail("captcha closed");
        }
    }

    public interface OnSlideVerify {
        /** A solved captcha as JSON with "ticket" and "randstr". */
        void onSuccess(String message);

        void onFail(String message);
    }
}
