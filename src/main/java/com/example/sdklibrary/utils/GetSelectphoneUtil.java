package com.example.sdklibrary.utils;

import android.content.Context;

import com.example.sdklibrary.bean.SelectPhone;

import java.io.File;
import java.util.List;

/**
 * The last saved account (the first of a saved list), from the app's settings or a file.
 */
public class GetSelectphoneUtil {

    /** The first account of the list saved under key, or null when there is none. */
    public static SelectPhone GetSelectPhone(Context context, String key) {
        return first(SharedPreferencesUtils.getSelectBean(context, key));
    }

    /** The first account of the list saved in file, or null when there is none. */
    public static SelectPhone getSelectBySd(File file) {
        return first(SharedPreferencesUtils.readbysd(file));
    }

    private static SelectPhone first(List<SelectPhone> list) {
        return list == null || list.isEmpty() ? null : list.get(0);
    }
}
