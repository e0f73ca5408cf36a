package com.zalbetro.sdk.juefengsdk.base.utils;

import java.util.Map;

/**
 * 请求签名，与 im.yixin 的 SignUtil.getSign(map, "") 同一规则，对已编码的字段值签名.
 */
public class SignUtil {

    private SignUtil() {
    }

    /**
     * The empty second argument is passed as is. Callers hand in values that are already encoded,
     * so the signature covers the encoded form.
     */
    public static String buildMysign(Map<String, String> map) {
        return im.yixin.sdk.base.utils.SignUtil.getSign(map, "");
    }
}
