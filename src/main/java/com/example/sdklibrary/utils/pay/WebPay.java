package com.example.sdklibrary.utils.pay;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.example.sdklibrary.base.LeLanSDK;
import com.example.sdklibrary.bean.CommonParameter;
import com.example.sdklibrary.bean.LeLanPayParams;
import com.example.sdklibrary.config.LeLanConfig;
import com.example.sdklibrary.listener.ILeLanSDKListener;
import com.example.sdklibrary.utils.LanguageUtils;
import com.example.sdklibrary.utils.ProgressDialogUtil;
import com.example.sdklibrary.utils.ToastUtil;
import com.example.sdklibrary.utils.log.LeLanLog;

import java.util.HashMap;
import java.util.Map;

/**
 * What the web payments (MOL, MyCard, PayPal, PayerMax) share: the order sent to the server for a
 * pay URL, and the web pay screen opened on the URL, or the failure reported.
 */
final class WebPay {

    /** Failure code of a payment, as GooglePlayHelper reports it. */
    static final int PAY_FAIL = 17;

    private WebPay() {
    }

    /** The order's parameters, as the Google order sends them. */
    static Map<String, String> orderParams(LeLanPayParams payParams) {
        Map<String, String> map = new HashMap<>();
        map.put("token", LeLanConfig.login_token);
        map.put("subject", payParams.getProductName());
        map.put("amount", String.valueOf(payParams.getPrice()));
        map.put("product_id", payParams.getProductId());
        map.put("account_id", LeLanSDK.getInstance().getLoginData().getData().getAccount_id());
        map.put("srv_id", payParams.getServerId());
        map.put("srv_name", payParams.getServerName());
        map.put("role_id", payParams.getRoleId());
        map.put("role_name", payParams.getRoleName());
        map.put("role_level", String.valueOf(payParams.getRoleLevel()));
        map.put("role_vip_level", String.valueOf(payParams.getVip()));
        map.put("notify_url", payParams.getPayNotifyUrl());
        map.put("exdata", payParams.getExtension());
        CommonParameter commonParameter = LeLanSDK.getInstance().getCommonParameter();
        String channelId = commonParameter.getChannel_id();
        map.put("channel_id", TextUtils.isEmpty(channelId) ? "" + LeLanConfig.channel_id : channelId);
        map.put("currency_type", payParams.getCurrency());
        return map;
    }

    /**
     * The server's answer: with code 0 and a URL the pay screen opens on it (from the paying
     * screen, or from the game's when that one has closed); else the message is shown and the
     * listener, if any, hears the failure.
     */
    static void onPayUrl(Activity activity, int code, String message, String url, Class<?> payScreen,
                         String payType, ILeLanSDKListener listener) {
        ProgressDialogUtil.getInstance().dismissProgressDialog();
        Activity host = activity != null && !activity.isFinishing() ? activity : LeLanSDK.getInstance().getContext();
        if (code == 0 && !TextUtils.isEmpty(url) && host != null) {
            Intent intent = new Intent(host, payScreen);
            intent.putExtra("web_pay_url", url);
            intent.putExtra("payType", payType);
            host.startActivity(intent);
            return;
        }
        if (TextUtils.isEmpty(message)) {
            message = LanguageUtils.lanuage(LeLanSDK.getInstance().getContext(), "syhw_server_exection_data_error");
        }
        LeLanLog.e("WebPay " + payType + " failed: " + code + " " + message);
        ToastUtil.showInfo(host, message);
        if (listener != null) {
            listener.onResult(PAY_FAIL, message);
        }
    }
}
