/*
 * Validates identity numbers of 18 or 15 characters. Each must pass a format check, a province
 * prefix from the list, and a real birth date that is not in the future. An 18-character number
 * must also match its weighted check character.
 */
package im.yixin.sdk.base.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 身份证号校验（GB 11643）：18 位与 15 位
 */
public class IdcardUtils {

    /** 省级行政区代码 */
    private static final List<String> PROVINCE_CODES = Arrays.asList(
            "11", "12", "13", "14", "15", "21", "22", "23", "31", "32", "33", "34", "35", "36", "37",
            "41", "42", "43", "44", "45", "46", "50", "51", "52", "53", "54", "61", "62", "63", "64", "65",
            "71", "81", "82", "91");

    /** 前 17 位的加权因子 */
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

    /** 加权和对 11 取余后对应的校验码 */
    private static final String CHECK_CODES = "10X98765432";

    private IdcardUtils() {
    }

    /**
     * 是否为有效的 18 位或 15 位身份证号
     */
    public static boolean isValidatedAllIdcard(String idcard) {
        // Null is invalid; any length other than 15 or 18 fails the 18-character check.
        if (idcard == null) {
            return false;
        }
        // In the 15-digit form, digits 7 to 12 are a yyMMdd birthday and get 19 prepended, with no
        // check character.
        if (idcard.length() == 15) {
            return idcard.matches("\\d{15}") && PROVINCE_CODES.contains(idcard.substring(0, 2))
                    && isBirthday("19" + idcard.substring(6, 12));
        }
        // The 18-character form needs 17 digits followed by a digit or X, with a yyyyMMdd birthday
        // in characters 7 to 14.
        if (idcard.length() != 18 || !idcard.matches("\\d{17}[0-9Xx]")
                || !PROVINCE_CODES.contains(idcard.substring(0, 2)) || !isBirthday(idcard.substring(6, 14))) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // The first 17 characters are known to be digits here, so subtracting '0' gives their
            // values.
            sum += (idcard.charAt(i) - '0') * WEIGHTS[i];
        }
        // If the weighted sum is 189, then 189 % 11 = 2 and CHECK_CODES.charAt(2) is X; a
        // lowercase x also passes because of the toUpperCase.
        return CHECK_CODES.charAt(sum % 11) == Character.toUpperCase(idcard.charAt(17));
    }

    /**
     * yyyyMMdd 是否为真实存在且不晚于今天的日期
     */
    private static boolean isBirthday(String date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        // A strict parse, so a 30th of February or a 13th month throws instead of rolling over.
        format.setLenient(false);
        try {
            // A date later than now is rejected; today itself passes.
            return !format.parse(date).after(new Date());
        } catch (ParseException e) {
            return false;
        }
    }
}
