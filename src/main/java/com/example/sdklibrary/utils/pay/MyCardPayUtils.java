package com.example.sdklibrary.utils.pay;

import android.app.Activity;

import com.example.sdklibrary.bean.LeLanPayParams;
import com.example.sdklibrary.bean.MyCardAuthCodeBean;
import com.example.sdklibrary.listener.ILeLanSDKListener;
import com.example.sdklibrary.listener.MyCardAuthCodeListener;
import com.example.sdklibrary.network.AsynchronousOperationUtil;
import com.example.sdklibrary.ui.activity.MolPayActivity;

/**
 * MyCard payment: the server makes the order, its auth code and its pay page, which opens in the
 * web pay screen.
 */
public class MyCardPayUtils {

    private static volatile MyCardPayUtils instance;

    private MyCardPayUtils() {
    }

    public static MyCardPayUtils getInstance() {
        if (instance == null) {
            synchronized (MyCardPayUtils.class) {
                if (instance == null) {
                    instance = new MyCardPayUtils();
                }
            }
        }
        return instance;
    }

    /** Asks the server for the order's auth code and pay URL; a failure reaches the listener when one is given. */
    public void pay(final Activity activity, LeLanPayParams payParams, final ILeLanSDKListener listener) {
        AsynchronousOperationUtil.getMyCardAuthcode(WebPay.orderParams(payParams), new MyCardAuthCodeListener() {
            @Override
            public void getAuthCodeSuccess(MyCardAuthCodeBean bean) {
                if (bean == null) {
                    WebPay.onPayUrl(activity, -1, null, null, MolPayActivity.class, "mycard", listener);
                } else {
                    WebPay.onPayUrl(activity, bean.getCode(), bean.getMessage(),
                            bean.getData() == null ? null : bean.getData().getUrl(), MolPayActivity.class, "mycard", listener);
                }
            }
        });
    }
}
