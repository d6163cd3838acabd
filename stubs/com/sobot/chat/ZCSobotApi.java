// Stand-in for the Sobot chat SDK's ZCSobotApi: records the app key given at init and each chat opened with its user
// data (an Information without an app key gets the init key); a chat before init is not opened.
// Test calls: ZCSobotApi.testAppKey(); testOpenedChats() -> List<Information>; testReset().
package com.sobot.chat;

import android.content.Context;
import android.text.TextUtils;

import com.sobot.chat.api.model.Information;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ZCSobotApi {
    private static volatile String appKey;
    private static volatile String partnerId;
    private static final List<Information> openedChats = Collections.synchronizedList(new ArrayList<Information>());

    public static void initSobotSDK(Context context, String key, String partnerid) {
        appKey = key;
        partnerId = partnerid;
    }

    public static void openZCChat(Context context, Information info) {
        if (appKey == null || info == null) {
            return;
        }
        if (TextUtils.isEmpty(info.getApp_key())) {
            info.setApp_key(appKey);
        }
        if (TextUtils.isEmpty(info.getPartnerid())) {
            info.setPartnerid(partnerId);
        }
        openedChats.add(info);
    }

    public static String testAppKey() {
        return appKey;
    }

    public static List<Information> testOpenedChats() {
        return openedChats;
    }

    public static void testReset() {
        appKey = null;
        partnerId = null;
        openedChats.clear();
    }
}
