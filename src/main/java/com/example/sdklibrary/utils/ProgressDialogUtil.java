package com.example.sdklibrary.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.example.sdklibrary.customview.CustomProgressDialog;

/**
 * The one pay-loading spinner (CustomProgressDialog) shown while a payment is prepared. Both
 * methods may be called from any thread; the dialog is handled on the main thread.
 */
public class ProgressDialogUtil {

    private static volatile ProgressDialogUtil instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private CustomProgressDialog progressDialog;

    private ProgressDialogUtil() {
    }

    public static ProgressDialogUtil getInstance() {
        if (instance == null) {
            synchronized (ProgressDialogUtil.class) {
                if (instance == null) {
                    instance = new ProgressDialogUtil();
                }
            }
        }
        return instance;
    }

    /** Shows the spinner over the context's screen, replacing one already shown. */
    public void showProgressDialog(final Context context) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                dismiss();
                if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
                    return;
                }
                progressDialog = new CustomProgressDialog(context);
                progressDialog.setCancelable(false);
                progressDialog.show();
                progressDialog.showAni();
            }
        });
    }

    /** Closes the spinner if one is shown. */
    public void dismissProgressDialog() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        });
    }

    private void dismiss() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                try {
                    progressDialog.dismiss();
                } catch (IllegalArgumentException e) {
                    // Its window is already gone with its activity.
                }
            }
            progressDialog = null;
        }
    }

    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }
}
