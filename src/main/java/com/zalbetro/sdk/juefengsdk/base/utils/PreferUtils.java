/*
 * Static facade that forwards opening the preference file, writing and reading to the lower-layer
 * PreferUtils, so both layers share one store and one key space.
 */
package com.zalbetro.sdk.juefengsdk.base.utils;

import android.content.Context;

/**
 * 偏好存储，交给 im.yixin.sdk.base.utils.PreferUtils：两层共用同一个文件，共享的键因此一致.
 */
public class PreferUtils {

    /**
     * Only static methods; no instances.
     */
    private PreferUtils() {
    }

    public static void openFile(Context context) {
        im.yixin.sdk.base.utils.PreferUtils.openFile(context);
    }

    public static void put(String key, String value) {
        im.yixin.sdk.base.utils.PreferUtils.put(key, value);
    }

    public static String getString(String key, String defValue) {
        return im.yixin.sdk.base.utils.PreferUtils.getString(key, defValue);
    }
}
