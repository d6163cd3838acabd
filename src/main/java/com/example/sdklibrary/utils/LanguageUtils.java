package com.example.sdklibrary.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * The SDK's texts by string-resource name, and the language the SDK's screens use.
 */
public class LanguageUtils {

    /** Key of the language chosen by the game; BaseActivity.attachBaseContext reads it. */
    private static final String LANGUAGE_KEY = "lanuage_type";

    /**
     * The text of the string resource called name, in the context's language, or "" when the
     * resource does not exist (an unset setting such as line_channelId reads as "").
     */
    public static String lanuage(Context context, String name) {
        int id = ResourceUtil.getStringId(context, name);
        if (id == 0) {
            return "";
        }
        return context.getString(id);
    }

    /**
     * Makes the SDK use the language code (the codes BaseActivity.setLocale knows: vn/vi, zh,
     * cn, ko, th, else English): saved for the screens opened from now on, and applied to the
     * given context's and the application's resources, which lanuage reads.
     */
    @SuppressWarnings("deprecation")
    public static void changeAppLanguage(Context context, String language) {
        SharedPreferencesUtils.setParam(context, LANGUAGE_KEY, language);
        Locale locale = toLocale(language);
        Locale.setDefault(locale);
        updateResources(context.getResources(), locale);
        Context app = context.getApplicationContext();
        if (app != null && app.getResources() != context.getResources()) {
            updateResources(app.getResources(), locale);
        }
    }

    @SuppressWarnings("deprecation")
    private static void updateResources(Resources resources, Locale locale) {
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    private static Locale toLocale(String language) {
        if ("vn".equals(language) || "vi".equals(language)) {
            return new Locale("vi", "VN");
        } else if ("zh".equals(language)) {
            return new Locale("zh", "TW");
        } else if ("cn".equals(language)) {
            return new Locale("zh", "CN");
        } else if ("ko".equals(language)) {
            return new Locale("ko", "KR");
        } else if ("th".equals(language)) {
            return new Locale("th", "TH");
        }
        return new Locale("en", "US");
    }
}
