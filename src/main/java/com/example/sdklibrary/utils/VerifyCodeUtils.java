/*
 * Runs a captcha check and hands the result to a caller's listener as a map with "ticket" and
 * "rand_str" keys. startVerify stores the listener and starts the captcha through CaptchaUtils,
 * whose callback turns its JSON message into that map or reports failure. onActivityResult
 * forwards a matching request code to CaptchaUtils and can also build a success map from Intent
 * extras, using the listener saved by the last startVerify, so startVerify must run first.
 */
package com.example.sdklibrary.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.example.sdklibrary.base.LeLanSDK;
import com.example.sdklibrary.bean.SlideCodeBean;
import com.example.sdklibrary.utils.log.LeLanLog;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class VerifyCodeUtils {

    /**
     * Lazily created singleton; getInstance uses double-checked locking on the class.
     */
    private static VerifyCodeUtils verifyCodeUtils;

    /**
     * Overwritten by each startVerify call and read by onActivityResult; the captcha callback uses
     * the listener passed as its argument instead.
     */
    private VerifyCodeListener verifyCodeListener;

    private VerifyCodeUtils() {

    }

    public static VerifyCodeUtils getInstance() {
        if (verifyCodeUtils == null) {
            synchronized (VerifyCodeUtils.class) {
                if (verifyCodeUtils == null) {
                    verifyCodeUtils = new VerifyCodeUtils();
                }
            }
        }
        return verifyCodeUtils;
    }

    public void startVerify(Activity activity, final VerifyCodeListener verifyCodeListener) {
        this.verifyCodeListener = verifyCodeListener;

        CaptchaUtils.getInstance().showCaptcha(activity, new CaptchaUtils.OnSlideVerify() {
            @Override
            public void onSuccess(String message) {
                LeLanLog.d("AAAAAAAAAAAA! startVerify message " + message);
                try {
                    // A null parse result goes to onFail with the raw message, and a parsing
                    // exception does the same after logging.
                    SlideCodeBean slideCodeBean = new Gson().fromJson(message, SlideCodeBean.class);
                    if (slideCodeBean != null) {
                        Map<String, String> code = new HashMap<>();
                        code.put("ticket", slideCodeBean.getTicket());
                        code.put("rand_str", slideCodeBean.getRandstr());
                        verifyCodeListener.onSuccess(code);
                    } else {
                        verifyCodeListener.onFail(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LeLanLog.d("AAAAAAAAAAAA! startVerify message " + message);
                    verifyCodeListener.onFail(message);
                }
            }

            @Override
            public void onFail(String message) {
                LeLanLog.d("AAAAAAAAAAAA! startVerify message " + message);
                verifyCodeListener.onFail(message);
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LeLanLog.d("VerifyCodeUtils onActivityResult requestCode " + requestCode + " resultCode:" + resultCode + " data:" + data);
        if (requestCode == CaptchaUtils.REQUEST_CODE) {
            CaptchaUtils.getInstance().onActivityResult(requestCode, resultCode, data);
        }
        // Checked independently of the request code, so a result with the matching code and both
        // extras can reach CaptchaUtils and also trigger onSuccess here.
        if (resultCode == Activity.RESULT_OK && data != null && !TextUtils.isEmpty(data.getStringExtra("verify_code"))
                && !TextUtils.isEmpty(data.getStringExtra("verify_type"))) {
            Map<String, String> code = new HashMap<>();
            String androidID = Util.getAndroidID(LeLanSDK.getInstance().getContext());
            // With Android ID "a1b2", verify_type "sms" and verify_code "1234", the map gets
            // ticket "a1b2:sms" and rand_str "1234".
            code.put("ticket", androidID + ":" + data.getStringExtra("verify_type"));
            code.put("rand_str", data.getStringExtra("verify_code"));
            verifyCodeListener.onSuccess(code);
        }
    }

    public interface VerifyCodeListener {
        void onSuccess(Map<String, String> code);

        void onFail(String message);
    }

}
