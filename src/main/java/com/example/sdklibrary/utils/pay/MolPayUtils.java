package com.example.sdklibrary.utils.pay;

import android.app.Activity;

import com.example.sdklibrary.bean.LeLanPayParams;
import com.example.sdklibrary.bean.MolPayBean;
import com.example.sdklibrary.listener.ILeLanSDKListener;
import com.example.sdklibrary.listener.MolBackInfo;
import com.example.sdklibrary.network.AsynchronousOperationUtil;
import com.example.sdklibrary.ui.activity.MolPayActivity;

/**
 * MOL (Razer Gold) payment: the server makes the order and its pay page, which opens in MolPayActivity.
 */
public class MolPayUtils {

    private static volatile MolPayUtils instance;

    private MolPayUtils() {
    }

    public static MolPayUtils getInstance() {
        if (instance == null) {
            synchronized (MolPayUtils.class) {
                if (instance == null) {
                    instance = new MolPayUtils();
                }
            }
        }
        return instance;
    }

    /** Asks the server for the pay URL of the order; a failure reaches the listener when one is given. */
    public void pay(final Activity activity, LeLanPayParams payParams, final ILeLanSDKListener listener) {
        AsynchronousOperationUtil.getMolPayUrl(WebPay.orderParams(payParams), new MolBackInfo() {
            @Override
            public void molBackInfoSuccess(MolPayBean bean) {
                if (bean == null) {
                    WebPay.onPayUrl(activity, -1, null, null, MolPayActivity.class, "mol", listener);
                } else {
                    WebPay.onPayUrl(activity, bean.getCode(), bean.getMessage(),
                            bean.getData() == null ? null : bean.getData().getUrl(), MolPayActivity.class, "mol", listener);
                }
            }
        });
    }
}
