/*
 * Splits Alipay's synchronous result text into resultStatus and result. It finds key={ and takes
 * the text up to the next "};".
 */
package im.yixin.sdk.services.alipay;

/**
 * 支付宝同步返回结果：resultStatus={…};memo={…};result={…}
 */
public class PayResult {

    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        resultStatus = getValue(rawResult, "resultStatus");
        result = getValue(rawResult, "result");
    }

    private static String getValue(String rawResult, String key) {
        int start = rawResult.indexOf(key + "={");
        if (start < 0) {
            return null;
        }
        // Moves past the key and "={", so for "resultStatus={A};memo={}" the value read is "A".
        start += key.length() + 2;
        int end = rawResult.indexOf("};", start);
        // The last field has no trailing "};", so its value ends at the final '}' of the text. A
        // key that is absent yields null.
        return rawResult.substring(start, end < 0 ? rawResult.lastIndexOf('}') : end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
