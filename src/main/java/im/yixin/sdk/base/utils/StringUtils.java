/*
 * Removes trailing zeros from numeric text, then removes the decimal point if nothing is left
 * after it.
 */
package im.yixin.sdk.base.utils;

/**
 * 字符串处理
 */
public class StringUtils {

    private StringUtils() {
    }

    /**
     * 去掉小数末尾多余的 0 和小数点："2.50" → "2.5"，"3.0" → "3"
     */
    public static String subZeroAndDot(String number) {
        // indexOf > 0 requires a dot after the first character. So "100" keeps its zeros because
        // it has no dot, and ".50" comes back unchanged.
        if (number.indexOf(".") > 0) {
            number = number.replaceAll("0+$", "").replaceAll("\\.$", "");
        }
        return number;
    }
}
