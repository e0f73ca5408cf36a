package com.zalbetro.sdk.juefengsdk.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 偏好存储，与 im.yixin.sdk.base.utils.PreferUtils 共用同一个文件，两层共享的键因此一致.
 */
public class PreferUtils {

    private static SharedPreferences mPreferences;

    private PreferUtils() {
    }

    public static void openFile(Context context) {
        mPreferences = context.getSharedPreferences("yixin_sdk", Context.MODE_PRIVATE);
    }

    public static void put(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return mPreferences.getInt(key, defValue);
    }
}
