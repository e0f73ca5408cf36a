/*
 * Computes request signatures. The map form sorts entries by key through a TreeMap, joins them as
 * name=value with &, appends the key with no separator, and returns the lowercase hex MD5 of that
 * text. The array form builds the map from parallel name and argument arrays and signs it with an
 * empty key.
 */
package im.yixin.sdk.base.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * 请求签名：参数按名称排序，name=value 以 & 连接，末尾加 key，取小写 MD5
 */
public class SignUtil {

    private SignUtil() {
    }

    public static String getSign(Map<String, String> map, String key) {
        StringBuilder content = new StringBuilder();
        // TreeMap orders keys in natural String order. For example, {b=2, a=1} with key k signs
        // the text "a=1&b=2k". A null key in the map makes the TreeMap constructor throw.
        for (Map.Entry<String, String> entry : new TreeMap<String, String>(map).entrySet()) {
            if (content.length() > 0) {
                content.append("&");
            }
            // A null value is appended as the text "null".
            content.append(entry.getKey()).append("=").append(entry.getValue());
        }
        return md5(content.append(key).toString());
    }

    /**
     * arguments[i] 对应 params[i + 2]（前两个参数为回调对象和接口路径）
     */
    public static String getSign(String[] arguments, Object[] params) {
        Map<String, String> map = new HashMap<String, String>();
        for (int i = 0; i < arguments.length; i++) {
            // params needs at least arguments.length + 2 items. A null entry throws from toString,
            // and a repeated name keeps only its last value.
            map.put(arguments[i], params[i + 2].toString());
        }
        return getSign(map, "");
    }

    private static String md5(String content) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(content.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns the signed byte into 0 to 255, so each byte gives
                // exactly two hex digits, 32 characters for the 16-byte digest.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java platforms are required to provide MD5, so this path is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
