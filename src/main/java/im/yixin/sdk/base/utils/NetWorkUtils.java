/*
 * Reports whether any network is usable by asking SystemUtils for the active network type and
 * treating -1 as no connection.
 */
package im.yixin.sdk.base.utils;

import android.content.Context;

/**
 * 网络状态
 */
public class NetWorkUtils {

    private NetWorkUtils() {
    }

    /**
     * 是否有可用的网络连接
     */
    public static boolean checkNetState(Context context) {
        return SystemUtils.getNetWorkStates(context) != -1;
    }
}
