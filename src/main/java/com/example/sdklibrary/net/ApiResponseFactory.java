/*
 * Turns the raw response text of a server call into a parsed result object, choosing the
 * JSONConversion parser by the action string the request was sent with. dataProcess tests the
 * action against WebServerApi constants in order and uses the first exact match. Several login,
 * registration, token and binding actions share the account-login parser, and any action not
 * listed falls through to a generic parser. Any exception from the comparison or the parsing is
 * logged and turned into a null return, so callers must treat null as a failed parse.
 */
package com.example.sdklibrary.net;

import com.example.sdklibrary.utils.log.LeLanLog;

public class ApiResponseFactory {

    private static int code;
    private static String message;

    /**
     * @param action 网络请求接口ACTION
     * @param result 接口返回String
     */
    public static Object dataProcess(String action, String result) {
        // Stays null unless a parser returns normally; the catch block sets it back to null as
        // well.
        Object object = null;
        try {
            // Matching calls equals on action, so a null action throws NullPointerException here,
            // which the catch below turns into a null result.
            if (action.equals(WebServerApi.ACTION_INIT)) {
                LeLanLog.d("initresult=" + result);
                object = JSONConversion.jsonConverToLeLanInfo(result);
            } else if (action.equals(WebServerApi.ACTION_JUDGE_BINDING)) {
                LeLanLog.d("initresult=" + result);
                object = JSONConversion.jsonConverToBindingAccountList(result);
            } else if (action.equals(WebServerApi.ACTION_ACCOUNT_LOGIN)) {
                LeLanLog.d("initresult=" + result);
                // Account login, SMS and phone registration, account binding, token login, both
                // third-party logins and other-account registration all go through
                // jsonConverToAccountLogin, so they yield the same result type; for example
                // ACTION_TOKEN_LOGIN reaches its branch further down and returns what that parser
                // builds.
                object = JSONConversion.jsonConverToAccountLogin(result);
            } else if (action.equals(WebServerApi.ACTION_SMS_REGISTER)) {
                LeLanLog.d("initresult=" + result);
                object = JSONConversion.jsonConverToAccountLogin(result);
            } else if (action.equals(WebServerApi.ACTION_BINDING_SY_ACCOUNT)) {
                LeLanLog.d("initresult=" + result);
                object = JSONConversion.jsonConverToAccountLogin(result);
            } else if (action.equals(WebServerApi.ACTION_PHONE_REGISTER)) {
                LeLanLog.d("initresult=" + result);
                object = JSONConversion.jsonConverToAccountLogin(result);
            } else if (action.equals(WebServerApi.ACTION_GET_REAL_NAME_DATA)) {
                LeLanLog.d("initresult=" + result);
                object = JSONConversion.jsonConverToRealNameinfo(result);
            } else if (action.equals(WebServerApi.ACTION_GET_AGE)) {
                LeLanLog.d("initresult=" + result);
                object = JSONConversion.jsonConverToAntiaddiction(result);
            } else if (action.equals(WebServerApi.ACTION_SMS_REGISTER)) {
                object = JSONConversion.jsonConverToAccountLogin(result);
            } else if (action.equals(WebServerApi.ACTION_GET_REAL_NAME_DATA)) {
                object = JSONConversion.jsonConverToRealNameinfo(result);
            } else if (action.equals(WebServerApi.ACTION_PHONE_BINDING)) {
                object = JSONConversion.jsonConverToBindphone(result);
            } else if (action.equals(WebServerApi.ACTION_TOKEN_LOGIN)) {
                object = JSONConversion.jsonConverToAccountLogin(result);
            } else if (action.equals(WebServerApi.ACTION_REFRESH_TOKEN)) {

                object = JSONConversion.jsonConverToRefreshToken(result);
            } else if (action.equals(WebServerApi.ACTION_GET_VERIFY_CODE_RESET_PASSWORD)) {

                object = JSONConversion.jsonConverToresetpwd(result);
            } else if (action.equals(WebServerApi.ACTION_REAL_NAME)) {

                object = JSONConversion.jsonConverToAuthentication(result);
            } else if (action.equals(WebServerApi.ACTION_OBTAIN_ANNCOUNTEMENT)) {
                object = JSONConversion.jsonConverToAnnouncement(result);
            } else if (action.equals(WebServerApi.ACTION_BIND_THIRD_ACCOUNT)) {
                object = JSONConversion.jsonConverToBindingAccount(result);
            } else if (action.equals(WebServerApi.ACTION_MODIFY_PASSWORD)) {
                // Password reset and both password-modify actions share jsonConverToresetpwd, so
                // their results have the same shape.
                object = JSONConversion.jsonConverToresetpwd(result);
            } else if (action.equals(WebServerApi.ACTION_MODIFY_PASSWORD_WITH_EMAIL)) {

                object = JSONConversion.jsonConverToresetpwd(result);
            } else if (action.equals(WebServerApi.ACTION_FACEBOOK_LOGIN)) {
                object = JSONConversion.jsonConverToAccountLogin(result);
            } else if (action.equals(WebServerApi.ACTION_BINDING_ACCOUT)) {
                object = JSONConversion.jsonConverToAccountLogin(result);
            } else if (action.equals(WebServerApi.ACTION_GOOGLE_LOGIN)) {
                object = JSONConversion.jsonConverToAccountLogin(result);
            } else if (action.equals(WebServerApi.ACTION_OTHER_ACCOUNT_REGISTER)) {
                object = JSONConversion.jsonConverToAccountLogin(result);
            } else if (action.equals(WebServerApi.ACTION_CREATE_ORDER)) {

                object = JSONConversion.jsonConverToCreateOrder(result);
            } else if (action.equals(WebServerApi.ACTION_JUDGE_BINDING_EMAIL)) {
                // The email binding check reuses the third-party binding parser, not the
                // jsonConverToBindingAccountList parser used for ACTION_JUDGE_BINDING.
                object = JSONConversion.jsonConverToBindingAccount(result);
            } else if (action.equals(WebServerApi.ACTION_GET_GOOD_IDS)) {
                object = JSONConversion.jsonConverToGetGoodIds(result);
            } else if (action.equals(WebServerApi.ACTION_GET_BRAINTREE_TOKEN)) {
                object = JSONConversion.jsonConverToBrainTreeToken(result);
            } else if (action.equals(WebServerApi.ACTION_ACCOUNT_REGISTER)) {
                object = JSONConversion.jsonConverToAccountRegisterData(result);
            } else {
                LeLanLog.d("initresult=" + result);
                // An action that matches no branch above is parsed with the generic
                // jsonConverToAllbackinfo, so an unlisted action still yields an object unless
                // parsing fails.
                object = JSONConversion.jsonConverToAllbackinfo(result);
            }
        } catch (Exception e) {
            // Catches every exception, not only JSON errors, so a parser fault and a null action
            // look the same to the caller: a null return.
            LeLanLog.e("ApiResponseFactory dataProcess jsonException " + e);
            e.printStackTrace();
            object = null;
        }

        return object;
    }


}
