/*
 * Payment failure passed to onPayFaildCallback: a text code and message, both fixed at
 * construction.
 */
package im.yixin.sdk.services.bean;

/**
 * 支付失败信息
 */
public class YxPayFaildInfo {

    private String code;
    private String msg;

    public YxPayFaildInfo(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
