package com.taldalia.sdk;

import com.taldalia.sdk.verify.UToken;

/**
 * What the game hears from TaldaLiaSDK.
 */
public interface TaldaLiaSDKListener {

    /** onResult code: the channel SDK is initialised. */
    int CODE_INIT_SUCCESS = 1;
    /** onResult code: the TaldaLia server did not accept the channel login. */
    int CODE_LOGIN_FAIL = 5;

    void onResult(int code, String msg);

    /** The channel login, verified by the TaldaLia server. */
    void onLoginResult(UToken token);

    void onSwitchAccount();

    void onExtendedFunctionInterfaceResult(int functionId, boolean success, String data);
}
