/*
 * Encodes request parameter text as Base64 of its UTF-8 bytes on a single line; for example, "ab"
 * becomes "YWI=".
 */
package im.yixin.sdk.base.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * 请求参数编码
 */
public class SecurityUtils {

    private SecurityUtils() {
    }

    /**
     * UTF-8 字节的 Base64 编码（不换行），null 返回 ""
     */
    public static String encodeBase64String(String value) {
        if (value == null) {
            return "";
        }
        // NO_WRAP leaves out the line breaks that the default flags insert every 76 characters, so
        // the value stays one unbroken token.
        return Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
