/*
 * Adapts the channel SDK to the IUser interface. The constructor initialises the LeLanSDKTransfer
 * singleton with the channel params held by TaldaLiaSDK, and most user calls are logged and
 * forwarded to that same singleton. Several results come back through
 * TaldaLiaSDK.onExtendedFunctionInterfaceResult under the requested function id rather than as
 * return values. extendedFunctionInterface dispatches by numeric id in a fixed order: first two
 * privacy pages, then TaldaLiaPlugins, then the channel SDK.
 */
package com.taldalia.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.example.sdklibrary.base.LeLanSDK;
import com.taldalia.sdk.extension.plugin.TaldaLiaPlugins;
import com.taldalia.sdk.extension.plugin.activity.PrivacyActivity;
import com.taldalia.sdk.log.TaldaLiaLog;
import com.taldalia.sdk.utils.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class LeLanUser implements IUser {

    private static final String TAG = "TaldaLiaSDK";

    /**
     * Method names that isSupportMethod reports as supported, looked up through Arrays.contain.
     */
    private String[] supportedMethods = {
            "login",
            "switchLogin",
            "logout",
            "exit",
            "submitExtraData",
            "getCurrChannel",
            "getSubChannel",
            "realName",
            "queryAge",
            "scanningFunction",
            "extendedFunctionInterface",
            "showAccountCenter"
    };

    /**
     * Channel params must already be loaded in TaldaLiaSDK. Any init failure is only printed, so
     * construction always succeeds even if the channel SDK never initialised.
     */
    public LeLanUser(final Activity activity) {
        try {
            Log.e(TAG, "LeLanUser初始化调用成功");
            // The same SDKParams object read here is handed to the transfer singleton, so the
            // channel settings in force at construction are the ones the channel SDK starts with.
            SDKParams sdkParams = TaldaLiaSDK.getInstance().getChannelInfo();
            // initSDK acts on the shared singleton, so later calls from this adapter go to the SDK
            // initialised here.
            LeLanSDKTransfer.getInstance().initSDK(sdkParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return Arrays.contain(supportedMethods, methodName);
    }

    @Override
    public void exit() {
        Log.e(TAG, "LeLanUser" + "exit");
        LeLanSDKTransfer.getInstance().exit();
    }

    @Override
    public void login() {
        Log.e(TAG, "LeLanUser" + "login");
        LeLanSDKTransfer.getInstance().login();
    }

    @Override
    public void loginCustom(String jsonStr) {

    }

    @Override
    public void logout() {
        Log.e(TAG, "LeLanUser" + "logout");
        LeLanSDKTransfer.getInstance().logout();

    }

    @Override
    public void postGiftCode(String giftCode) {

    }


    @Override
    public void queryAntiAddiction() {

    }

    @Override
    public void queryProducts() {

    }


    /**
     * Opens the user center through the transfer singleton and returns false on every call, so the
     * return value carries no success information.
     */
    @Override
    public boolean showAccountCenter() {
        TaldaLiaLog.d("LeLanUser.showAccountCenter()...");
        LeLanSDKTransfer.getInstance().showUserCenter();

        return false;
    }

    @Override
    public void submitExtraData(UserExtraData userExtraData) {

    }

    @Override
    public void extEventFunc(String jsonStr) {
        TaldaLiaLog.d("LeLanUser.extEventFunc()...");
        LeLanSDKTransfer.getInstance().extEventFunc(jsonStr);
    }


    @Override
    public void switchLogin() {
        Log.e(TAG, "LeLanUser" + "switchLogin");
        LeLanSDKTransfer.getInstance().switchLgoin();
    }


    @Override
    public void SpecialPrivilegeDetection(int object) {

    }

    @Override
    public String getCurrChannel(Context context) {
        Log.e(TAG, "LeLanUser" + "getCurrChannel CurrChannel="+TaldaLiaSDK.getInstance().getCurrChannelId());
        // Converts the channel id to text by string concatenation; for example, an id of 12 yields
        // "12". The context argument is not used.
        return TaldaLiaSDK.getInstance().getCurrChannelId()+"";
    }

    @Override
    public String getSubChannel(Context context) {
        // Same conversion as getCurrChannel, applied to the sub-channel id; the context is not
        // used.
        return TaldaLiaSDK.getInstance().getSubChannelId()+"";
    }

    @Override
    public void queryAge(int age) {

    }
    @Override
    public void queryBindPhone(int type) {

    }

    @Override
    public String querySwitchStatus(JSONObject jsonObject) {
        return null;
    }

    @Override
    public void realName() {

    }

    @Override
    public void realNameRegister() {

    }

    @Override
    public void scanningFunction(Context context, String json){
    }

    @Override
    public void userExtraMethodEntrance(int type) {
        TaldaLiaLog.d("TaldaLiaSDK.userExtraMethodEntranceENTER="+type);
        // Only type 1 does anything: it opens customer support with an empty params string. Any
        // other type is only logged.
        switch (type) {
            case 1:
                LeLanSDKTransfer.getInstance().showCustomerSupport("");
                break;
        }
    }

    @Override
    public void extendedFunctionInterface(Context context,int functionId, String params) {
        TaldaLiaLog.d("LeLanUser.extendedFunctionInterface:"+functionId+","+params);
        // Ids 1026 and 1027 are checked before plugins, so they always open PrivacyActivity: the
        // user agreement in mode 1 and the privacy policy in mode 0. Both use the SDK context, not
        // the context argument.
        if (functionId==1026) {
            PrivacyActivity.showPrivacyDetail(TaldaLiaSDK.getInstance().getContext(), 1,
                    "https://portal.example/sdk/en/user_agreement.html");
            return;
        }
        if (functionId == 1027) {
            PrivacyActivity.showPrivacyDetail(TaldaLiaSDK.getInstance().getContext(), 0,
                    "https://portal.example/sdk/en/privacy_policy.html");
            return;
        }
        // When TaldaLiaPlugins returns true, the switch below is skipped. Ids that reach it but
        // match no case fall to the empty default.
        if (TaldaLiaPlugins.getInstance().handleExtendedFunction(context,functionId,params)) return;
        switch (functionId) {
            case 1004:
                LeLanSDKTransfer.getInstance().openBinding();
                break;
            case 1028:
                // Answers immediately through the result callback with the system language
                // reported by the channel SDK.
                TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(1028, true, LeLanSDK.getInstance().getSystemLanguage(TaldaLiaSDK.getInstance().getContext()));
                break;
            // Ids 1010 and 8 share one path, and this method reports no result for them.
            case 1010:
            case 8:
                LeLanSDKTransfer.getInstance().getGoodsPrice(params);
                break;
            case 3008:
                // Unlike 1010, id 3008 takes the return value of getGoodsPrice2 and reports it at
                // once as a success.
                TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(3008, true, LeLanSDKTransfer.getInstance().getGoodsPrice2(params));
                break;
            case 3006:
                LeLanSDKTransfer.getInstance().judgePreRegisterQueryGoods(params);
                break;
            // Ids 3004 and 3007 both run the pre-register goods query with the raw params.
            case 3004:
            case 3007:
                LeLanSDKTransfer.getInstance().preRegisterQueryGoods(params);
                break;
            case 3001:
                LeLanSDKTransfer.getInstance().googleEval();
                break;
            case 3009:
                LeLanSDKTransfer.getInstance().translate(params);
                break;
            case 4002:
                LeLanSDKTransfer.getInstance().shareWithFacebook(params);
                break;
            case 4005:
                LeLanSDKTransfer.getInstance().openFacebookApp();
                break;
            case 1003:
                LeLanSDKTransfer.getInstance().getCurrencyType();
                break;
            case 1025:
                // Bound status is taken from the transfer's cached binded flag first, then from
                // LeLanSDK.isBinding. Either being true reports success; only when both are false
                // is failure reported.
                if (LeLanSDKTransfer.getInstance().binded){
                    TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(1025, true, "账号已绑定");
                }else {
                    if (LeLanSDK.getInstance().isBinding()) {
                        TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(1025, true, "账号已绑定");
                    } else {
                        TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(1025, false, "账号未绑定");
                    }
                }
                break;
            case 1031:
                LeLanSDKTransfer.getInstance().setSdkLanguage(params);
                break;
            // 在 WhatsApp 上获取在线支持
            case 1058:
                try {
                    // params must be a JSON object string. A parse or put failure is only printed,
                    // and nothing is opened or reported. For params {"msg":"hi"}, the opened
                    // payload also carries project_id, app_id and account_id, overwriting any
                    // caller keys with those names.
                    JSONObject jsonObject = new JSONObject(params);
                    jsonObject.put("project_id",LeLanSDK.getInstance().getCommonParameter().getProjectId());
                    jsonObject.put("app_id",LeLanSDK.getInstance().getCommonParameter().getAppId());
                    jsonObject.put("account_id",LeLanSDK.getInstance().getLoginData().getData().getAccount_id());
                    LeLanSDK.getInstance().openWhatApp(TaldaLiaSDK.getInstance().getContext(),jsonObject.toString());
                }catch (JSONException e){
                    e.printStackTrace();
                }
                break;
            case 1022:
                // Unlike userExtraMethodEntrance type 1, this passes the caller's params on to
                // customer support.
                LeLanSDKTransfer.getInstance().showCustomerSupport(params);
                break;
            default:
                break;
        }
    }

    @Override
    public String parameterObtainInterface(Context activity, int functionId, String params) {
        // Returns null for every function id.
        return null;
    }


    @Override
    public String getChannelDealer(Context context) {
        // A fixed dealer string, independent of the context.
        return "taldalia";
    }

    @Override
    public String getADParams(Context context) {
        return "";
    }
}
