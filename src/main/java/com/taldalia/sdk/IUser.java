/*
 * Declares the account calls a channel plug-in answers. TaldaLiaSDK keeps one, created in init as
 * LeLanUser, and forwards the game's calls to it. Where a Context is asked, it passes its stored
 * game activity.
 */
package com.taldalia.sdk;

import android.content.Context;

import org.json.JSONObject;

/**
 * A channel's account plugin: the calls the game makes through TaldaLiaSDK.
 */
public interface IUser {

    /**
     * TaldaLiaSDK.isSupportMethod is true when either this plug-in or the ad plug-in answers true
     * for the name.
     */
    boolean isSupportMethod(String methodName);

    void login();

    void loginCustom(String jsonStr);

    void logout();

    void exit();

    void switchLogin();

    void postGiftCode(String giftCode);

    void queryAntiAddiction();

    void queryProducts();

    /**
     * The result reaches the game unchanged; TaldaLiaSDK returns false while no plug-in has been
     * created.
     */
    boolean showAccountCenter();

    void submitExtraData(UserExtraData userExtraData);

    void extEventFunc(String jsonStr);

    void SpecialPrivilegeDetection(int object);

    String getCurrChannel(Context context);

    String getSubChannel(Context context);

    void queryAge(int age);

    void queryBindPhone(int type);

    String querySwitchStatus(JSONObject jsonObject);

    void realName();

    void realNameRegister();

    void scanningFunction(Context context, String json);

    void userExtraMethodEntrance(int type);

    void extendedFunctionInterface(Context context, int functionId, String params);

    String parameterObtainInterface(Context activity, int functionId, String params);

    String getChannelDealer(Context context);

    String getADParams(Context context);
}
