/*
 * Login failure passed to YxSdkEventListener.onLoginFailed: a numeric code and a message, both
 * fixed at construction.
 */
package im.yixin.sdk.services.bean;

/**
 * 登录失败信息
 */
public class YxLoginErrorMsg {

    private int code;
    private String errorMsg;

    public YxLoginErrorMsg(int code, String errorMsg) {
        this.code = code;
        this.errorMsg = errorMsg;
    }

    public int getCode() {
        return code;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
