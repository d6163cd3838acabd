/*
 * Keeps order records in the private SharedPreferences file "adPublisher", keyed by order ID, and
 * replays them. setOrder and getOrder choose the typed preference call from the runtime class of
 * the value or default. checkOrders parses every stored entry as JSON and passes its fields to
 * RequestUtils.callback. An entry is deleted only when the success callback fires, so failed
 * orders stay for the next check.
 */
package com.taldalia.sdk.max;

import android.content.Context;
import android.content.SharedPreferences;

import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.sdk.extension.plugin.listener.ResultListener;
import com.taldalia.sdk.log.TaldaLiaLog;

import java.util.Map;

import org.json.JSONObject;

public class OrderHistory {

    private static final String TAG = "OrderHistory";
    private static final String FILE_NAME = "adPublisher";

    /**
     * @param context Context
     * @param key     访问数据的key值
     * @param object  要存放的值，支持String、Integer、Boolean、Float、Long
     */
    public static void setOrder(Context context, String key, Object object) {
        // A null object counts as String, so putString(key, null) runs, and SharedPreferences
        // treats that as removing the key.
        String type = "String";
        if (object != null) {
            // Any class matching none of the branches below, such as Double or JSONObject, stores
            // nothing, yet commit still runs.
            type = object.getClass().getSimpleName();
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        if ("String".equals(type)) {
            editor.putString(key, (String) object);
        } else if ("Integer".equals(type) || "int".equals(type)) {
            editor.putInt(key, (Integer) object);
        } else if ("Boolean".equals(type) || "boolean".equals(type)) {
            editor.putBoolean(key, (Boolean) object);
        } else if ("Float".equals(type) || "float".equals(type)) {
            editor.putFloat(key, (Float) object);
        } else if ("Long".equals(type) || "long".equals(type)) {
            editor.putLong(key, (Long) object);
        }
        // commit writes synchronously and blocks the caller until the change is saved.
        editor.commit();
    }

    /**
     * 访问订单
     *
     * @param context
     * @param key          访问订单的key值
     * @param defaultValue 默认值
     * @return
     */
    public static Object getOrder(Context context, String key, Object defaultValue) {
        // The default's class picks the getter, so it must match the stored type: reading a key
        // stored as String with an Integer default throws ClassCastException. A null default reads
        // as a String with a null fallback, and an unsupported class returns null.
        String type = "String";
        if (defaultValue != null) {
            type = defaultValue.getClass().getSimpleName();
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        if ("String".equals(type)) {
            return sharedPreferences.getString(key, (String) defaultValue);
        } else if ("Integer".equals(type) || "int".equals(type)) {
            return sharedPreferences.getInt(key, (Integer) defaultValue);
        } else if ("Boolean".equals(type) || "boolean".equals(type)) {
            return sharedPreferences.getBoolean(key, (Boolean) defaultValue);
        } else if ("Float".equals(type) || "float".equals(type)) {
            return sharedPreferences.getFloat(key, (Float) defaultValue);
        } else if ("Long".equals(type) || "long".equals(type)) {
            return sharedPreferences.getLong(key, (Long) defaultValue);
        } else {
            return null;
        }
    }

    /**
     * 删除订单
     *
     * @param context
     * @param key
     * @param defaultValue
     */
    public static void removeOrder(Context context, String key, Object defaultValue) {
        // The removal is queued with apply, so this returns before the change reaches disk.
        TaldaLiaLog.d(TAG + "removeOrder transId:" + key);
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(key);
        editor.apply();
    }

    /**
     * 检查订单并回调
     *
     * @param context
     */
    public static void checkOrders(Context context) {
        try {
            TaldaLiaLog.d(TAG + "checkOrders");
            SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
            // Every value in the file is treated as a String of JSON. A value of another type
            // fails on getValue(), and invalid JSON throws; either error goes to the outer catch
            // and ends the whole pass, so later orders are skipped.
            Map<String, String> map = (Map<String, String>) sharedPreferences.getAll();
            for (Map.Entry<String, String> entry : map.entrySet()) {
                final String orderId = entry.getKey();
                JSONObject order = new JSONObject(entry.getValue());

                // optString returns an empty string for a missing field instead of throwing.
                String uid = order.optString("uid");
                String cpAdvId = order.optString("cpAdvId");
                String adPlaceId = order.optString("cpAdvId");
                String cpAdPrimeRit = order.optString("cpAdPrimeRit");
                String cpAdPrimeInfo = order.optString("cpAdPrimelnfo");
                String extra = order.optString("extra");
                // Each listener captures its own orderId, so a success removes exactly that order.
                // A failure leaves the order stored to be retried on the next check.
                RequestUtils.callback(uid, orderId, cpAdvId, adPlaceId, cpAdPrimeRit, cpAdPrimeInfo, extra, new ResultListener() {
                    @Override
                    public void onSuccessResult(int requestCode, String desc) {
                        // Uses the SDK's context rather than the one passed in; both reach the
                        // same file by name.
                        OrderHistory.removeOrder(TaldaLiaSDK.getInstance().getContext(), orderId, null);
                        TaldaLiaLog.d(TAG + "onSuccessResult");
                    }

                    @Override
                    public void onFailResult(int requestCode, String desc) {
                        TaldaLiaLog.d(TAG + "onFailResult");
                    }
                });
            }
        } catch (Exception e) {
            // Errors are only printed. Callbacks already started for earlier orders still run.
            e.printStackTrace();
        }
    }

}
