/*
 * Looks up layout, view and style resource ids by name by forwarding each call, with the caller's
 * context, to the lower-layer ResourceUtils; no lookup logic lives here.
 */
package com.zalbetro.sdk.juefengsdk.base.utils;

import android.content.Context;

/**
 * 按名字查找资源 id，交给 im.yixin 的 ResourceUtils.
 */
public class ResourceUtils {

    /**
     * Only static methods; no instances.
     */
    private ResourceUtils() {
    }

    public static int getLayoutId(Context context, String name) {
        return im.yixin.sdk.base.utils.ResourceUtils.getLayoutId(context, name);
    }

    public static int getId(Context context, String name) {
        return im.yixin.sdk.base.utils.ResourceUtils.getId(context, name);
    }

    public static int getStyleId(Context context, String name) {
        return im.yixin.sdk.base.utils.ResourceUtils.getStyleId(context, name);
    }
}
