/*
 * Runs Google Play in-app purchases through one shared instance, and offers static helpers for
 * product lookup and pre-registration rewards. A payment goes through these steps in order. pay
 * stores the activity, parameters and listener and connects the shared BillingClient. createOrder
 * asks the backend for an order id. recharge looks up the product and launches the billing flow.
 * mPurchasesUpdatedListener receives the result and sends each completed purchase to
 * uploadToServer for backend verification, and the purchase is consumed only after that.
 * queryHistory consumes purchases that are owned but not yet consumed. The static methods build
 * their own BillingClient per call and share only the skulists cache, which uploadToServer reads
 * through getRealPrice and getRealCurrency.
 */
package com.example.sdklibrary.utils.pay;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.example.sdklibrary.base.LeLanSDK;
import com.example.sdklibrary.bean.Allbackinfo;
import com.example.sdklibrary.bean.CommonParameter;
import com.example.sdklibrary.bean.CreateOrderBean;
import com.example.sdklibrary.bean.LeLanPayParams;
import com.example.sdklibrary.bean.RegistrationInfo;
import com.example.sdklibrary.config.LeLanConfig;
import com.example.sdklibrary.listener.AllbackinfoListener;
import com.example.sdklibrary.listener.ConsumeRewardCallback;
import com.example.sdklibrary.listener.ILeLanSDKListener;
import com.example.sdklibrary.listener.OnGooglePlayResultListener;
import com.example.sdklibrary.listener.purchase.QueryRewardCallback;
import com.example.sdklibrary.net.LeLanProxy;
import com.example.sdklibrary.network.AsynchronousOperationUtil;
import com.example.sdklibrary.utils.GeneralUtils;
import com.example.sdklibrary.utils.LanguageUtils;
import com.example.sdklibrary.utils.LogCollectionUtil;
import com.example.sdklibrary.utils.ProgressDialogUtil;
import com.example.sdklibrary.utils.RefreshTokenUtils;
import com.example.sdklibrary.utils.ToastUtil;
import com.example.sdklibrary.utils.UserUtils;
import com.example.sdklibrary.utils.VerifyOrderUtils;
import com.example.sdklibrary.utils.asynctask.IDoInBackground;
import com.example.sdklibrary.utils.asynctask.IPostExecute;
import com.example.sdklibrary.utils.asynctask.IPublishProgress;
import com.example.sdklibrary.utils.asynctask.LeLanAsyncTask;
import com.example.sdklibrary.utils.log.LeLanLog;
import com.taldalia.crash.CrashHandler;
import com.taldalia.crash.CrashSPManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * All payment state lives in instance fields of the one object returned by getInstance. A second
 * pay call before the first one finishes therefore replaces the activity, parameters and listener
 * that the first flow's later callbacks read.
 */
public class GooglePlayHelper {

    /**
     * These values are passed to consume as its second argument. queryHistory's ready-client
     * branch passes ONE, uploadToServer passes TWO after the backend accepts a purchase, and
     * queryHistory's reconnect branch passes THREE.
     */
    public static final int CONSUME_ONE=1;
    public static final int CONSUME_TWO=2;
    public static final int CONSUME_THREE=3;
    private static GooglePlayHelper googlePlayHelper;
    /**
     * Receives the outcome of the current payment. pay sets it, and recharge, createOrder,
     * uploadToServer and the purchase listener read it later, mostly after a null check.
     */
    private OnGooglePlayResultListener mListener;
    /**
     * Held weakly, so this helper does not keep the activity alive. get() returns null once the
     * activity is collected, which createOrder checks before it launches the billing flow.
     */
    private WeakReference<Activity> mActivityRef;
    private static final String TAG = "GooglePlayHelper ";
    /**
     * Built once, by whichever of pay or startConnection runs first, and reused after that. The
     * purchase listener is attached when the client is built, so every billing-flow result made
     * through this client arrives in mPurchasesUpdatedListener.
     */
    private BillingClient mBillingClient;
    /**
     * The payment in progress, changed along the way. createOrder sets the account id and order
     * id. The purchase listener sets the Play order number, purchase token, pay type and retry
     * count before verification.
     */
    private LeLanPayParams payParams;
    /**
     * Filled by queryAllGoods and read by getRealPrice and getRealCurrency. It stays null until a
     * query returns a non-empty list, and each later non-empty result replaces it.
     */
    public static List<SkuDetails> skulists;

    private GooglePlayHelper() {

    }
    /**
     * Lazily creates the instance under a class lock and returns the same object afterwards. Every
     * caller therefore shares one billing client, listener and parameter set.
     */
    public static GooglePlayHelper getInstance() {
        if (googlePlayHelper == null) {
            synchronized (GooglePlayHelper.class) {
                if (googlePlayHelper == null) {
                    googlePlayHelper = new GooglePlayHelper();
                }
            }
        }
        return googlePlayHelper;
    }

