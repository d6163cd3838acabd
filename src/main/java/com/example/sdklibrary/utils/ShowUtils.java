package com.example.sdklibrary.utils;

import android.content.Context;

/**
 * The icon of an account's login type, as WelcomeActivity picks it.
 */
public class ShowUtils {

    private static volatile ShowUtils instance;

    private ShowUtils() {
    }

    public static ShowUtils getInstance() {
        if (instance == null) {
            synchronized (ShowUtils.class) {
                if (instance == null) {
                    instance = new ShowUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Drawable id for the user type: 1 guest, 4 Facebook, 5 Google, 8 Twitter, 9 LINE, 10 email,
     * anything else the default picture.
     */
    public int showImgId(Context context, String userType) {
        String name;
        if ("1".equals(userType)) {
            name = "quick_game";
        } else if ("4".equals(userType)) {
            name = "facebook_register";
        } else if ("5".equals(userType)) {
            name = "google_register";
        } else if ("8".equals(userType)) {
            name = "twitter_icon";
        } else if ("9".equals(userType)) {
            name = "line_icon";
        } else if ("10".equals(userType)) {
            name = "email";
        } else {
            name = "default_user_image";
        }
        return ResourceUtil.getDrawableId(context, name);
    }
}
