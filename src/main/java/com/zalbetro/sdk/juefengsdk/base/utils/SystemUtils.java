/*
 * Forwards the device-info string to the lower-layer SystemUtils.
 */
package com.zalbetro.sdk.juefengsdk.base.utils;

/**
 * 系统信息，与 im.yixin 一致.
 */
public class SystemUtils {

    private SystemUtils() {
    }

    public static String getDeviceInfo() {
        return im.yixin.sdk.base.utils.SystemUtils.getDeviceInfo();
    }
}
