/*
 * Forwards Base64 encoding of request fields to the lower-layer SecurityUtils, so both layers
 * encode values the same way.
 */
package com.zalbetro.sdk.juefengsdk.base.utils;

/**
 * 请求字段编码，与 im.yixin 一致.
 */
public class SecurityUtils {

    private SecurityUtils() {
    }

    public static String encodeBase64String(String value) {
        return im.yixin.sdk.base.utils.SecurityUtils.encodeBase64String(value);
    }
}