    /**
     * 通用支付入口
     */
    public void getPay(final Activity activity,  final LeLanPayParams payParams, final ILeLanSDKListener listener) {

        // Maps the three billing outcomes to ILeLanSDKListener codes. Errors and cancellations
        // both report 17 with the message. Success reports 16 with the same payParams object,
        // which by then holds the order id, trade number and purchase token set during the flow.
        // Every branch dismisses the progress dialog before it notifies.
        pay(activity, payParams, new OnGooglePlayResultListener() {
            @Override
            public void onPlayError(String msg) {
                // Only the error path shows a toast; a cancellation is reported without one.
                ToastUtil.showInfo(activity, msg);
                try {
                    // Any exception while building or sending this log entry is printed, and the
                    // listener below is still notified.
                    LogCollectionUtil.getInstance().logCollect(3,"SDK_GOOGLEPAY_FAIL","支付参数："+payParams.toString()+"\n订单号："+payParams.getOrderID()+"\n失败原因："+msg+"\n地区："+ LeLanSDK.getInstance().getCurrencyType(activity) );
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ProgressDialogUtil.getInstance().dismissProgressDialog();
                listener.onResult(17,msg);
            }

            @Override
            public void onPlaySuccess(String msg) {
                ProgressDialogUtil.getInstance().dismissProgressDialog();

                listener.onPlaySuccess(16,msg,payParams);
            }

            @Override
            public void onPlayCancel(String msg) {
                try {
                    LogCollectionUtil.getInstance().logCollect(3,"SDK_GOOGLEPAY_FAIL","支付参数："+payParams.toString()+"\n订单号："+payParams.getOrderID()+"\n失败原因："+msg+"\n地区："+ LeLanSDK.getInstance().getCurrencyType(activity) );
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ProgressDialogUtil.getInstance().dismissProgressDialog();
                listener.onResult(17,msg);
            }
        });
    }

    /**
     * Stores the caller's activity, parameters and listener in the shared fields, then creates the
     * order once the client is connected and a login token exists. Each failure before the order
     * is created goes to listener.onPlayError.
     */
    public void pay(Activity activity, LeLanPayParams payParams, OnGooglePlayResultListener listener) {
        // Starts the 15-second dismissal timer first. The progress dialog then closes even when
        // the flow ends without any listener callback, as with an already-owned item or an
        // unverified purchase.
        disMissDialog();
        try {
            LogCollectionUtil.getInstance().logCollect(3,"SDK_GOOGLEPAY_START","支付参数："+payParams.toString()+"\n地区："+ LeLanSDK.getInstance().getCurrencyType(activity) );
        } catch (Exception e) {
            e.printStackTrace();
        }
        // These fields must be set before any async step starts, because createOrder, recharge and
        // the purchase listener read them rather than taking arguments.
        mActivityRef = new WeakReference<>(activity);
        this.payParams = payParams;
        this.mListener = listener;
        // The client is built only once. A later pay with a different activity keeps the client
        // built from the first one, while mActivityRef is still updated above.
        if (mBillingClient == null) {
            mBillingClient = BillingClient.newBuilder(mActivityRef.get())
                    .setListener(mPurchasesUpdatedListener)
                    .enablePendingPurchases()
                    .build();
        }
        // Sweeps up earlier purchases that were never consumed, so Play does not refuse the same
        // product as already owned. If the client is not ready yet, queryHistory opens its own
        // connection for this.
        queryHistory(payParams,"getPay");
        LeLanLog.d("GooglePlayHelper pay: mBillingClient.isReady()" + mBillingClient.isReady());
        // A client that is already connected skips straight to the login check and order creation.
        if (!mBillingClient.isReady()) {
            LeLanLog.d("GooglePlayHelper pay: 开始连接google服务");
            // 连接Google服务
            mBillingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                    LeLanLog.d("GooglePlayHelper pay: billingResult.getResponseCode()" + billingResult.getResponseCode());
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        // Order creation needs the login token stored in LeLanConfig. Without it
                        // the flow stops with the not-logged-in message.
                        if (!TextUtils.isEmpty(LeLanConfig.login_token)) {
                            createOrder();
                        } else {
                            listener.onPlayError(LanguageUtils.lanuage(activity, "syhw_user_not_login"));
                        }
                    } else {
                        // A failed setup starts a second connection whose listener creates the
                        // order itself if that attempt succeeds, while the error below is still
                        // reported to the caller.
                        mBillingClient.startConnection(initBillingClientStateListener);
                        // The message is the localized failure text followed by the response code.
                        // For code 3 with a debug message "x", it reads: failure text, "3;", the
                        // error-message label, then "x".
                        if (TextUtils.isEmpty(billingResult.getDebugMessage())) {
                            listener.onPlayError(LanguageUtils.lanuage(activity, "syhw_google_service_fail") + billingResult.getResponseCode());
                        } else {
                            listener.onPlayError(LanguageUtils.lanuage(activity, "syhw_google_service_fail") + billingResult.getResponseCode() + ";" + LanguageUtils.lanuage(activity, "syhw_google_error_message") + billingResult.getDebugMessage());
                        }
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                    // The dropped connection is recorded under the SERVICE_TIMEOUT label before
                    // the caller is told.
                    uploadPayError("SERVICE_TIMEOUT","Google 服务无法使用","");
                    listener.onPlayError(LanguageUtils.lanuage(activity, "syhw_google_service_connected_fail"));
                }
            });
        } else {
            // Same login check as in the setup callback, for a client that was already connected.
            if (!TextUtils.isEmpty(LeLanConfig.login_token)) {
                createOrder();
            } else {
                listener.onPlayError(LanguageUtils.lanuage(activity, "syhw_user_not_login"));
            }
        }
    }

    /**
     * 15秒后关闭加载框
     */
    private void disMissDialog() {
        // The loop sleeps 1000 ms and adds 1000 each pass, so it runs 15 times (0 to 15000) and
        // dismisses the dialog about 15 s after pay started, whatever the flow has done by then.
        new Thread(new Runnable() {
            @Override
            public void run() {
                int i = 0;
                while (i < 15000) {
                    try {
                        Thread.sleep(1000);
                        i += 1000;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                ProgressDialogUtil.getInstance().dismissProgressDialog();
            }
        }).start();

    }

    /**
     * Google 充值操作
     */
    private void recharge() {
        //查询网络商品获取ProductDetails对象
        if (payParams != null) {
            // A client that is not connected here is reported as an init failure. No reconnection
            // is tried at this point.
            if (mBillingClient.isReady()) {
                // Queries exactly one in-app product, the one named by payParams.getProductId().
                List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
                productList.add(
                        QueryProductDetailsParams.Product.newBuilder()
                                .setProductId(payParams.getProductId())
                                .setProductType(BillingClient.SkuType.INAPP)
                                .build());
                QueryProductDetailsParams queryProductDetailsParams =
                        QueryProductDetailsParams.newBuilder()
                                .setProductList(productList)
                                .build();
                mBillingClient.queryProductDetailsAsync(
                        queryProductDetailsParams,
                        new ProductDetailsResponseListener() {
                            @Override
                            public void onProductDetailsResponse(BillingResult billingResult,
                                                                 List<ProductDetails> productDetailsList) {
                                // The flow continues only when the response is OK and at least one
                                // product came back. A null list, an empty list or any other code
                                // ends with the goods-not-found error.
                                if (productDetailsList != null && productDetailsList.size() > 0&&billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                    // Only the first details entry is used, since a single product
                                    // id was requested.
                                    ProductDetails productDetails = productDetailsList.get(0);
                                    List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
                                    productDetailsParamsList.add(
                                            BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails).build()
                                    );
                                    // 调起Google支付界面
                                    BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                            .setProductDetailsParamsList(productDetailsParamsList)
                                            .setObfuscatedAccountId(payParams.getAccoutId())
                                            .setObfuscatedProfileId(payParams.getOrderID())
                                            .build();
                                    mBillingClient.launchBillingFlow(mActivityRef.get(), billingFlowParams);
                                } else {
                                    // This branch calls mListener without a null check, unlike the
                                    // neighbouring branches.
                                    mListener.onPlayError(LanguageUtils.lanuage(LeLanSDK.getInstance().getContext(), "syhw_google_not_look_for_goods"));
                                }
                            }
                        }
                );
            } else {
                if (mListener != null) {
                    mListener.onPlayError(LanguageUtils.lanuage(LeLanSDK.getInstance().getContext(), "syhw_google_init_fail"));
                }
            }
        } else {
            if (mListener != null) {
                // A missing payParams stops the flow here before any Play query.
                mListener.onPlayError(LanguageUtils.lanuage(LeLanSDK.getInstance().getContext(), "syhw_pay_params_is_null"));
            }
        }
    }


    /*****************************************购买部分*********************************************************************************/


    /**
     * 重新连接的回调，连接成功且已登录时创建订单
     */
     BillingClientStateListener initBillingClientStateListener = new BillingClientStateListener() {

        @Override
        public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
            LeLanLog.d("pay: billingResult.getResponseCode()" + billingResult.getResponseCode());
            // Only an OK setup with a login token goes on to createOrder. A failed setup, a
            // missing token or a disconnect ends silently here, with no further retry from this
            // listener.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                if (!TextUtils.isEmpty(LeLanConfig.login_token)) {
                    createOrder();
                }
            }

        }

        @Override
        public void onBillingServiceDisconnected() {
        }
    };

    /**
     * Receives the outcome of every launchBillingFlow call made through mBillingClient. A
     * non-empty purchase list goes to backend verification. Otherwise the response code selects
     * one listener callback and, for most codes, an uploadPayError record.
     */
    private PurchasesUpdatedListener mPurchasesUpdatedListener = new PurchasesUpdatedListener() {
        /**
         * 购买成功 或者 已经购买（但没有消费） 回调
         */
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            String msg = "";

            // Builds a suffix added to every error text below. With no debug message it is empty;
            // with debug message "x" each error ends in ",error message：x".
            if (TextUtils.isEmpty(billingResult.getDebugMessage())) {
                msg = "";
            } else {
                msg = "," + "error message：" + billingResult.getDebugMessage();
            }
            //购买成功
            if (purchases != null && purchases.size() > 0) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // Every purchase in the list overwrites the same payParams before
                    // uploadToServer runs. uploadToServer fills its request map synchronously, so
                    // each request carries the order and token values set in its own iteration.
                    // Success is reported after the server has verified the purchase; a pending
                    // purchase is neither verified nor reported.
                    for (int i = 0; i < purchases.size(); i++) {
                        if (purchases.get(i).getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                            continue;
                        }
                        if (payParams != null) {
                            payParams.setTradeNo(purchases.get(i).getOrderId());
                            payParams.setPayType("google");
                            payParams.setPurchaseToken(purchases.get(i).getPurchaseToken());
                            // Marks the saved record with a retry count of 3 before it is stored,
                            // so the stored copy already carries the Play order number and token.
                            payParams.setRetryTime(3);
                            UserUtils.getInstance().savePayData(mActivityRef.get(), payParams);
                        }

                        LeLanLog.d("onPurchasesUpdated: PurchaseState:" + purchases.get(i).getPurchaseState());
                        LeLanLog.d("onPurchasesUpdated: PurchaseState:" + purchases.get(i).getOrderId());
                        // Called once per purchased entry. The request map is filled from
                        // payParams at call time, before the next iteration overwrites the fields.
                        uploadToServer(payParams);

                    }

                }
            } else {
                // The numeric cases follow the Play Billing response codes, as the labels passed
                // to uploadPayError show. Code 0 with an empty or null list falls to default and
                // reports "unknown error--Error code：0".
                switch (billingResult.getResponseCode()) {
                    // A user cancellation goes to onPlayCancel and, unlike the error codes, writes
                    // no uploadPayError record.
                    case 1:
                        if (mListener != null) {
                            mListener.onPlayCancel("Cancel pay--Error code：" + billingResult.getResponseCode() + msg);
                        }
                        break;
                    case 2:
                        uploadPayError("SERVICE_UNAVAILABLE",msg,"");
                        if (mListener != null) {
                            mListener.onPlayError("Service Unavailable--Error code：" + billingResult.getResponseCode() + msg);
                        }
                        break;
                    case 3:
                        uploadPayError("BILLING_UNAVAILABLE",msg,"");
                        if (mListener != null) {
                            mListener.onPlayError("Purchase not available--Error code：" + billingResult.getResponseCode() + msg);
                        }
                        break;
                    case 4:
                        uploadPayError("ITEM_UNAVAILABLE",msg,"");
                        if (mListener != null) {
                            mListener.onPlayError("The product does not exist--Error code：" + billingResult.getResponseCode() + msg);
                        }
                        break;
                    case 5:
                        uploadPayError("DEVELOPER_ERROR",msg,"");
                        if (mListener != null) {
                            mListener.onPlayError("Invalid parameter provided to API--Error code：" + billingResult.getResponseCode() + msg);
                        }
                        break;
                    case 6:
                        uploadPayError("ERROR",msg,"");
                        if (mListener != null) {
                            mListener.onPlayError("Payment unknown type error--Error code：" + billingResult.getResponseCode() + msg);
                        }
                        break;
                    case 7:
                        // 已拥有该商品，查询未消耗订单并消耗
                        queryHistory(payParams,"BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED");
                        break;
                    case 8:
                        uploadPayError("ITEM_NOT_OWNED",msg,"");
                        if (mListener != null) {
                            mListener.onPlayError("No purchase--Error code：" + billingResult.getResponseCode() + msg);
                        }
                        break;
                    case -1:
                        uploadPayError("SERVICE_DISCONNECTED",msg,"");
                        if (mListener != null) {
                            mListener.onPlayError("Service not connected--Error code：" + billingResult.getResponseCode() + msg);
                        }
                        break;
                    case -2:
                        uploadPayError("FEATURE_NOT_SUPPORTED",msg,"");
                        if (mListener != null) {
                            mListener.onPlayError("Payment function not supported--Error code：" + billingResult.getResponseCode() + msg);
                        }
                        break;
                    case -3:
                        uploadPayError("SERVICE_TIMEOUT",msg,"");
                        if (mListener != null) {
                            mListener.onPlayError("Service connection timeout--Error code：" + billingResult.getResponseCode() + msg);
                        }
                        break;
                    default:
                        if (mListener != null) {
                            mListener.onPlayError("unknown error--Error code：" + billingResult.getResponseCode() + msg);
                        }
                        break;
                }
            }
        }

    };

    /**
     * 消费
     * puchaseToken 购买完成回调里面可以获得到
     */
    private void consume(final String puchaseToken, int type) {
        // Consuming an in-app purchase is what lets the same product be bought again, so this runs
        // only after the backend has accepted the purchase or while sweeping up old purchases.
        LeLanLog.d(TAG+"consume");

        // An empty token only produces an error log; no Play call is made.
        if (!TextUtils.isEmpty(puchaseToken)) {
            // On a connected client the consume result is written to the collection log with the
            // token and account id, and nothing else is done with it.
            if (mBillingClient.isReady()) {
                ConsumeParams consumeParams =
                        ConsumeParams.newBuilder()
                                .setPurchaseToken(puchaseToken)
                                .build();
                mBillingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
                    @Override
                    public void onConsumeResponse(BillingResult billingResult, String msg) {
                        try {
                            // Any exception while building this entry, such as from the LeLanSDK
                            // login data lookups, is caught, so the debug logs below still run.
                            LogCollectionUtil.getInstance().logCollect(3,"SDK_GOOGLE_PAY_GOOGLE_CONSUME_RESPONSE","Code:"+billingResult.getResponseCode()+" message:"+billingResult.getDebugMessage()+"purchaseToken："+puchaseToken+"\n账号："+ LeLanSDK.getInstance().getLoginData().getData().getAccount_id()+"\n");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        LeLanLog.d(TAG+"GooglePlayHelper consume ResponseCode: " + billingResult.getResponseCode());
                        LeLanLog.d(TAG+"GooglePlayHelper consume DebugMessage: " + billingResult.getDebugMessage());
                    }
                });
            } else {
                // On a disconnected client this method reconnects and consumes after an OK setup.
                // That consume result, a failed setup and a disconnect are all ignored without
                // logging.
                mBillingClient.startConnection(new BillingClientStateListener() {
                    @Override
                    public void onBillingSetupFinished(BillingResult billingResult) {
                        if (billingResult != null && billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            ConsumeParams consumeParams =
                                    ConsumeParams.newBuilder()
                                            .setPurchaseToken(puchaseToken)
                                            .build();
                            mBillingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
                                @Override
                                public void onConsumeResponse(BillingResult billingResult, String msg) {

                                }
                            });
                        }
                    }

                    @Override
                    public void onBillingServiceDisconnected() {

                    }
                });
            }

        } else {
            LeLanLog.e(TAG, "puchaseToken为空" + ",消费失败");
        }

    }

    /**
     * 购买历史,获取未消耗订单进行消耗
     */
    public void queryHistory(LeLanPayParams parames , String type) {
        LeLanLog.d("GooglePlayHelper queryHistory type = " +type);
        // The whole body sits in this try block. When mBillingClient is still null, as when this
        // public method runs before pay or startConnection, isReady throws and the catch below
        // only logs the exception.
        try {
            LeLanLog.d("GooglePlayHelper queryHistory type = " +mBillingClient.isReady());
            if (mBillingClient.isReady()) {
                final QueryPurchasesParams queryPurchaseParams = QueryPurchasesParams
                        .newBuilder()
                        .setProductType(BillingClient.SkuType.INAPP)
                        .build();
                mBillingClient.queryPurchasesAsync(queryPurchaseParams, new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {
                        LeLanLog.d("GooglePlayHelper queryHistory billingResult = " +billingResult.getResponseCode());
                        LeLanLog.d("GooglePlayHelper queryHistory billingResult = " +billingResult.getDebugMessage());
                        LeLanLog.d("GooglePlayHelper queryHistory list = " +list.size());
                        // Continues only on an OK response with at least one purchase; anything
                        // else logs the empty-list message.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK&&list.size() > 0) {
                            for (int i = 0; i < list.size(); i++) {
                                LeLanLog.e(TAG,"GooglePlayHelper queryHistory 所有订单"+list.get(i).toString());
                                LeLanLog.e(TAG,"GooglePlayHelper queryHistory 查询到未消耗订单"+list.get(i).toString());
                                LeLanLog.e(TAG,"GooglePlayHelper queryHistory list.get(i).getPurchaseState():" + list.get(i).getPurchaseState());
                                // Only entries in the PURCHASED state are consumed, so pending
                                // purchases stay owned. Every entry, consumed or not, is still
                                // written to the collection log as a re-consume.
                                if (list.get(i).getPurchaseState()==Purchase.PurchaseState.PURCHASED) {
                                    consume(list.get(i).getPurchaseToken(),CONSUME_ONE);
                                }
                                try {
                                    LogCollectionUtil.getInstance().logCollect(3,"SDK_GOOGLE_PAY_RE-CONSUME","补消耗订单，参数："+list.get(i).toString()+"\n账号："+ LeLanSDK.getInstance().getLoginData().getData().getAccount_id()+"\n");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                        } else {
                            LeLanLog.e(TAG,"GooglePlayHelper queryHistory 查询到的未消耗订单列表为空");
                        }


                    }
                });
            }else {
                // When not connected, this path opens a connection and then runs the same purchase
                // query from the new setup callback.
                mBillingClient.startConnection(new BillingClientStateListener() {

                    @Override
                    public void onBillingSetupFinished(BillingResult billingResult) {
                        if (billingResult != null && billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            // 直接拿订单消耗
                            QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder()
                                    .setProductType(BillingClient.SkuType.INAPP)
                                    .build();
                            mBillingClient.queryPurchasesAsync(queryPurchasesParams, new PurchasesResponseListener() {
                                @Override
                                public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {
                                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list.size() > 0) {
                                        for (int i = 0; i < list.size(); i++) {
                                            LeLanLog.e(TAG, "onQueryPurchasesResponse 所有订单"+list.get(i).toString());
                                            LeLanLog.e(TAG, "onQueryPurchasesResponse 查询到未消耗订单"+list.get(i).toString());
                                            LeLanLog.e(TAG, "onQueryPurchasesResponse list.get(i).getPurchaseState()" + list.get(i).getPurchaseState());

                                            // Unlike the ready branch, this path passes every
                                            // returned purchase to consume without checking its
                                            // state.
                                            consume(list.get(i).getPurchaseToken(),CONSUME_THREE);

                                            try {
                                                LogCollectionUtil.getInstance().logCollect(3,"SDK_GOOGLE_PAY_RE-CONSUME","补消耗订单，参数："+list.get(i).toString()+"\n账号："+ LeLanSDK.getInstance().getLoginData().getData().getAccount_id()+"\n");
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                    } else {
                                        LeLanLog.e(TAG,"查询到的消耗订单列表为空");
                                    }


                                }
                            });
                        }
                    }

                    @Override
                    public void onBillingServiceDisconnected() {

                    }
                });
            }
        } catch (Exception e) {
            LeLanLog.d("queryHistory Exception = " +e.toString());
            e.printStackTrace();
        }

    }
    //创建订单得到订单号
    private void createOrder() {
        // Needs payParams, a login token and LeLanSDK login data. The request runs in
        // LeLanAsyncTask's background step, and the reply is handled in onPostExecute, which
        // decides whether recharge runs.
        if (payParams != null) {
            Map<String, String> dataMap = new HashMap<>();
            dataMap.put("token", LeLanConfig.login_token);
            dataMap.put("subject",payParams.getProductName());
            dataMap.put("amount",String.valueOf(payParams.getPrice()));
            dataMap.put("product_id",payParams.getProductId());
            dataMap.put("account_id", LeLanSDK.getInstance().getLoginData().getData().getAccount_id());
            dataMap.put("srv_id",payParams.getServerId());
            dataMap.put("srv_name",payParams.getServerName());
            dataMap.put("role_id",payParams.getRoleId());
            dataMap.put("role_name",payParams.getRoleName());
            dataMap.put("role_level",String.valueOf(payParams.getRoleLevel()));
            dataMap.put("role_vip_level",String.valueOf(payParams.getVip()));
            dataMap.put("notify_url",payParams.getPayNotifyUrl());
            dataMap.put("exdata",payParams.getExtension());
            dataMap.put("ad_channel_id","0");
            CommonParameter commonParameter = LeLanSDK.getInstance().getCommonParameter();
            String channelId = commonParameter.getChannel_id();
            // Uses the common parameter's channel id when it is non-empty. Otherwise it uses
            // LeLanConfig.channel_id as a string, so an empty channel id and a config value of 5
            // send "5".
            dataMap.put("channel_id", TextUtils.isEmpty(channelId) ? ""+LeLanConfig.channel_id: channelId);
            dataMap.put("currency_type", payParams.getCurrency());

            LeLanAsyncTask.newBuilder()
                    .setDoInBackground(new IDoInBackground<Void, Integer, CreateOrderBean>() {
                        @Override
                        public CreateOrderBean doInBackground(IPublishProgress<Integer> publicProgress, Void... params) {
                            CreateOrderBean bean = null;
                            try {
                                // The pay channel "google" and the reduce value go with the map.
                                // Any exception leaves bean null, which onPostExecute reports as
                                // "create order failed".
                                bean = LeLanProxy.createOrder( dataMap,  "google", payParams.getReduce());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return bean;
                        }
                    })
                    .setPostExecute(new IPostExecute<CreateOrderBean>() {
                        @Override
                        public void onPostExecute(CreateOrderBean result) {
                            // A null result means the request threw or returned nothing. The
                            // dialog is closed and the generic failure is reported.
                            if (result == null) {
                                ProgressDialogUtil.getInstance().dismissProgressDialog();
                                if (mListener != null) {
                                    mListener.onPlayError("create order failed");
                                }
                                return;
                            }
                            int code = result.getCode();
                            String message = result.getMessage();
                            // Code 0 proceeds only if the activity is still alive and the reply
                            // carries data.
                            if (code == 0) {
                                // If the activity is gone or the reply has no data, the flow ends
                                // with the create-order error.
                                if (mActivityRef.get() != null&&result.getData()!=null) {
                                    LeLanLog.d(TAG+"创建订单"+result.getData().getOrder_id());
                                    try {
                                        LogCollectionUtil.getInstance().logCollect(3,"SDK_GOOGLEPAY_CREATEORDER_SUCCESS","支付参数："+payParams.toString()+"\n订单号："+result.getData().getOrder_id());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // The account id and order id must be set before recharge,
                                    // because recharge copies them into the billing flow
                                    // parameters.
                                    payParams.setAccoutId(LeLanSDK.getInstance().getLoginData().getData().getAccount_id());
                                    payParams.setOrderID(result.getData().getOrder_id());
                                    recharge();
                                } else if (mListener != null) {
                                    mListener.onPlayError("create order failed");
                                }
                            } else if (code == 1003) {
                                Map<String, String> hashMap = new HashMap<>();
                                hashMap.put("token", LeLanSDK.getInstance().getLoginData().getData().getToken());
                                // Code 1003 refreshes the login token and, on success, repeats
                                // createOrder with the same payParams. Each further 1003 refreshes
                                // again, with no limit set in this method. A failed refresh only
                                // closes the dialog and shows a toast; mListener is not called.
                                RefreshTokenUtils.getInstance().refreshToken(new RefreshTokenUtils.RefreshListener() {
                                    @Override
                                    public void onRefreshSuccess(String token) {
                                        createOrder();
                                    }

                                    @Override
                                    public void onRefreshFailure(int code, String message) {
                                        ProgressDialogUtil.getInstance().dismissProgressDialog();
                                        if (mActivityRef.get()!=null) {
                                            ToastUtil.showInfo(mActivityRef.get(), "message=" + message);
                                        }
                                    }
                                });
                                LeLanLog.e("WebPayActivity setWebViewClient  token过期 自动刷新token");
                            } else if (code == 1006) {
                                // Code 1006 closes the dialog and hands the activity to
                                // LeLanSDK.onSwitch. mListener is not called on this path.
                                LeLanLog.e("WebPayActivity setWebViewClient  token非法 跳转重新登录");
                                ProgressDialogUtil.getInstance().dismissProgressDialog();
                                //跳转登录页面
                                LeLanSDK.getInstance().onSwitch(mActivityRef.get());
                            } else {
                                // Any other code reports the backend's code and message. For
                                // example, code 500 with message "x" gives "code=500,msg=x".
                                ProgressDialogUtil.getInstance().dismissProgressDialog();
                                if (mListener != null) {
                                    mListener.onPlayError("code=" + code + ",msg=" + message);
                                }
                                try {
                                    // Both records are inside one try, so an exception from the
                                    // first skips the collection log but not the listener call
                                    // above.
                                    uploadPayError("SDK_GOOGLEPAY_CREATEORDER_FAIL",message,payParams.toString());
                                    LogCollectionUtil.getInstance().logCollect(3,"SDK_GOOGLEPAY_CREATEORDER_FAIL","支付参数："+payParams.toString()+"\n失败原因："+message+"\n地区："+ LeLanSDK.getInstance().getCurrencyType(mActivityRef.get()));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }).start();
        } else {
            if (mListener != null) {
                // Without payParams no request is sent and the caller receives this error
                // directly.
                mListener.onPlayError("支付参数不能为空");
            }
        }
    }
    /**
     * 向服务器发起订单校验请求
     */
    private void uploadToServer(final LeLanPayParams params) {
        // Sends one completed purchase to the backend for verification. The reply decides between
        // consuming and reporting success, refreshing the token and retrying, or handing the order
        // to VerifyOrderUtils polling.
        LeLanLog.e(TAG+"服务器校验order——id："+params.getOrderID());
        try {
            LogCollectionUtil.getInstance().logCollect(3,"SDK_GOOGLEPAY_SUCCESS","支付参数："+payParams.toString()+"\n订单号："+payParams.getOrderID());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // order_id is the backend order from createOrder, trade_no is Play's order number, and
        // purchase_token is the token the backend checks with Play.
        Map dataMap = new HashMap<>();
        dataMap.put("token", LeLanConfig.login_token);
        dataMap.put("subject",params.getProductDesc());
        dataMap.put("amount",String.valueOf(params.getPrice()));
        dataMap.put("product_id",params.getProductId());
        dataMap.put("account_id",params.getAccoutId());
        dataMap.put("srv_id",params.getServerId());
        dataMap.put("role_id",params.getRoleId());
        dataMap.put("notify_url",params.getPayNotifyUrl());
        dataMap.put("exdata",params.getExtension());

        dataMap.put("bundle_ver", GeneralUtils.getAppVersionName(mActivityRef.get()));
        dataMap.put("order_id",params.getOrderID());//订单号
        dataMap.put("trade_no",params.getTradeNo());//Google订单号
        dataMap.put("purchase_token",params.getPurchaseToken());
        // These copies keep this purchase's token and order id for onPostExecute, which runs after
        // the purchase loop may have overwritten the shared payParams.
        final String purchaseToken = params.getPurchaseToken();
        final String orderId = params.getOrderID();
        // Prefers the store currency cached by queryAllGoods. When the product is not cached,
        // getRealCurrency returns "" and the order's own currency is sent instead.
        dataMap.put("real_currency_type", "".equals(getRealCurrency(params.getProductId())) ? params.getCurrency() : getRealCurrency(params.getProductId()));
        // A 0.0 from getRealPrice means the product is not cached, and the order's own price is
        // sent. A cached price of 1.99 is sent as "1.99".
        dataMap.put("real_currency_amount", 0.0 == getRealPrice(params.getProductId()) ? params.getPrice() : "" + getRealPrice(params.getProductId()));

        LeLanAsyncTask.newBuilder()
                .setDoInBackground(new IDoInBackground<Void, Integer, Allbackinfo>() {
                    @Override
                    public Allbackinfo doInBackground(IPublishProgress<Integer> publicProgress, Void... params) {
                        Allbackinfo allbackinfo = null;
                        try {
                            // An exception leaves the result null, which falls to the polling
                            // branch below rather than being reported as an error.
                            allbackinfo = LeLanProxy.verifyOrder(dataMap);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return allbackinfo;
                    }
                })
                .setPostExecute(new IPostExecute<Allbackinfo>() {
                    @Override
                    public void onPostExecute(Allbackinfo result) {
                        LeLanLog.d("服务器校验结果："+result);
                        // The purchase is consumed only after the backend accepts it, so a
                        // purchase that fails verification stays owned. The stored order is then
                        // deleted, and success is reported.
                        if (result != null && result.getCode() == 0) {
                            //服务器校验成功，开始消耗
                            consume(purchaseToken,CONSUME_TWO);
                            VerifyOrderUtils.getInstance(mActivityRef.get()).deleteOrder(orderId);
                            if (mListener != null) {
                                mListener.onPlaySuccess("Purchase successful");
                            }
                        } else if (result != null && result.getCode() == 1003) {
                            //token过期，刷新token
                            Map<String, String> hashMap = new HashMap<>();
                            hashMap.put("token", LeLanSDK.getInstance().getLoginData().getData().getToken());
                            // Code 1003 refreshes the token and sends the same params object
                            // again. A failed refresh only shows a toast, and the listener is not
                            // notified.
                            RefreshTokenUtils.getInstance().refreshToken(new RefreshTokenUtils.RefreshListener() {
                                @Override
                                public void onRefreshSuccess(String token) {
                                    uploadToServer(params);
                                }

                                @Override
                                public void onRefreshFailure(int code, String message) {

                                    if (mActivityRef.get()!=null) {
                                        ToastUtil.showInfo(mActivityRef.get(), "message=" + message);
                                    }
                                }
                            });
                            LeLanLog.e("GooglePlayHelper WebPayActivity setWebViewClient  token过期 自动刷新token");
                        } else {
                            //查询本地未验证成功的订单，启动轮询校验
                            LeLanPayParams verifyPayParames = VerifyOrderUtils.getInstance(mActivityRef.get()).getOrder(orderId);
                            if (verifyPayParames!=null) {
                                VerifyOrderUtils.getInstance(mActivityRef.get()).start(mActivityRef.get(), verifyPayParames);
                            }
                        }
                    }
                }).start();
    }

    /**
     * 查询商品id为 productId 的未消耗订单并提交预约，主要用于 预约功能
     */
    public static  void checkGooglePreRegistrationEntity(Activity activity, String productId, QueryRewardCallback callback){
        // With an empty productId or no SDK context, nothing happens and the callback is never
        // called.
        if (!TextUtils.isEmpty(productId)&& LeLanSDK.getInstance().getContext()!=null) {
            // Uses a separate client per call. Its purchase listener is empty because no billing
            // flow is launched from it.
            BillingClient billingClient = BillingClient.newBuilder(activity)
                    .setListener(new PurchasesUpdatedListener() {
                        @Override
                        public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> list) {

                        }
                    })
                    .enablePendingPurchases()
                    .build();
            //建立和Google服务连接
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder()
                                .setProductType(BillingClient.SkuType.INAPP)
                                .build();
                        billingClient.queryPurchasesAsync(queryPurchasesParams, new PurchasesResponseListener() {
                            @Override
                            public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {
                                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list.size() > 0) {
                                    // Logs the first entry, then scans the product ids of every
                                    // returned purchase for productId.
                                    LeLanLog.e(TAG + "查询到的未消耗的订单数：" + list.get(0).toString());
                                    for (int i = 0; i < list.size(); i++) {
                                        LeLanLog.e(TAG, "所有订单" + list.get(i).toString());
                                        LeLanLog.e(TAG, "查询到未消耗订单" + list.get(i).toString());
                                        LeLanLog.e(TAG, "productId" + productId);
                                        for (int j = 0; j < list.get(i).getProducts().size(); j++) {
                                            LeLanLog.e(TAG + "list.get(i).getProducts().get(j)" + list.get(i).getProducts().get(j));
                                            // The first purchase containing productId is submitted
                                            // and ends the search. Later matches are not looked
                                            // at.
                                            if (list.get(i).getProducts().get(j).equals(productId)) {
                                                Map<String, String> dataMap = new HashMap<>();
                                                dataMap.put("token", LeLanConfig.login_token);
                                                dataMap.put("product_id", productId);
                                                dataMap.put("account_id", LeLanSDK.getInstance().getLoginData().getData().getAccount_id());
                                                dataMap.put("purchase_token", list.get(i).getPurchaseToken());

                                                // The submission result is ignored. The callback
                                                // reports true right away, before the backend has
                                                // replied.
                                                AsynchronousOperationUtil.appointmentSubmit(dataMap, new AllbackinfoListener() {
                                                    @Override
                                                    public void allbackinfosuccess(Allbackinfo allbackinfo) {
                                                    }

                                                    @Override
                                                    public void allbackinfoerror() {
                                                    }
                                                });
                                                callback.onResult(true);
                                                return;
                                            }
                                        }
                                    }
                                    // Reached only when no purchase contains productId.
                                    callback.onResult(false);
                                } else {
                                    LeLanLog.e(TAG + "查询到的消耗订单列表为空");
                                    callback.onResult(false);
                                }


                            }
                        });
                    } else {
                        // A failed setup, like a disconnect below, reports false.
                        callback.onResult(false);
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                    callback.onResult(false);
                }
            });
        }
    }



    /**
     * Google预注册获得奖励 消耗操作
     * @param activity
     * @param registrationInfo
     */
    public static void consumeGooglePreRegistrationEntity(Activity activity, RegistrationInfo registrationInfo, ConsumeRewardCallback consumeRewardCallback){
        // A null activity returns without calling consumeRewardCallback.
        if (activity!=null) {
            // Uses a separate client per call, as in checkGooglePreRegistrationEntity, with an
            // empty purchase listener.
            BillingClient billingClient = BillingClient.newBuilder(activity)
                    .setListener(new PurchasesUpdatedListener() {
                        @Override
                        public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> list) {

                        }
                    })
                    .enablePendingPurchases()
                    .build();
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        //直接拿订单消耗
                        QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder()
                                .setProductType(BillingClient.SkuType.INAPP)
                                .build();
                        billingClient.queryPurchasesAsync(queryPurchasesParams, new PurchasesResponseListener() {
                            @Override
                            public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {
                                LeLanLog.d("consumeGooglePreRegistrationEntity", "onQueryPurchasesResponse");
                                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                    if (list != null&&list.size()>0) {
                                        for (int i = 0; i < list.size(); i++) {
                                            for (int j = 0; j < list.get(i).getProducts().size(); j++) {
                                                LeLanLog.d("consumeGooglePreRegistrationEntity", "list.get(i).getProducts().get(j):" + list.get(i).getProducts().get(j));
                                                // Consumes the first purchase whose product ids
                                                // contain the registration product id, without
                                                // checking its purchase state.
                                                if (list.get(i).getProducts().get(j).equals(registrationInfo.getProductId())) {
                                                    Purchase purchase = list.get(i);
                                                    ConsumeParams consumeParams =
                                                            ConsumeParams.newBuilder()
                                                                    .setPurchaseToken(purchase.getPurchaseToken())
                                                                    .build();
                                                    //消耗操作，消耗成功走 ConsumeResponseListener()对象实现类中的 onConsumeResponse()方法，在回调方法里面请求游戏服务器进行发货
                                                    billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
                                                        @Override
                                                        public void onConsumeResponse(BillingResult billingResult, String msg) {

                                                            LeLanLog.d("consumeGooglePreRegistrationEntity", "onConsumeResponse billingResult:"+billingResult.getResponseCode()+" billingResult.getMessage():"+billingResult.getDebugMessage());

                                                            // The backend is notified only after Play confirms
                                                            // the consumption. The request carries the
                                                            // registration details and the consumed purchase
                                                            // token.
                                                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                                                Map<String, String> dataMap = new HashMap<>();
                                                                dataMap.put("token", LeLanConfig.login_token);
                                                                dataMap.put("bundle_ver", GeneralUtils.getAppVersionName(LeLanSDK.getInstance().getContext()));
                                                                dataMap.put("subject", registrationInfo.getSubject());
                                                                dataMap.put("amount", registrationInfo.getPrice());
                                                                dataMap.put("product_id", registrationInfo.getProductId());
                                                                dataMap.put("account_id",  LeLanSDK.getInstance().getLoginData().getData().getAccount_id());
                                                                dataMap.put("srv_id", registrationInfo.getServerId());
                                                                dataMap.put("srv_name", registrationInfo.getServerName());
                                                                dataMap.put("role_id", registrationInfo.getRoleId());
                                                                dataMap.put("notify_url", registrationInfo.getCallBackUrl());
                                                                dataMap.put("exdata", registrationInfo.getExtension());
                                                                dataMap.put("currency_type", registrationInfo.getCurrency());
                                                                dataMap.put("purchase_token", purchase.getPurchaseToken());

                                                                AsynchronousOperationUtil.appointmentNotify(dataMap, new AllbackinfoListener() {
                                                                    @Override
                                                                    public void allbackinfosuccess(Allbackinfo allbackinfo) {
                                                                        // Only a reply with code 0 counts as a claimed
                                                                        // reward. A null reply or any other code is reported
                                                                        // as a failure asking the user to retry.
                                                                        if (allbackinfo != null && allbackinfo.getCode() == 0) {//领取成功
                                                                            consumeRewardCallback.onSuccess();
                                                                        } else  {
                                                                            consumeRewardCallback.onFail("领取失败，请重新尝试~");
                                                                        }
                                                                    }

                                                                    @Override
                                                                    public void allbackinfoerror() {
                                                                        consumeRewardCallback.onFail("领取失败，请重新尝试~");
                                                                    }
                                                                });
                                                            } else {
                                                                // A failed consumption reports Play's debug message
                                                                // and response code, and the backend is not
                                                                // notified.
                                                                consumeRewardCallback.onFail(billingResult.getDebugMessage()+",fail code:"+billingResult.getResponseCode());
                                                            }
                                                        }
                                                    });
                                                    // Returning here keeps the not-found failure below
                                                    // from firing. The callback instead comes later from
                                                    // the consume or notify step.
                                                    return;
                                                }

                                            }

                                        }
                                        // Reached when no purchase contains the registration
                                        // product id.
                                        consumeRewardCallback.onFail("可领取奖励不存在，请联系客服查询！");
                                    } else {
                                        consumeRewardCallback.onFail("可领取奖励不存在，请联系客服查询！");
                                    }
                                } else {
                                    // A non-OK purchase query reports its response code.
                                    consumeRewardCallback.onFail("异常错误，请重新尝试领取,fail code:"+billingResult.getResponseCode());
                                }

                            }
                        });
                    } else {
                        try {
                            consumeRewardCallback.onFail(billingResult.getDebugMessage()+",fail code:"+billingResult.getResponseCode());
                        } catch (Exception e) {
                            consumeRewardCallback.onFail("异常错误，请重新尝试领取,fail code:"+billingResult.getResponseCode());
                        }
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                    // A dropped connection is reported as a failure asking the user to check the
                    // Google Play connection.
                    consumeRewardCallback.onFail("Google服务连接断开，请检查Google Play连接后再领取");
                }
            });
        }
    }

    /**
     * Packs the error label, message and request parameters into a JSON object and stores it
     * through CrashSPManager with type 2 under the "hwsdk" tag.
     */
    private void uploadPayError(String reason, String message,String request_param) {
        try {
            JSONObject jsonObject=new JSONObject();
            jsonObject.put("pay_error",reason);
            jsonObject.put("message",message);
            jsonObject.put("request_param",request_param);
            // Nothing is stored while CrashHandler has no context, and any exception is swallowed,
            // so error reporting cannot interrupt the payment flow.
            if (CrashHandler.getmContext()!=null) {
                CrashSPManager.getInstance().saveCrashInfo(null,CrashHandler.getmContext(),2,jsonObject,"hwsdk");
            }
        } catch (Exception e) {

        }
    }

    /**
     * 获取真实价格
     */
    private double getRealPrice(String sku) {
        // Converts the cached micros price to currency units rounded to two decimals. 1990000
        // gives 1.99, and 1234567 gives 123.4567 after ×100, which rounds to 123 and then becomes
        // 1.23.
        double price = 0.0;
        List<SkuDetails> skulists = GooglePlayHelper.skulists;
        if (!TextUtils.isEmpty(sku) && skulists!= null) {
            for (int i = 0; i < skulists.size(); i++) {
                if (sku.equals(skulists.get(i).getSku())) {
                    //价格
                    double v = skulists.get(i).getPriceAmountMicros();
                    price = (double) (Math.round(v / 1000000 * 100)) / 100;
                    return price;
                }
            }
        }
        // 0.0 means the product was not found or no cache exists yet. uploadToServer treats this
        // as "use the order's own price".
        return price;
    }
    /**
     * Returns the cached currency code for sku, or "" when it is not cached. uploadToServer treats
     * "" as "use the order's currency".
     */
    private String getRealCurrency(String sku) {
        String priceCurrencyCode = "";
        List<SkuDetails> skulists = GooglePlayHelper.skulists;
        if (!TextUtils.isEmpty(sku) && skulists!= null) {
            for (int i = 0; i < skulists.size(); i++) {
                if (sku.equals(skulists.get(i).getSku())) {
                    priceCurrencyCode = skulists.get(i).getPriceCurrencyCode();
                    return priceCurrencyCode;
                }
            }
        }
        return priceCurrencyCode;
    }

    /**********************************************************商品部分*************************************************/

    /**
     * 查询所有商品
     */
    public static void queryAllGoods(Activity activity, List<String> skuList) {
        // Connects a separate client and fetches in-app details for skuList into the static cache.
        // A null list does nothing, and a failed connection or query leaves the previous cache
        // unchanged.
        if (skuList != null) {
            //设置商品ID集合和商品类型
            SkuDetailsParams skuDetailsParams = SkuDetailsParams.newBuilder().setType(BillingClient.SkuType.INAPP)
                    .setSkusList(skuList)
                    .build();
            BillingClient billingClient = BillingClient.newBuilder(activity)
                    .setListener(new PurchasesUpdatedListener() {
                        @Override
                        public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> list) {

                        }
                    })
                    .enablePendingPurchases()
                    .build();
            //建立和Google服务连接
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    //连接成功，查询商品并缓存结果
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        billingClient.querySkuDetailsAsync(skuDetailsParams, new SkuDetailsResponseListener() {
                            @Override
                            public void onSkuDetailsResponse(@NonNull BillingResult billingResult, @Nullable List<SkuDetails> list) {
                                LeLanLog.i(TAG, "onSkuDetailsResponse" + billingResult.getResponseCode());
                                if (list != null && list.size() > 0) {
                                    // Only a non-empty result replaces the cache, so an empty or
                                    // failed query keeps earlier prices.
                                    skulists = list;
                                    LeLanLog.i(TAG , "打印onSkuDetailsResponse返回值:" + skulists.toString());
                                }
                            }
                        });
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {

                }
            });
        }
    }


    /**
     * 启动连接步骤
     *
     */
    public void startConnection(Activity activity) {
        LeLanLog.d("startConnection");

        // Prepares the shared client ahead of a payment. A later pay call then finds
        // mBillingClient connected and goes straight to order creation.
        mActivityRef = new WeakReference<>(activity);
        if (mBillingClient == null) {
            mBillingClient = BillingClient.newBuilder(mActivityRef.get())
                    .setListener(mPurchasesUpdatedListener)
                    .enablePendingPurchases()
                    .build();
        }
        // Connects only when not already connected. The setup outcome is logged and nothing else
        // is done with it.
        if (!mBillingClient.isReady()) {
            mBillingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    LeLanLog.d("startConnection","billingResult:"+billingResult.getResponseCode()+",msg:"+billingResult.getDebugMessage());
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        if (mBillingClient.isReady()) {
                            LeLanLog.d("startConnection","GooglePlay服务连接成功");
                        }
                    }else{
                        LeLanLog.d("startConnection","GooglePlay服务连接失败");

                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                    LeLanLog.d("GooglePlayHelper","GooglePlay服务连接断开");
                }
            });
        }

    }
}
