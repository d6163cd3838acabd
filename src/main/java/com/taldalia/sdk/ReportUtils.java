/*
 * Sends game and account events to several analytics back ends through the LeLanSDK singleton,
 * using four static switches that init reads from SDKParams. The fixed hooks onActive, onLogin,
 * onRegister and onStartPay each send one fixed event name per enabled back end. onReport parses a
 * JSON string, maps its eventType to a code and, per code, submits role data, sends fixed or
 * data-derived event names, or forwards thirdEventName to one back end. Nothing checks that init
 * ran first; before it, every switch is false, so the fixed hooks send nothing.
 */
package com.taldalia.sdk;

import android.text.TextUtils;

import com.example.sdklibrary.base.LeLanSDK;
import com.example.sdklibrary.bean.UserExtraData;
import com.taldalia.sdk.log.TaldaLiaLog;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportUtils {

    /**
     * The four switches are shared static state for every method here; they start false and only
     * init changes them.
     */
    private static boolean reportFirebase = false;//是否上报firebase
    private static boolean reportAppsflyer = false;//是否上报appsflyer
    /**
     * Only onActive, onLogin, onRegister and onStartPay check this switch; onReport ignores it.
     */
    private static boolean obsoleteReport = false;//为true时不上报默认事件
    private static boolean tiktokBusinessReport = false;//是否上报tiktokBusiness投放

    /**
     * Each key is read only if present, so absent keys leave their switch unchanged. init only
     * ever sets switches to true, so calling it again with false values cannot turn a back end
     * off.
     */
    public static void init(SDKParams params) {
        try {
            if (params.contains("reportFirebase") && params.getBoolean("reportFirebase")) {
                reportFirebase = true;
            }
            if (params.contains("reportAppsflyer") && params.getBoolean("reportAppsflyer")) {
                reportAppsflyer = true;
            }
            if (params.contains("obsoleteReport") && params.getBoolean("obsoleteReport")) {
                obsoleteReport = true;
            }

            if (params.contains("tiktokBusinessReport") && params.getBoolean("tiktokBusinessReport")) {
                tiktokBusinessReport = true;
            }
        } catch (Exception e) {
            TaldaLiaLog.d("ReportUtils init error: " + e.getMessage());
        }
    }


    /**
     * Sends no TikTok event, unlike onLogin and onRegister.
     */
    public static void onActive() {
        if (obsoleteReport) {
            return;
        }
        if (reportFirebase) {
            TaldaLiaLog.d("firebaseLogEvent first_open");
            LeLanSDK.getInstance().firebaseLogEvent("first_open", null);
        }
        if (reportAppsflyer) {
            TaldaLiaLog.d("appsFlyerLogEvent af_first_open");
            LeLanSDK.getInstance().appsFlyerLogEvent("af_first_open", null);
        }
    }

    /**
     * Each enabled back end gets its own name for the same login: "login" for Firebase, "af_login"
     * for AppsFlyer and "Login" for TikTok.
     */
    public static void onLogin() {
        if (obsoleteReport) {
            return;
        }
        if (reportFirebase) {
            TaldaLiaLog.d("firebaseLogEvent login");
            LeLanSDK.getInstance().firebaseLogEvent("login", null);
        }
        if (reportAppsflyer) {
            TaldaLiaLog.d("appsFlyerLogEvent af_login");
            LeLanSDK.getInstance().appsFlyerLogEvent("af_login", null);
        }
        if (tiktokBusinessReport) {
            //上报tiktok
            LeLanSDK.getInstance().trackTiktokEvent("Login", "");
        }
    }

    /**
     * Same pattern as onLogin, with "sign_up", "af_sign_up" and TikTok "Registration".
     */
    public static void onRegister() {
        if (obsoleteReport) {
            return;
        }
        if (reportFirebase) {
            TaldaLiaLog.d("firebaseLogEvent sign_up");
            LeLanSDK.getInstance().firebaseLogEvent("sign_up", null);
        }
        if (reportAppsflyer) {
            TaldaLiaLog.d("appsFlyerLogEvent af_sign_up");
            LeLanSDK.getInstance().appsFlyerLogEvent("af_sign_up", null);
        }
        if (tiktokBusinessReport) {
            //上报tiktok
            LeLanSDK.getInstance().trackTiktokEvent("Registration", "");
        }
    }


    /**
     * Sends no TikTok event here; TikTok "Checkout" is sent only through onReport with eventType
     * begin_checkout.
     */
    public static void onStartPay() {
        if (obsoleteReport) {
            return;
        }
        if (reportFirebase) {
            TaldaLiaLog.d("firebaseLogEvent begin_checkout");
            LeLanSDK.getInstance().firebaseLogEvent("begin_checkout", null);
        }
        if (reportAppsflyer) {
            TaldaLiaLog.d("appsFlyerLogEvent af_begin_checkout");
            LeLanSDK.getInstance().appsFlyerLogEvent("af_begin_checkout", null);
        }
    }


    /**
     * 上报事件
     * eventType为firebaseReport,appsflyerReport,facebookReport,adjustReport时，使用thirdEventName上报
     * eventType中非内置事件时，firebase上报为：xx，appsflyer上报为：af_xx
     * 字符串格式：'{\"eventType\" : \"roleCreate\",\"serverID\" : \"1\",\"serverName\" : \"1\",\"roleID\" : \"1\",\"roleName\" : \"1\",\"roleCTime\" : 1469964668,\"roleLevel\" : \"1\",\"roleGender\" : \"1\",\"vip\" : \"1\",\"professionID\" : \"1\",\"professionName\" : \"1\",\"moneyNum\" : \"1\",\"power\":\"1\",\"partyName\":\"1\"}'
     *
     * @param data json格式的事件数据
     */
    public static void onReport(String data) {
        // The raw string is logged before parsing, so data that fails to parse still appears in
        // the log.
        TaldaLiaLog.d("onReport data: " + data);

        // Data that does not parse reports nothing. Once the data parses, optString returns ""
        // for any missing key, except payCurrency, which keeps "USD".
        String eventType = "";
        String serverID = "";
        String serverName = "";
        String roleID = "";
        String roleName = "";

        String roleCTime = "0";
        String roleLevel = "0";
        String roleGender = "";
        String vip = "0";
        String professionID = "0";
        String professionName = "";
        String moneyNum = "0";
        String power = "0";
        String partyName = "";
        String dailyActive = "0";

        String innerVersion = "1";

        String thirdEventName = "";
        String payAmount = "";
        String payCurrency = "USD";

        //解析data
        try {
            JSONObject eventData = new JSONObject(data);
            // optString turns numbers into text, so "roleCTime" : 1469964668 becomes "1469964668";
            // numeric fields such as roleLevel may come as JSON numbers or strings.
            eventType = eventData.optString("eventType");
            serverID = eventData.optString("serverID");
            serverName = eventData.optString("serverName");
            roleID = eventData.optString("roleID");
            roleName = eventData.optString("roleName");
            roleCTime = eventData.optString("roleCTime");
            roleLevel = eventData.optString("roleLevel");
            roleGender = eventData.optString("roleGender");
            vip = eventData.optString("vip");
            professionID = eventData.optString("professionID");
            professionName = eventData.optString("professionName");
            moneyNum = eventData.optString("moneyNum");
            power = eventData.optString("power");
            partyName = eventData.optString("partyName");
            dailyActive = eventData.optString("dailyActive");
            innerVersion = eventData.optString("innerVersion");

            //其他
            thirdEventName = eventData.optString("thirdEventName");
            payAmount = eventData.optString("payAmount");
            payCurrency = eventData.optString("payCurrency", payCurrency);

        } catch (Exception e) {
            // Returning here skips both switches, so input that is not JSON sends nothing.
            TaldaLiaLog.d("extEventFunc json error: " + e.getMessage());
            return;
        }

        //处理上报
        try {
            // Unmatched names keep -1 and go to the default branch.
            int eventType_code = -1;
            // Maps names to codes so that the dispatch below can use int cases; an empty eventType
            // also matches no case and falls to default.
            switch (eventType) {
                case "roleCreate":
                    eventType_code = 0;
                    break;
                case "roleLogin":
                    eventType_code = 1;
                    break;
                case "roleUp":
                    eventType_code = 2;
                    break;
                case "vipUp":
                    eventType_code = 3;
                    break;
                case "tutorialComplete":
                    eventType_code = 4;
                    break;
                case "achievementsUnlock":
                    eventType_code = 5;
                    break;
                case "stageClear":
                    eventType_code = 6;
                    break;
                case "firebaseReport":
                    eventType_code = 7;
                    break;
                case "adjustReport":
                    eventType_code = 8;
                    break;
                case "appsflyerReport":
                    eventType_code = 9;
                    break;
                case "facebookReport":
                    eventType_code = 10;
                    break;
                case "purchase":
                    eventType_code = 11;
                    break;
                case "level_achieved":
                    eventType_code = 12;
                    break;
                case "join_group":
                    eventType_code = 13;
                    break;
                case "begin_checkout":
                    eventType_code = 14;
                    break;
            }

            // Cases 0 to 6 are game events with fixed handling, 7 to 10 forward thirdEventName to
            // a single back end, 11 to 14 go to TikTok only, and every other name goes through
            // default.
            switch (eventType_code) {
                case 0://创建角色
                    // Integer.parseInt needs roleLevel and vip to hold whole numbers; a missing
                    // key gives "", which throws NumberFormatException. The outer catch logs it
                    // and nothing for this event is sent, including the Firebase and AppsFlyer
                    // events below.
                    UserExtraData userExtraData = new UserExtraData();
                    userExtraData.setRoleID(roleID);
                    userExtraData.setRoleLevel(Integer.parseInt(roleLevel));
                    userExtraData.setRoleName(roleName);
                    userExtraData.setServerID(serverID);
                    userExtraData.setServerName(serverName);
                    userExtraData.setRoleVipLevel(Integer.parseInt(vip));
                    // Cases 0, 1 and 2 build the same UserExtraData and differ in this type only:
                    // 2 for role creation, 3 for role login, 4 for level up.
                    userExtraData.setDataType(2);
                    LeLanSDK.getInstance().submitExtraData(userExtraData);

                    //firebase上报
                    if (reportFirebase) {
                        TaldaLiaLog.d("firebaseLogEvent create_role");
                        LeLanSDK.getInstance().firebaseLogEvent("create_role", null);
                    }
                    if (reportAppsflyer) {
                        TaldaLiaLog.d("appsFlyerLogEvent af_create_role");
                        LeLanSDK.getInstance().appsFlyerLogEvent("af_create_role", null);
                    }
                    if (tiktokBusinessReport) {
                        //上报tiktok
                        LeLanSDK.getInstance().trackTiktokEvent("Create Role", "");
                    }
                    break;
                case 1://角色登录
                    // Role login only submits role data; no analytics event is sent for it.
                    UserExtraData userExtraData1 = new UserExtraData();
                    userExtraData1.setRoleID(roleID);
                    userExtraData1.setRoleLevel(Integer.parseInt(roleLevel));
                    userExtraData1.setRoleName(roleName);
                    userExtraData1.setServerID(serverID);
                    userExtraData1.setServerName(serverName);
                    userExtraData1.setRoleVipLevel(Integer.parseInt(vip));
                    userExtraData1.setDataType(3);
                    LeLanSDK.getInstance().submitExtraData(userExtraData1);
                    break;
                case 2://角色升级
                    UserExtraData userExtraData2 = new UserExtraData();
                    userExtraData2.setRoleID(roleID);
                    userExtraData2.setRoleLevel(Integer.parseInt(roleLevel));
                    userExtraData2.setRoleName(roleName);
                    userExtraData2.setServerID(serverID);
                    userExtraData2.setServerName(serverName);
                    userExtraData2.setRoleVipLevel(Integer.parseInt(vip));
                    userExtraData2.setDataType(4);
                    LeLanSDK.getInstance().submitExtraData(userExtraData2);

                    //firebase上报
                    if (reportFirebase) {
                        // The event name carries the level text unchanged, so roleLevel "15" sends
                        // "Level_15" to Firebase and "af_Level_15" to AppsFlyer.
                        TaldaLiaLog.d("firebaseLogEvent Level_" + roleLevel);
                        LeLanSDK.getInstance().firebaseLogEvent("Level_" + roleLevel, null);
                    }
                    if (reportAppsflyer) {
                        TaldaLiaLog.d("appsFlyerLogEvent af_Level_" + roleLevel);
                        LeLanSDK.getInstance().appsFlyerLogEvent("af_Level_" + roleLevel, null);
                    }

                    if (tiktokBusinessReport) {
                        //上报tiktok
                        JSONObject json_increaselevel = new JSONObject();
                        try {
                            json_increaselevel.put("value", roleLevel);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        LeLanSDK.getInstance().trackTiktokEvent("DetailedLevel", json_increaselevel.toString());
                    }
                    break;
                case 3://vip等级提升
                    //firebase上报
                    if (reportFirebase) {
                        // The vip text is appended directly: vip "3" sends "vip3" and "af_vip3".
                        // This case does not parse vip, so non-numeric text is also sent.
                        TaldaLiaLog.d("firebaseLogEvent vip" + vip);
                        LeLanSDK.getInstance().firebaseLogEvent("vip" + vip, null);
                    }
                    if (reportAppsflyer) {
                        TaldaLiaLog.d("appsFlyerLogEvent af_vip" + vip);
                        LeLanSDK.getInstance().appsFlyerLogEvent("af_vip" + vip, null);
                    }
                    break;
                case 4://新手指引完成，Tiktok
                    // Runs whatever the switches are; only the Firebase, AppsFlyer and TikTok
                    // calls below depend on them.
                    LeLanSDK.getInstance().logCompletedTutorialEvent(TaldaLiaSDK.getInstance().getContext(), "");
                    //firebase上报
                    if (reportFirebase) {
                        TaldaLiaLog.d("firebaseLogEvent tutorial_complete");
                        LeLanSDK.getInstance().firebaseLogEvent("tutorial_complete", null);
                    }
                    if (reportAppsflyer) {
                        TaldaLiaLog.d("appsFlyerLogEvent af_tutorial_complete");
                        LeLanSDK.getInstance().appsFlyerLogEvent("af_tutorial_complete", null);
                    }
                    if (tiktokBusinessReport) {
                        //上报tiktok
                        LeLanSDK.getInstance().trackTiktokEvent("Complete Tutorial", "");
                    }
                    break;
                case 5://成就解锁，Tiktok
                    // Like case 4, this call does not depend on a switch.
                    LeLanSDK.getInstance().logUnlockedAchievementEvent(TaldaLiaSDK.getInstance().getContext(), "");
                    if (tiktokBusinessReport) {
                        //上报tiktok
                        LeLanSDK.getInstance().trackTiktokEvent("Unlock Achievement", "");
                    }
                    break;
                case 6://完成关卡，Tiktok
                    // Only this call is made for stageClear; no switch is checked.
                    LeLanSDK.getInstance().logAchievedLevelEvent(TaldaLiaSDK.getInstance().getContext(), "");
                    break;
                case 7://firebaseReport
                    TaldaLiaLog.d("firebaseReport");
                    // Cases 7 to 10 send thirdEventName without checking reportFirebase or
                    // reportAppsflyer, and an empty thirdEventName is passed as it is.
                    LeLanSDK.getInstance().firebaseLogEvent(thirdEventName, null);
                    break;
                case 8://adjustReport
                    // A non-empty payAmount picks the pay event, with the amount text and
                    // payCurrency ("USD" if the key is absent) passed through unchanged.
                    if (!TextUtils.isEmpty(payAmount)) {
                        LeLanSDK.getInstance().adjustPayEvent(thirdEventName, payAmount, payCurrency);
                    } else {
                        LeLanSDK.getInstance().adjustNormalEvent(thirdEventName);
                    }
                    break;
                case 9://appsflyerReport
                    TaldaLiaLog.d("appsflyerReport");
                    if (!TextUtils.isEmpty(payAmount)) {
                        // payAmount goes into af_revenue as sent, with no unit change; the default
                        // branch below divides by 100 instead.
                        HashMap<String, String> eventValues = new HashMap<>();
                        eventValues.put("af_revenue", payAmount);
                        eventValues.put("af_purchase_currency", payCurrency);
                        LeLanSDK.getInstance().appsFlyerLogEvent(thirdEventName, eventValues);
                    } else {
                        LeLanSDK.getInstance().appsFlyerLogEvent(thirdEventName, null);
                    }
                    break;
                case 10://facebookReport
                    LeLanSDK.getInstance().facebookLogEvent(thirdEventName, null);
                    break;
                case 11://purchase
                    if (tiktokBusinessReport) {
                        // Purchase is sent to TikTok only; with the switch off this event sends
                        // nothing. Currency and value are the raw strings, e.g.
                        // {"Currency":"USD","value":"4.99"}.
                        JSONObject json_purchase = new JSONObject();
                        try {
                            json_purchase.put("Currency", payCurrency);
                            json_purchase.put("value", payAmount);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        LeLanSDK.getInstance().trackTiktokEvent("Purchase", json_purchase.toString());
                    }
                    break;
                case 12:
                    if (tiktokBusinessReport) {
                        //上报tiktok
                        LeLanSDK.getInstance().trackTiktokEvent("Achieve Level", "");
                    }
                    break;
                case 13:
                    if (tiktokBusinessReport) {
                        //上报tiktok
                        LeLanSDK.getInstance().trackTiktokEvent("JoinGroup", "");
                    }
                    break;
                case 14:
                    if (tiktokBusinessReport) {
                        //上报tiktok
                        LeLanSDK.getInstance().trackTiktokEvent("Checkout", "");
                    }
                    break;
                // Any other name is sent as is to Firebase and with an "af_" prefix to AppsFlyer,
                // e.g. eventType "shop_open" sends "shop_open" and "af_shop_open".
                default:
                    TaldaLiaLog.d("default eventType: " + eventType);
                    if (reportFirebase) {
                        TaldaLiaLog.d("firebaseLogEvent " + eventType);

                        if (!eventType.equals("purchase")) {
                            LeLanSDK.getInstance().firebaseLogEvent(eventType, null);
                        }
                    }
                    if (reportAppsflyer) {
                        TaldaLiaLog.d("appsFlyerLogEvent af_" + eventType);
                        if (!TextUtils.isEmpty(payAmount)) {
                            HashMap<String, String> eventValues = new HashMap<>();
                            // payAmount is read as whole cents: "1999" becomes 19.99 and formats
                            // to "19.99"; Locale.US keeps a dot as the decimal separator. Text
                            // such as "19.99" makes parseInt throw; the outer catch logs it after
                            // the Firebase event has already gone.
                            String priceDollar = String.format(Locale.US, "%.2f", (double) (Integer.parseInt(payAmount)) / 100);//美分计费
                            eventValues.put("af_revenue", priceDollar);
                            eventValues.put("af_purchase_currency", payCurrency);
                            LeLanSDK.getInstance().appsFlyerLogEvent("af_" + eventType, eventValues);
                        } else {
                            LeLanSDK.getInstance().appsFlyerLogEvent("af_" + eventType, null);
                        }
                    }
                    break;
            }

        } catch (Exception e) {
            // Catches parse failures and exceptions from the LeLanSDK calls for every case, so
            // onReport itself never throws after parsing.
            TaldaLiaLog.d("extEventFunc Exception: " + e.getMessage());
        }
    }

}
