package com.example.sdklibrary.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Short toasts for the SDK's messages. Server messages may be null; they show as empty text.
 */
public final class ToastUtil {

    private ToastUtil() {
    }

    public static void showInfo(final Context context, String message) {
        if (context == null) {
            return;
        }
        final String text = message == null ? "" : message;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        } else {
            // Toasts need a looper: results that arrive on a worker thread are shown on the main one.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
