package com.example.sdklibrary.utils.pay;

import android.app.Activity;

import com.example.sdklibrary.bean.LeLanPayParams;
import com.example.sdklibrary.bean.PayerMaxBean;
import com.example.sdklibrary.listener.ILeLanSDKListener;
import com.example.sdklibrary.listener.PayerMaxInfo;
import com.example.sdklibrary.network.AsynchronousOperationUtil;
import com.example.sdklibrary.ui.activity.PayerMaxActivity;

/**
 * PayerMax payment: the server makes the order and its pay page, which opens in PayerMaxActivity.
 */
public class PayerMaxUtils {

    private static volatile PayerMaxUtils instance;

    private PayerMaxUtils() {
    }

    public static PayerMaxUtils getInstance() {
        if (instance == null) {
            synchronized (PayerMaxUtils.class) {
                if (instance == null) {
                    instance = new PayerMaxUtils();
                }
            }
        }
        return instance;
    }

    /** Asks the server for the pay URL of the order; a failure reaches the listener when one is given. */
    public void pay(final Activity activity, LeLanPayParams payParams, final ILeLanSDKListener listener) {
        AsynchronousOperationUtil.getPayerMaxUrl(WebPay.orderParams(payParams), new PayerMaxInfo() {
            @Override
            public void payerMaxBackInfoSuccess(PayerMaxBean bean) {
                if (bean == null) {
                    WebPay.onPayUrl(activity, -1, null, null, PayerMaxActivity.class, "payermax", listener);
                } else {
                    WebPay.onPayUrl(activity, bean.getCode(), bean.getMessage(),
                            bean.getData() == null ? null : bean.getData().getUrl(), PayerMaxActivity.class, "payermax", listener);
                }
            }
        });
    }
}
