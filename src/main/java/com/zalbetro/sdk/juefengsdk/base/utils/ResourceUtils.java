package com.zalbetro.sdk.juefengsdk.base.utils;

import android.content.Context;

/**
 * 按名字查找资源 id.
 */
public class ResourceUtils {

    private ResourceUtils() {
    }

    public static int getLayoutId(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    public static int getStyleId(Context context, String name) {
        return context.getResources().getIdentifier(name, "style", context.getPackageName());
    }
}
